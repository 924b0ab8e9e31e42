package app.model.book

/**
 * A book's rating counters as kept on its Bks document; all zero for a book nobody has rated yet.
 */
data class BookRatingStats(
    val averageRating: Double = 0.0,
    val ratingsCounter: Int = 0,
    val reviewsCounter: Int = 0,
    val alsoAddedCount: Int = 0
)
