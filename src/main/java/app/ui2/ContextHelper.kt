package app.ui2

import android.content.Context

/**
 * The context helper the base screens keep; it holds the screen's context.
 */
class ContextHelper(private val context: Context)
