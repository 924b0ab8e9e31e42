/*
 * Inflates a layout, lets the subclass bind it, and shows it in a Material alert dialog with the
 * current title and a fixed icon. Each dialog it creates is stored in a companion property shared
 * by every BaseDialog, so that property holds the most recently shown one.
 */
package app.ui.base

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.resources.DrawableIds
import app.ui2.DialogHelper
import app.ui2.SocialIcons
import app.callback.ResultCallback
import com.google.android.material.dialog.MaterialAlertDialogBuilder

abstract class BaseDialog (private val context: Context) {


    abstract fun getContext3(): Context
    val dialogHelper: DialogHelper by lazy { DialogHelper(getContext3()) }

    protected var dialog: Dialog? = null
    protected var title: String = ""
    fun showLayoutDialog(layoutId: Int) {

        val view = LayoutInflater.from(getContext3()).inflate(layoutId, null)
        bindView(view)



        val builder = MaterialAlertDialogBuilder(getContext3())
        builder.setTitle(title)
        builder.setIcon(SocialIcons.getIconDrawable(builder.context, DrawableIds.dialogIcon))
        builder.setView(view)

        dialogFragmentInstance = builder.create()
        dialogFragmentInstance.show()


    }

    // Implement this to bind the view elements
    abstract fun bindView(view: View)

    abstract fun setClickListener(callback: ResultCallback?=null)


    companion object {
        // Reading this before any showLayoutDialog call throws
        // UninitializedPropertyAccessException.
        lateinit var dialogFragmentInstance: Dialog
    }


}
