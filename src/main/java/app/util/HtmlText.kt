/*
 * Parses HTML into styled text, using compact mode with line-break list separators on API 24+ and
 * the legacy overload below that.
 */
package app.util

import android.os.Build
import android.text.Html
import android.text.Spanned

fun String.fromHtmlCompat(): Spanned {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        return Html.fromHtml(
            this,
            Html.FROM_HTML_MODE_COMPACT
                    or
                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST
        )
    } else {
        return Html.fromHtml(this)
    }
}
