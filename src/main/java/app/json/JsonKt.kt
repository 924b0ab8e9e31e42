/*
 * Reads optional values from org.json objects as Kotlin nullable types, and writes values so that
 * null or empty content removes the key rather than storing an empty entry. Readers can remove a
 * key once it is read, which lets callers consume fields. Writers convert items through the
 * private wrapJson, and toList and toMap reverse that through unwrapJson.
 */
package app.json

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import serialization.JsonSerializable

@Throws(JSONException::class)
fun JSONArray.filterInstances(klass: Class<*>): List<Any> {
    // Preserves array order and adds only elements that are instances of klass or a subtype.
    val result = ArrayList<Any>()
    for (i in 0 until length()) {
        get(i).let { if (klass.isInstance(it)) result.add(it) }
    }
    return result
}

fun JSONObject.optBooleanOrNull(name: String, removeKey: Boolean = false): Boolean? = when {
    // The has check tells a missing key (null) from a present one; optBoolean gives false for a
    // present value it cannot read as a boolean.
    !has(name) -> null
    else -> optBoolean(name).also { if (removeKey) remove(name) }
}

fun JSONObject.optDoubleOrNull(name: String, removeKey: Boolean = false): Double? = when {
    !has(name) -> null
    else -> optDouble(name).also { if (removeKey) remove(name) }
}

fun JSONObject.optIntOrNull(name: String, removeKey: Boolean = false): Int? = when {
    !has(name) -> null
    else -> optInt(name).also { if (removeKey) remove(name) }
}

fun JSONObject.optLongOrNull(name: String, removeKey: Boolean = false): Long? = when {
    !has(name) -> null
    else -> optLong(name).also { if (removeKey) remove(name) }
}

fun JSONObject.optStringOrNull(name: String, removeKey: Boolean = false): String? {
    // remove returns the removed value, so reading and consuming happen in one step; non-string
    // values and empty strings both give null.
    val value = (if (removeKey) remove(name) else opt(name)) as? String
    return value?.takeIf { it.isNotEmpty() }
}

/**
 * The default fallback of -1 fails the non-negative test, so a missing key gives null; the key is
 * removed whatever the result.
 */
fun JSONObject.optDoubleIfNonNegative(name: String, fallback: Double = -1.0, removeKey: Boolean = false): Double? =
    optDouble(name, fallback).takeIf { it >= 0 }.also { if (removeKey) remove(name) }

fun JSONObject.optIntIfNonNegative(name: String, fallback: Int = -1, removeKey: Boolean = false): Int? =
    optInt(name, fallback).takeIf { it >= 0 }.also { if (removeKey) remove(name) }

/**
 * An array keeps only its string elements, a lone string becomes a one-item list, and anything
 * else, including a missing key, gives an empty list.
 */
fun JSONObject.optStringList(name: String, removeKey: Boolean = false): List<String> =
    when (val value = if (removeKey) remove(name) else opt(name)) {
        is JSONArray -> value.toList().filterIsInstance(String::class.java)
        is String -> listOf(value)
        else -> emptyList()
    }

@Throws(JSONException::class)
fun JSONObject.putSerializable(name: String, serializable: JsonSerializable?) {
    // A serializable whose JSON is empty is treated like null and clears the key.
    when (val json = serializable?.toJSON()) {
        null -> remove(name)
        else -> if (json.length() > 0) put(name, json) else remove(name)
    }
}

// The key is removed when no item survives conversion.
@Throws(JSONException::class)
fun JSONObject.putCollection(name: String, collection: Collection<*>) {
    val items = ArrayList<Any>()
    for (item in collection) {
        // wrapJson gives null for empty serialized objects, maps and lists, so such items are
        // dropped; nested lists drop them too, so listOf(emptyList<Any>(), 1) is stored as [1].
        wrapJson(item).let { if (it != null) items.add(it) }
    }
    when {
        items.isEmpty() -> remove(name)
        else -> put(name, JSONArray(items))
    }
}

@Throws(JSONException::class)
fun JSONObject.putMap(name: String, map: Map<*, *>) {
    when {
        map.isEmpty() -> remove(name)
        else -> put(name, JSONObject(map.mapValues { wrapJson(it.value) }))
    }
}

@Throws(JSONException::class)
fun JSONObject.putJsonArray(name: String, array: JSONArray?) {
    when {
        array == null || array.length() == 0 -> remove(name)
        else -> put(name, array)
    }
}

@Throws(JSONException::class)
fun JSONObject.putJsonObject(name: String, json: JSONObject?) {
    when {
        json == null || json.length() == 0 -> remove(name)
        else -> put(name, json)
    }
}

fun JSONArray.toList(): List<Any?> = (0 until length()).map { unwrapJson(get(it)) }

// Null values are skipped.
fun JSONObject.toMap(): Map<String, Any?> =
    keys().asSequence().filterNot { isNull(it) }.fold(LinkedHashMap<String, Any?>()) { result, key ->
        result[key] = unwrapJson(get(key))
        result
    }

private fun unwrapJson(value: Any?): Any? = when (value) {
    is JSONObject -> value.toMap()
    is JSONArray -> value.toList()
    else -> value
}

// Converts values to JSON types; empty objects, maps and lists become null.
@Throws(JSONException::class)
private fun wrapJson(value: Any?): Any? = when (value) {
    is JsonSerializable -> value.toJSON().takeIf { it.length() > 0 }
    is Map<*, *> -> value.takeIf { it.isNotEmpty() }
        ?.mapValues { wrapJson(it.value) }
        ?.let { JSONObject(it) }
    is List<*> -> value.takeIf { it.isNotEmpty() }
        ?.mapNotNull { wrapJson(it) }
        ?.let { JSONArray(it) }
    else -> value
}
