package app.reader

import Ea.a_2
import android.content.Context
import app.development.wellefen.app.CloudFunctionsClient
import app.development.wellefen.app.FirestoreRefs
import app.ui.helpers.getIntPref
import app.ui.helpers.getStringPref
import app.ui.helpers.isOnline
import app.ui.helpers.putIntPref
import app.ui.helpers.putStringPref
import app.ui2.DateUtils
import kotlinx.coroutines.tasks.await
import x8.d_2
import x8.l_2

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

        private suspend fun queryCanChangeName(context: Context?, dataType: String?): Boolean {
            if (!isOnline(context)) return false
            if (!FirestoreRefs.hasServerTime()) return false

            val data = hashMapOf("dataType" to if (dataType != "") "name" else "userName")
            var canChange = true
            val canChangeNamesData = try {
                val canChangeName = CloudFunctionsClient(context).run {
                    callFunction("canChangeNames", data).await()
                }
                canChangeName
            } catch (_: Exception) {
                return false
            }

            return try {
                val result = canChangeNamesData as String
                if (result.isNotEmpty() && result != "FAILURE") {
                    val response = d_2().j(result, l_2::class.java)
                    putIntPref(context, dataType, a_2.c(response.o("diffDays").b()))
                    canChange = response.o("can").a()
                }
                canChange
            } catch (_: Exception) {
                !true
            }

        }

        private fun updateDayCounter(context: Context, dataType: String) {
            val seenKey = if (dataType == "") "" else ""
            val initialCounter = if (dataType == "") 31 else 8

            val lastSEEN_KEY = getStringPref(context, seenKey, "")
            val today   = DateUtils.todayString()

            if (lastSEEN_KEY != today) { // asegurar que solo se cuente 1 vez por día
                val newCounter = if (lastSEEN_KEY != "") getIntPref(context, dataType, initialCounter) + 1 else initialCounter
                putIntPref(context, dataType, newCounter)
                putStringPref(context, seenKey, today)
            }
        }

        fun updateCounters(context: Context) {
            updateDayCounter( context, "")
            updateDayCounter( context, "")
        }

        suspend fun shouldShowNameWarning(context: Context?, dataType: String?): Boolean {
            val firstDay = if (dataType == "") 30 else 7
            val counter = getIntPref(context, dataType, if (dataType == "") 31 else 8)
            return if (counter == (if (dataType == "") 31 else 8))
                queryCanChangeName(context, dataType)
            else
                counter > firstDay
        }

        fun randomNumber() = ((Math.random() * 10000) + 1000).toInt().toString()
    }
}
