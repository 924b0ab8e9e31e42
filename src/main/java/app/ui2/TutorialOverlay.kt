/*
 * Runs a two-step TapTargetView tutorial: first a target centred on the screen, then one on the
 * supplied progress view. A shared preference counter limits how often the tutorial appears, and
 * it is raised only when the sequence finishes.
 */
package app.ui2

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import app.resources.DrawableIds
import app.resources.StringResources
import app.ui.helpers.getIntPref
import app.ui.helpers.putIntPref
import app.ui.showSystemUi
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence

/**
 * The context must be an Activity, because it is cast to reach the window manager and to host the
 * sequence.
 */
class TutorialOverlay(private val context: Context) {
    companion object {
        private const val TUT_COU_KEY = "TUT_COU_KEY"
    }

    /**
     * Holds the count read at the start of showTutorial, so onSequenceFinish can store that value
     * plus one.
     */
    private var shownCount = 0
    fun showTutorial(progressReadingView: View) {
        shownCount = context.getIntPref(TUT_COU_KEY, 0)

        // Because counts 0 through 3 are allowed, the tutorial can be finished at most four times.
        // A cancelled run leaves the count as it was.
        if (shownCount > 3) return

        // Calculate center position of the screen
        val activity = context as Activity
        val display = activity.windowManager.defaultDisplay
        val width = display.width
        val height = display.height

        // Drawable shown at the center of the screen
        val circleDrawable = ContextCompat.getDrawable(context, DrawableIds.tutorialCenter)!!
        val drawableWidth = circleDrawable.intrinsicWidth
        val drawableHeight = circleDrawable.intrinsicHeight

        // Calculate position to center the drawable
        val left = (width - drawableWidth) / 2
        // Example: a 1080 by 1920 screen and a 200 by 200 drawable give left 440 and top 860, so
        // the target spans 440 to 640 horizontally.
        val top = (height - drawableHeight) / 2
        // The rectangle is built at the origin with the drawable's size and then moved, so its
        // size always matches the drawable.
        val area = Rect(0, 0, drawableWidth, drawableHeight)
        area.offset(left, top)

        // Create target at calculated position
        val appDrawableTarget =
            TapTarget.forBounds(area, "", context.getString(StringResources.tutorialCenterDescription))
                .tintTarget(false)
                .icon(circleDrawable)
                .id(1)

        // Add second target
        val secondTarget =
            TapTarget.forView(progressReadingView,
                context.getString(StringResources.tutorialProgressTitle),
                context.getString(StringResources.tutorialProgressDescription))
                .tintTarget(false)
                .icon(ContextCompat.getDrawable(context, DrawableIds.tutorialProgress))
                .id(2)

        // Show targets and set up listeners
        TapTargetSequence(activity)
            .targets(appDrawableTarget, secondTarget)
            .listener(object : TapTargetSequence.Listener {
                override fun onSequenceCanceled(lastTarget: TapTarget) {
                    // Not used
                }

                override fun onSequenceFinish() {
                    context.putIntPref(TUT_COU_KEY, shownCount + 1)
                }

                // The ids 1 and 2 set on the targets above are what lastTarget.id() is compared
                // against. Any exception from showing the system UI is logged and not rethrown.
                override fun onSequenceStep(lastTarget: TapTarget, userInitiated: Boolean) {
                    try {
                        // Handle when user taps on targets
                        if (lastTarget.id() == 1) {
                            // Runs only when the step just left has the value 1 set through id(1),
                            // which is the centered target.
                            activity.showSystemUi()
                        }
                    } catch (e: Exception) {
                        android.util.Log.e("ERROR APP", e.toString())
                        Exception(e)
                    }
                }
            })
            .start()
    }
}
