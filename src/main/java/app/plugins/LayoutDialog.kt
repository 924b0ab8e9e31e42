package app.plugins

import android.content.Context
import android.view.View
import app.callback.ResultCallback
import app.ui.base.BaseDialog

/**
 * Shows a layout as it is, with nothing to fill in and no buttons of its own (the help and about
 * text of the profile menu).
 */
class LayoutDialog(private val context: Context) : BaseDialog(context) {

    override fun getContext3(): Context = context

    /**
     * Left empty because the layout has no fields to fill and no buttons to wire.
     */
    override fun bindView(view: View) {}

    override fun setClickListener(callback: ResultCallback?) {}
}
