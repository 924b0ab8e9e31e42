/*
 * Converts app models to and from JSON with one shared Gson instance, and stores lists of them as
 * JSON strings in the private "PREF_APP" shared preferences. saveList writes a list under a key
 * with listToJson. readList reads that key back and passes the string to parseList, which gets the
 * concrete ArrayList element type from listTypeOf so that Gson builds real model objects rather
 * than generic maps. The highlight and bookmark map helpers make a JSON round trip in both
 * directions.
 */
package app.ui2

import app.book.Book
import app.development.wellefen.galbevo.data.model.Bookmark
import app.development.wellefen.galbevo.data.model.Highlight
import app.reader.FollowItem
import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import model.ItemNotification
import model.ListItem
import org.json.JSONArray
import org.json.JSONException
import org.readium.r2.shared.publication.Locator

abstract class BundleSerializer {
    companion object {
        /**
         * Created on first access and then reused by every helper here.
         */
        val gson by lazy { Gson() }

        fun toJsonString(any: Any): String {
            return gson.toJson(any)
        }

        fun listToJson(list: List<Any>): String {
            return gson.toJson(list)
        }

        /**
         * Target type HashMap<String, Any>; Gson fills untyped values with its defaults, so a
         * numeric field such as 5 comes back as the Double 5.0.
         */
        private fun mapType() = TypeToken.getParameterized(
            HashMap::class.java, String::class.java, Any::class.java
        ).type

        /**
         * Only these eight element classes map to a list type; any other class gives null.
         */
        private fun listTypeOf(c: Class<*>) = when (c) {
            Highlight::class.java -> TypeToken.getParameterized(
                ArrayList::class.java, Highlight::class.java
            ).type
            Bookmark::class.java -> TypeToken.getParameterized(
                ArrayList::class.java, Bookmark::class.java
            ).type
            String::class.java -> TypeToken.getParameterized(
                ArrayList::class.java, String::class.java
            ).type
            Book::class.java -> TypeToken.getParameterized(
                ArrayList::class.java, Book::class.java
            ).type
            Locator::class.java -> TypeToken.getParameterized(
                ArrayList::class.java, Locator::class.java
            ).type
            ItemNotification::class.java -> TypeToken.getParameterized(
                ArrayList::class.java, ItemNotification::class.java
            ).type
            FollowItem::class.java -> TypeToken.getParameterized(
                ArrayList::class.java, FollowItem::class.java
            ).type
            ListItem::class.java -> TypeToken.getParameterized(
                ArrayList::class.java, ListItem::class.java
            ).type
            else -> null
        }

        fun parseList(
            jsonList: String,
            dataClass: Class<*>
        ): ArrayList<*> {
            // The string is first parsed with org.json so that malformed input is logged here; the
            // parsed array is then written back out with toString() for Gson.
            val jsonArrayList: JSONArray? = try {
                JSONArray(jsonList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
            val listType: java.lang.reflect.Type? = listTypeOf(dataClass)
            return gson.fromJson<ArrayList<*>>(
                jsonArrayList.toString(), listType
            )
        }

        fun highlightToMap(highlight: Highlight): Map<String, Any> {
            // Serialises the highlight and reads the JSON back as a map, so the keys are the names
            // Gson serialises the fields under.
            return gson.fromJson(
                gson.toJson(highlight).toString(),
                mapType()
            )
        }

        fun mapToHighlight(map: Map<*, *>): Highlight {
            // Builds a JSON tree from the map and binds it to Highlight, which reverses
            // highlightToMap.
            val gsonElement = gson.toJsonTree(map).asJsonObject
            return gson.fromJson(
                gsonElement, Highlight::class.java
            )
        }

        fun bookmarkToMap(bookmark: Bookmark): Map<*, *> {
            return gson.fromJson(
                gson.toJson(bookmark).toString(),
                mapType()
            )
        }

        fun readList(context: Context, ky: String, dataClass: Class<*>): ArrayList<*>? {
            val jsonRecentBooks =
                context.getSharedPreferences("PREF_APP", Context.MODE_PRIVATE)
                    .getString(ky, "")

            // A missing key returns the default "" and so also gives null, as does an empty stored
            // value.
            return if (jsonRecentBooks == "") null else parseList(
                jsonRecentBooks!!, dataClass
            )
        }

        fun saveList(context: Context, ky: String, list: List<Any?>) {
            val sharedPrefs =
                context.getSharedPreferences("PREF_APP", Context.MODE_PRIVATE)
            // The first apply is Kotlin's scope function on the editor; the trailing apply()
            // commits the edit asynchronously.
            sharedPrefs.edit().apply {
                putString(ky, listToJson(list as List<Any>))
            }.apply()
        }

        fun mapToBookmark(map: Map<*, *>): Bookmark {
            val gsonElement = gson.toJsonTree(map).asJsonObject
            return gson.fromJson(
                gsonElement, Bookmark::class.java
            )
        }
    }
}
