/*
 * Detects a right-to-left layout from the layout direction of the activity's content view.
 */
package app.readium.ext

import android.app.Activity
import android.view.View

fun Activity.isRtl() =
    findViewById<View>(android.R.id.content).layoutDirection == View.LAYOUT_DIRECTION_RTL
