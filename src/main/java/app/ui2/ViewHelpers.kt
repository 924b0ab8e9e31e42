/*
 * Shared view helpers for enabling and disabling buttons with theme colours, switching visibility,
 * limiting input length and toggling long text between expanded and collapsed. The private COLOR_
 * values hold colour resource ids taken from ColorResources. The accessors at the end return those
 * ids, and resolveColor turns them into colour ints through the context.
 */
package app.ui2

import android.content.Context
import android.content.res.ColorStateList
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.resources.ColorResources

object ViewHelpers {

/**
 * Tints the background with the button colour and the text with the surface colour, both resolved
 * from resource ids at call time.
 */
fun disableButton(context: Context, button: Button) {
    button.isEnabled = false
    button.backgroundTintList =
        ColorStateList.valueOf(resolveColor(context, COLOR_BUTTON))
    button.setTextColor(resolveColor(context, COLOR_SURFACE))
}
/**
 * colorB and colorV are resource ids. The default colorV of 0 leaves the text colour as it is, so
 * only the background changes. Because colorB follows a defaulted parameter, callers that skip
 * colorV must pass colorB by name.
 */
fun enableButton(context: Context, button: Button, colorV: Int = 0, colorB: Int) {
    button.isEnabled = true
    button.backgroundTintList =
        ColorStateList.valueOf(resolveColor(context, colorB))
    if (colorV != 0){
        button.setTextColor(resolveColor(context, colorV))
    }
}

/**
 * ContextCompat.getColor throws Resources.NotFoundException when colorRes is not a colour
 * resource.
 */
fun resolveColor(context: Context, colorRes: Int): Int {
    return  ContextCompat.getColor(context, colorRes)
}
fun getColor(context: Context, colorRes: Int): Int = resolveColor(context, colorRes)
fun hideView(view: View) {
    view.visibility = View.GONE
}
fun makeInvisible(view: View){
    view.visibility = View.INVISIBLE
}
fun showView(view: View){
    view.visibility = View.VISIBLE
}
/**
 * Both INVISIBLE and GONE count as not visible. The check looks only at this view, not at whether
 * its parents are shown.
 */
fun isViewVisible(view: View): Boolean {
    return view.visibility == View.VISIBLE
}
fun hide(view: View) = hideView(view)
fun show(view: View) = showView(view)
/**
 * Only sets the given view to VISIBLE, the same as showView.
 */
fun showMediaPlayerService(view: View) = showView(view)
/**
 * Asks for the window insets to be dispatched again, so inset listeners set on the root run.
 */
fun initRootView(view: View) = ViewCompat.requestApplyInsets(view)
fun setMaxLength(editText: EditText, maxLength: Int) {
    // Assigns a new array, so any other input filters already on the field are dropped.
    editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
}
/**
 * Pass the current state and keep the returned one for the next call. True collapses the text to
 * four lines ending in an ellipsis with the label "Ver más". False removes the line limit and
 * shows "Ver menos".
 */
fun toggleExpandedText(textView: TextView, viewMoreTV: TextView, textBody: String, isExpanded: Boolean): Boolean {
    // Update MaxLines and Ellipsize
    textView.maxLines = if (isExpanded) 4 else Int.MAX_VALUE
    textView.ellipsize = if (isExpanded) TextUtils.TruncateAt.END else null

    // Update Text Content
    textView.text = textBody
    viewMoreTV.text = if (isExpanded) "Ver más" else "Ver menos"

    // Return the new state (inverse of passed isExpanded)
    return !isExpanded
}


private val COLOR_PRIMARY          = ColorResources.primary
private val COLOR_PRIMARY_DARK     = ColorResources.primaryDark
private val COLOR_SURFACE          = ColorResources.surface
private val COLOR_ON_SURFACE       = ColorResources.onSurface
private val COLOR_HINT             = ColorResources.hint
private val COLOR_ACCENT           = ColorResources.accent
private val COLOR_ERROR            = ColorResources.error
private val COLOR_DIVIDER          = ColorResources.divider
private val COLOR_TEXT_SECONDARY   = ColorResources.textSecondary
private val COLOR_BACKGROUND       = ColorResources.background
private val COLOR_OUTLINE          = ColorResources.outline

private val COLOR_BUTTON           = ColorResources.button
private val COLOR_LINK             = ColorResources.link
private val COLOR_ICON             = ColorResources.icon


private val COLOR_WHITE            = ColorResources.white
private val COLOR_BLACK            = ColorResources.black

private val COLOR_TEXT             = ColorResources.text

private val COLOR_SHADOW           = ColorResources.shadow
private val COLOR_TINT             = ColorResources.tint
private val COLOR_HIGHLIGHT        = ColorResources.highlight
private val COLOR_SELECTED         = ColorResources.selected
private val COLOR_DISABLED         = ColorResources.disabled
private val COLOR_SUBTLE         = ColorResources.subtle
/**
 * Copies COLOR_ICON, which is declared above. Property initializers in an object run top to
 * bottom, so a value declared later would be read before it was set.
 */
private val COLOR_DEFAULT          = COLOR_ICON

private val COLOR_MUTED              = ColorResources.muted

/* ---------------------------------------------------------------------------------- */
/*  Color accessors                                                                   */
/* ---------------------------------------------------------------------------------- */

fun getColorPrimaryDark(): Int   = COLOR_PRIMARY_DARK
fun getColorSurface(): Int       = COLOR_SURFACE

fun getColorAccent(): Int          = COLOR_ACCENT
fun getColorError(): Int           = COLOR_ERROR
fun getColorDivider(): Int         = COLOR_DIVIDER
fun getColorTextSecondary(): Int   = COLOR_TEXT_SECONDARY
fun getColorBackground(): Int     = COLOR_BACKGROUND
fun getColorOutline(): Int           = COLOR_OUTLINE
fun getColorMuted(): Int = COLOR_MUTED

fun getColorHint(): Int         = COLOR_HINT
fun getColorButton(): Int       = COLOR_BUTTON

fun getColorWhite(): Int        = COLOR_WHITE

fun getColorSelected(): Int     = COLOR_SELECTED
fun getColorTint(): Int     = COLOR_TINT
fun getColorDefault(): Int       = COLOR_DEFAULT
fun getColorSubtle(): Int       = COLOR_SUBTLE

fun textColorRes(): Int = COLOR_TEXT

// Read as properties by some callers; the JVM names keep them apart from the getColor... functions.
@get:JvmName("colorAccentValue") val colorAccent: Int = COLOR_ACCENT
@get:JvmName("colorErrorValue") val colorError: Int = COLOR_ERROR
@get:JvmName("colorOutlineValue") val colorOutline: Int = COLOR_OUTLINE
@get:JvmName("colorSubtleValue") val colorSubtle: Int = COLOR_SUBTLE
@get:JvmName("colorSurfaceValue") val colorSurface: Int = COLOR_SURFACE
@get:JvmName("colorTintValue") val colorTint: Int = COLOR_TINT
}
