/*
 * Calls Firebase callable functions by name and turns each reply into a typed Task. Each call
 * method invokes the callable with a map and logs a failure. It then continues with a parser that
 * runs on success or failure alike, so the returned task carries false or "FAILURE" instead of an
 * exception. submitReaderProfile builds the reader payload, calls "createReaderData" and suspends
 * until that Boolean arrives.
 */
package app.development.wellefen.app

import android.content.Context
import android.os.Build
import android.util.Log
import app.auth.BookshelfSync
import com.google.android.gms.tasks.Task
import com.google.firebase.functions.HttpsCallableResult
import kotlinx.coroutines.tasks.await
import app.reader.Reader

class CloudFunctionsClient(private val context: Context) : FirestoreRefs() {

    fun callBooleanFunction(
        request: String,
        data: HashMap<String, Any?>
    ): Task<Boolean?> =
        getFunctions()
            .getHttpsCallable(request)
            .call(data)
            .addOnFailureListener { onBoolFailure(it) }
            .continueWith { parseBooleanResult(it) }

    fun callStringFunction(
        request: String,
        data: HashMap<String, Any?>
    ): Task<String?> =
        getFunctions()
            .getHttpsCallable(request)
            .call(data)
            .addOnFailureListener { onStringFailure(it) }
            .continueWith { parseStringResult(it) }

    suspend fun submitReaderProfile(
        reader: Reader,
        token: String,
        provider: String
    ) =
        callBooleanFunction(
            request = "createReaderData",
            data = hashMapOf(
                "name" to reader.name,
                "userName" to reader.userName!!,
                "di" to "${Build.MANUFACTURER} ${Build.MODEL}",
                "imageProfile" to reader.imageProfile,
                "provider" to provider,
                "uniqueId" to BookshelfSync.readAndroidId(context),
                "token" to token
            )
        ).await()

    companion object {
        const val MAX_CALL_RETRIES = 8
        private fun onBoolFailure(it: Exception) {
            Log.e("AWAIT BOOL FAILURE", it.message ?: "")
        }

        private fun parseBooleanResult(it: Task<HttpsCallableResult>): Boolean? =
            try {
                if (it.isSuccessful) {
                    // A reply that is null or not a Boolean makes this cast throw; the catch below
                    // turns it into false.
                    val result = it.result.data as Boolean
                    result
                } else false
            } catch (e: Exception) {
                Log.e("ERROR APP", e.toString())
                Exception(e)
                false
            }


        private fun onStringFailure(it: Exception) {
            Log.e("AWAIT STR FAILURE", it.message ?: "")
        }

        private fun parseStringResult(it: Task<HttpsCallableResult>): String? =
            try {
                if (it.isSuccessful) {
                    val result = it.result.data as String
                    result
                } else "FAILURE"
            } catch (e: Exception) {
                Log.e("ERROR APP", e.toString())
                Exception(e)
                "FAILURE"
            }
    }
}
