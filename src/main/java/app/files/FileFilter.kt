/*
 * Flags a URL whose filename starts with a dot or equals Thumbs.db; a URL with no filename is not
 * flagged.
 */
package app.files

import app.core.Url

fun Url.isHiddenOrSystem(): Boolean {
    val name = filename
    return name != null && (name.startsWith(".") || name == "Thumbs.db")
}
