package app.development.wellefen.galbevo.data.model

/** An empty slot of the bookshelf grid, drawn under the books. */
class PlaceholderBook
