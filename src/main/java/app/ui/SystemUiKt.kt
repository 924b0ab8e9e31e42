/*
 * Hides, shows or toggles the system bars and action bar using the deprecated systemUiVisibility
 * flags, and pads a view for the system bar insets plus the action bar. The toggle treats the UI
 * as visible whenever the FULLSCREEN flag is clear; showSystemUi leaves that flag clear and
 * hideSystemUi sets it.
 */
package app.ui

import android.app.Activity
import android.view.View
import android.view.WindowInsets
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat

fun View.clearPadding() {
    setPadding(0, 0, 0, 0)
}

fun Activity.hideSystemUi() {
    (this as? AppCompatActivity)?.supportActionBar?.hide()

    @Suppress("DEPRECATION")
    window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            )
}

private fun Activity.isSystemUiVisible(): Boolean {
    @Suppress("DEPRECATION")
    return (window.decorView.systemUiVisibility and
            View.SYSTEM_UI_FLAG_FULLSCREEN) == 0
}

fun View.applyWindowInsets(
    insets: WindowInsets,
    activity: AppCompatActivity,
): Insets {
    val systemWindowInsetPadding = WindowInsetsCompat.toWindowInsetsCompat(insets, this)
        .getInsets(WindowInsetsCompat.Type.systemBars())

    // Throws if the activity has no support action bar.
    val actionBarSize = activity.supportActionBar!!.height

    // Example: a 63 px status bar with a 147 px action bar gives 210 px of top padding.
    val topInsetPadding = systemWindowInsetPadding.top + actionBarSize

    setPadding(
        systemWindowInsetPadding.left,
        topInsetPadding,
        systemWindowInsetPadding.right,
        systemWindowInsetPadding.bottom
    )

    // The returned insets leave out the action bar height that was added to the top padding.
    return systemWindowInsetPadding
}

fun Activity.showSystemUi() {
    (this as? AppCompatActivity)?.supportActionBar?.show()

    @Suppress("DEPRECATION")
    window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            )
}

fun Activity.toggleSystemUi() {
    if (isSystemUiVisible()) hideSystemUi()
    else showSystemUi()
}
