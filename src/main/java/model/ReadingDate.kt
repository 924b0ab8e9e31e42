package model

/** A row of the Reading_dates table: when the reader started and finished one book. */
data class ReadingDate(
    var dateId: Long? = null,
    var publicationId: String,
    var startDate: String,
    var endDate: String
)
