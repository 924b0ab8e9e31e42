/*
 * Holds a reader's profile, plus preference-backed day counters that decide whether a name or
 * user-name warning applies. Each counter is stored under its data-type key, and updateCounters
 * raises it by at most one per calendar day. shouldShowNameWarning compares the counter against a
 * threshold. While the counter still holds its initial value, it asks the canChangeNames cloud
 * function instead, which can overwrite the counter with the server's day count.
 */
package app.reader

import android.content.Context
import app.development.wellefen.app.CloudFunctionsClient
import app.development.wellefen.app.FirestoreRefs
import app.ui.helpers.getIntPref
import app.ui.helpers.getStringPref
import app.ui.helpers.isOnline
import app.ui.helpers.putIntPref
import app.ui.helpers.putStringPref
import app.ui2.getTodayString
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.tasks.await
import kotlin.math.roundToInt

/**
 * Every field has a default, so a Reader can be built with no arguments.
 */
data class Reader(
    val id: String? = null,
    var name: String = "Lector Wellefen",
    var userName: String? = null,
    var email: String? = null,
    var emailSuffix: String? = null,
    var imageProfile: String = "",
    var imageProfileCover: String = "",
    var gender: String = "Aún no agregado",
    var birthday: String = "Aún no agregado",
    var age: Int = 0,
    var aboutMe: String = "",
    var provider:String? = null,
    var sessionOpen: Boolean = false,

    var facebook: String = "",
    var instagram: String = "",
    var twitter: String = "",
    var tiktok: String = "",
    var showFacebook: Boolean = false,
    var showInstagram: Boolean = false,
    var showTwitter: Boolean = false,
    var showTiktok: Boolean = false,
    var showAge:Boolean = false,

    var createBackup:Boolean = true,
    var createDataStore:Boolean = true,

    var hostToken:String = "",
    var readingChallenge: Int = 0
) {
    companion object {

        // ===== Firestore / Function =====

        private suspend fun queryCanChangeName(context: Context, dataType: String): Boolean {
            if (!context.isOnline()) return false
            // Without network access or server time the check gives false and no request is sent.
            if (!FirestoreRefs.hasServerTime()) return false

            // Any key other than "C_C_U_N_C_KEY" is sent to the server as "name".
            val data = hashMapOf<String, Any?>("dataType" to if (dataType != "C_C_U_N_C_KEY") "name" else "userName")
            var canChange = true
            val canChangeNamesData = try {
                val canChangeName = CloudFunctionsClient(context).run {
                    callStringFunction("canChangeNames", data).await()
                }
                canChangeName
            } catch (_: Exception) {
                return false
            }

            return try {
                val result = canChangeNamesData as String
                // An empty reply or "FAILURE" leaves canChange at true and keeps the stored
                // counter as it is.
                if (result.isNotEmpty() && result != "FAILURE") {
                    val response = Gson().fromJson(result, JsonObject::class.java)
                    // The server's diffDays replaces the local counter, rounded to the nearest
                    // whole number, so 12.6 is stored as 13.
                    context.putIntPref(dataType, response.get("diffDays").asDouble.roundToInt())
                    canChange = response.get("can").asBoolean
                }
                canChange
            } catch (_: Exception) {
                // A reply that fails to parse, or lacks "diffDays" or "can", gives false.
                !true
            }

        }

        private fun updateDayCounter(context: Context, dataType: String) {
            val seenKey = if (dataType == "C_C_U_N_C_KEY") "L_D_C_C_U_N_KEY" else "L_D_C_C_N_KEY"
            val initialCounter = if (dataType == "C_C_U_N_C_KEY") 31 else 8

            val lastSEEN_KEY = context.getStringPref(seenKey, "")
            val today   = getTodayString()

            if (lastSEEN_KEY != today) { // asegurar que solo se cuente 1 vez por día
                // The first run stores the initial value and each later new day adds one, so a
                // name counter at 8 becomes 9 the next day.
                val newCounter = if (lastSEEN_KEY != "") context.getIntPref(dataType, initialCounter) + 1 else initialCounter
                context.putIntPref(dataType, newCounter)
                context.putStringPref(seenKey, today)
            }
        }

        fun updateCounters(context: Context) {
            updateDayCounter( context, "C_C_N_C_KEY")
            updateDayCounter( context, "C_C_U_N_C_KEY")
        }

        /**
         * The initial counter value marks "not yet confirmed", so only that value triggers the
         * server query.
         */
        suspend fun shouldShowNameWarning(context: Context, dataType: String): Boolean {
            val firstDay = if (dataType == "C_C_U_N_C_KEY") 30 else 7
            val counter = context.getIntPref(dataType, if (dataType == "C_C_U_N_C_KEY") 31 else 8)
            return if (counter == (if (dataType == "C_C_U_N_C_KEY") 31 else 8))
                queryCanChangeName(context, dataType)
            else
                counter > firstDay
        }

        /**
         * Gives 1000 to 10999, so 4 or 5 digits; a random value of 0.5 gives "6000".
         */
        fun randomSuffix() = ((Math.random() * 10000) + 1000).toInt().toString()
    }
}
