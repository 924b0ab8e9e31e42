package types

/**
 * What the rewarded step on the book page leads to: downloading the file or adding the book to
 * the shelf.
 */
enum class DownloadType {
    /**
     * Two outcomes only; a when expression over this enum must cover both.
     */
    DIRECT_DOWN_LOAD_TYPE,
    ADD_TO_BOOK_SHELF_TYPE
}
