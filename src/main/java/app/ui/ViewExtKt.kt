/*
 * Installs a click listener that drops repeat clicks within 2500 ms.
 */
package app.ui

import android.view.View

fun View.setDebouncedClickListener(l: (View) -> Unit) {
    setOnClickListener(DebouncedClickListener(l))
}
