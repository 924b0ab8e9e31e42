/*
 * Holds one highlight on a publication position, with its style, tint, note text and the place it
 * marks. The secondary constructor splits a Readium Locator into flat fields, and the locator
 * property rebuilds a Locator from them, so href and type must stay strings that parse back. The
 * insertOnDB, updateOnDB and deleteOnDB flags and updateType are kept on the object as plain
 * values.
 */
package app.development.wellefen.galbevo.data.model

import androidx.annotation.Keep
import java.io.Serializable
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.util.Url
import org.readium.r2.shared.util.mediatype.MediaType

@Keep
data class Highlight(
    var id: Long? = null,
    var creation: Long? = null,
    var bookId: Long,
    var style: HighlightKind,
    var tint: Int,
    var href: String,
    var type: String,
    var chapter: String? = null,
    var totalProgression: Double = 0.0,
    var locations: Locator.Locations = Locator.Locations(),
    var text: Locator.Text = Locator.Text(),
    var annotation: String = "",
    var publicationId: String = "",
    var insertOnDB: Boolean = false,
    var deleteOnDB: Boolean = false,
    var updateOnDB: Boolean = false,
    var updateType: String = "",
) : Serializable {

    /**
     * Each label is the string that Converters stores for a style, and fromLabel turns it back
     * into the constant.
     */
    enum class HighlightKind(val label: String) {

        HIGHLIGHT("highlight"),
        UNDERLINE("underline"),
        QUOTE("quote"),
        NOTE("note");

        companion object StyleCompanion {

            val default = HIGHLIGHT

            /**
             * Matching is exact and case-sensitive: "quote" gives QUOTE, while "Quote" or null
             * gives HIGHLIGHT.
             */
            fun fromLabel(label: String?): HighlightKind =
                when (label) {
                    HIGHLIGHT.label -> HIGHLIGHT
                    UNDERLINE.label -> UNDERLINE
                    QUOTE.label -> QUOTE
                    NOTE.label -> NOTE
                    else -> default
                }
        }
    }


    /**
     * Leaves id null and copies totalProgression out of the locator's locations, using 0.0 when it
     * is absent, so at creation the flat field and locations hold the same value.
     */
    constructor(
        bookId: Long,
        style: HighlightKind,
        tint: Int,
        locator: Locator,
        annotation: String,
        creation: Long,
        publicationId: String
    ) : this(
        creation = creation,
        bookId = bookId,
        style = style,
        tint = tint,
        href = locator.href.toString(),
        type = locator.mediaType.toString(),
        chapter = locator.title,
        totalProgression = locator.locations.totalProgression ?: 0.0,
        locations = locator.locations,
        text = locator.text,
        annotation = annotation,
        publicationId = publicationId
    )

    /**
     * Builds a new Locator on every read. href must parse as a Url or the !! throws, while a type
     * that does not parse falls back to MediaType.BINARY.
     */
    val locator: Locator
        get() = Locator(
            href = Url(href)!!,
            mediaType = MediaType(type) ?: MediaType.BINARY,
            title = chapter,
            locations = locations,
            text = text
        )


    /**
     * Fixed string names for the HIGHLIGHTS table, its fields and the kinds of update.
     */
    companion object {
        const val TABLE_NAME = "HIGHLIGHTS"
        const val LOCATIONS = "LOCATIONS"
        const val TEXT = "TEXT"
        const val STYLE = "STYLE"
        const val TINT = "TINT"
        const val HREF = "HREF"
        const val CHAPTER = "CHAPTER"
        const val TOTAL_PROGRESSION = "TOTAL_PROGRESSION"
        const val TYPE = "TYPE"
        const val ANNOTATION = "ANNOTATION"
        const val ID = "ID"
        const val CREATION_DATE = "CREATION_DATE"
        const val BOOK_ID = "BOOK_ID"
        const val INSERT_ON_DB = "INSERT_ON_DB"
        const val UPDATE_ON_DB = "UPDATE_ON_DB"
        const val DELETE_ON_DB = "DELETE_ON_DB"
        const val UPDATE_TYPE = "UPDATE_TYPE"
        const val TINT_UPDATE = "TINT_UPDATE"
        const val NOTE_UPDATE = "NOTE_UPDATE"
        const val DELETE_HIGHLIGHTS = "DELETE_HIGHLIGHTS"
    }

}
