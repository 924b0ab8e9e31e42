/*
 * Defines the app's serializable book record: reading status, ratings, cover, page and video
 * links, and flags for which saved notes to delete. Its companion object holds standalone helpers.
 * They turn titles into URL-style slugs and count daily launches in preferences to decide on a
 * rating prompt. They read progress out of a Readium locator JSON, draw random ids until
 * LibraryService reports one free, and cache covers as PNG files in internal storage. One helper
 * computes, from server time, how many hours a preference-gated wait still lasts, returned as a
 * GoogleSourceResult.
 */
package app.book

import android.content.Context
import android.graphics.Bitmap
import app.development.wellefen.app.FirestoreRefs
import app.ui.helpers.getBooleanPref
import app.ui.helpers.getIntPref
import app.ui.helpers.getLongPref
import app.ui.helpers.getStringPref
import app.ui.helpers.putIntPref
import app.ui.helpers.putStringPref
import org.json.JSONObject
import org.readium.r2.shared.publication.Locator
import app.sync.LibraryService
import app.ui2.getTodayDate
import app.ui2.hoursBetween
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.text.Normalizer
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Entidad principal del libro en la app.
 */
data class Book(
    var databaseId: Long? = null,
    var publicationId: String,
    var creation: Long? = null,
    var href: String? = null,
    var title: String,
    var genre: String = "unknown",
    var author: String = "",
    val identifier: String? = null,
    var locator: String? = null,
    var type: String? = null,
    var coverUrl: String = "",
    var categories: String,
    var readingStatus: String = "Desmarcar",
    var userRating: Double = 0.0,
    var bookRating: Double = 0.0,
    var countRatings: Int = 0,
    var uploadedByUser: Boolean = true,
    var pages: String = "--- páginas",
    var description: String? = null,

    var onBookshelf: Boolean = false,

    var coverByte: ByteArray? = null,
    var insertOnDB: Boolean = false,
    var deleteHighlights: Boolean = false,
    var deleteQuotes: Boolean = false,
    var deleteBookmarks: Boolean = false,
    var pageLink: String = "",
    var videoLink: String = "",
    var openBook: Boolean = false
) : Serializable {

    companion object {

        /**
         * Lowercases with the default locale, then uses NFD to split accents into combining marks
         * and strips them. Runs of anything outside a-z0-9 become one hyphen, and leading or
         * trailing hyphens are trimmed. For example, "Cien Años, de Soledad!" becomes
         * "cien-anos-de-soledad".
         */
        fun toSlug(title: String): String {
            return Normalizer.normalize(title.lowercase(Locale.getDefault()), Normalizer.Form.NFD)
                .replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
                .replace("[^a-z0-9]+".toRegex(), "-")
                .replace("^-+|-+$".toRegex(), "")
        }

        /**
         * An unset counter reads as 50, so the first call returns true. The counter grows by one
         * only on the first call of each calendar day. The result uses the value read before that
         * increment.
         */
        fun shouldShowRatingPrompt(context: Context): Boolean {
            val count = context.getIntPref("C_B_C_KEY", 50)
            val lastDate = context.getStringPref("L_C_B_D_KEY", "")

            val today = getTodayDate()
            if (lastDate != today) {
                context.putIntPref("C_B_C_KEY", count + 1)
                context.putStringPref("L_C_B_D_KEY", today)
            }
            return count > 45
        }

        fun getReadingStatusLabels(): List<String> =
            listOf("Leído", "Por leer", "Leyendo", "Abandonado")

        fun calculateProgressPercent(locator: String?): Int {
            // The strings "{}" and "null" count as no saved position. Any other text must parse as
            // a JSON object, or JSONObject throws.
            if (locator == null || listOf("{}", "null").contains(locator)) return 0

            val loc = Locator.fromJSON(JSONObject(locator))
            // Progress through the whole publication is preferred over progress within the current
            // resource. A missing value counts as 0. A fraction of 0.456 gives 46.
            val progress = (loc?.locations?.totalProgression
                ?: loc?.locations?.progression
                ?: 0.0)
            return (progress * 100).roundToInt()
        }

        fun isOpenLibraryId(publicationId: String): Boolean = publicationId.startsWith("OL")

        /**
         * Draws from 1 to 9,999,999 and recurses with a fresh draw and a new LibraryService until
         * the id is not taken.
         */
        suspend fun generateUniqueId(context: Context): String {
            val randomId = (1..9_999_999).random().toString()
            val dao = LibraryService(context)

            return if (dao.isIdTaken(randomId)) generateUniqueId(context) else randomId
        }

        /** Save the publication cover image to internal device memory and return its file path. */
        fun saveCoverToFile(
            context: Context,
            publicationId: String,
            bitmap: Bitmap? = null,
            bytes: ByteArray? = null
        ): String {
            return try {
                val fileName = "cover_$publicationId.png"
                val file = File(context.filesDir, fileName)
                // Either bytes or bitmap must be passed. An existing file for the same id is kept
                // as is, so a later cover for that id is not written.
                if (!file.exists()) file.writeBytes(bytes ?: toPngBytes(bitmap!!))
                file.absolutePath
            } catch (e: IOException) {
                e.printStackTrace()
                ""
            }
        }

        fun toPngBytes(bitmap: Bitmap): ByteArray {
            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream)
            return stream.toByteArray()
        }

        suspend fun fetchRemainingHours (context: Context): GoogleSourceResult {
            val lastTimestamp = context.getLongPref("L_D_A_B_KEY", 0L)

            val serverTime = FirestoreRefs.syncServerTime()

            val delayedBooksEnabled = context.getBooleanPref("E_L_B", false)

            // Server time is fetched before this check, even when the wait is disabled.
            if (!delayedBooksEnabled)
                return GoogleSourceResult(gs = null, status = "CONTINUE", remainingHours = 0)

            val diff = serverTime.hoursBetween(lastTimestamp)
            if (diff > 24.0)
                return GoogleSourceResult(
                    gs = null,
                    status = "CONTINUE",
                    remainingHours = 0
                )

            // Capping the elapsed time at 23 keeps the answer at one hour or more until 24 hours
            // have passed. For example, 23.5 hours elapsed gives 1 hour left, and 10.4 gives 14.
            val soft = if (diff > 23.0) 23.0 else diff

            val remaining = (24.0 - soft).roundToInt()

            return GoogleSourceResult(
                gs = null,
                status = "E_L_B",
                remainingHours = remaining
            )
        }
    }

    /** The id the book is known by on the server, as the book page passes it on. */
    val publication: String
        get() = publicationId

}
