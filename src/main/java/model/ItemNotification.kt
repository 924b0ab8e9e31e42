/*
 * Models a notification as a java.io.Serializable data class. Its companion builds the field map
 * for writing a new notification, which starts unseen and is timestamped from
 * FirestoreRefs.syncServerTime.
 */
package model

import app.development.wellefen.app.FirestoreRefs
import java.io.Serializable

data class ItemNotification(
    val notificationId : String,
    var seen : Boolean,
    val timestampRegistered : Long,
    val type : String,
    val senderId : String,
    val publicationId: String,
    val commentId: String,
    val reviewId  : String? ,
    var responseId: String,
    val quoteId : String? ,
    val quoteOwnerId : String? ,
): Serializable {
    companion object{

        suspend fun buildParams(
            senderId: String?,
            type: String?,
            publicationId: String?,
            reviewId: String?,
            commentId : String? ,
            responseId : String?
        ) : HashMap<String, Any?> {
            val params = HashMap<String, Any?>()
            params["seen"] = false
            params["timestampRegistered"] = FirestoreRefs.syncServerTime()
            // type, senderId and reviewId go in even when null, as explicit null entries.
            params["type"] = type
            params["senderId"] = senderId
            params["reviewId"] = reviewId
            // Only an empty publicationId is left out; a null one still becomes a null entry.
            if(publicationId != "") params["publicationId"] = publicationId
            // commentId and responseId are left out entirely when null.
            if(commentId != null ) params["commentId"] = commentId
            if(responseId != null ) params["responseId"] = responseId
            return params
        }
    }
}
