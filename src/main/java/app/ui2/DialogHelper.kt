/*
 * Builds the app's dialogs: a loading dialog whose text can be changed later, Material alert
 * dialogs for errors and confirmations, and a location permission prompt. Each alert dialog
 * reports the user's choice through a callback. The loading dialog's text view is kept in
 * messageView, so createLoadingDialog must run before setMessage2 can have any effect. The
 * companion offers a static no-network shortcut that builds a throwaway instance and goes through
 * showConfirmDialog.
 */
package app.ui2

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.app.ActivityCompat
import app.resources.DrawableIds
import app.resources.ResourceIdsFirst
import app.resources.ResourceIdsSecond
import app.resources.StringResources
import app.ui.helpers.isOnline
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class DialogHelper(private val context: Context) {
    companion object DialogHelperCompanion {
        private var dialog: AlertDialog? = null
            get() { return field }
        fun resolveDialog() = dialog

        /**
         * Muestra un cuadro de diálogo indicando que no hay conexión a internet.
         */
        fun showNoNetworkDialog(context: Context) {
            // A new instance is created so this static entry point can reuse the instance-level
            // dialog builder with the caller's context.
            val dialogHelper = DialogHelper(context)
            val message = context.getString(StringResources.no_network_message)
            // "Entenido" is one of the single-button labels, so showConfirmDialog adds only a
            // positive button, and that button reports false, which makes the branch below run
            // when it is tapped.
            dialogHelper.showConfirmDialog(
                title = "¡Sin Red!",
                msg = message,
                labelPositive = "Entenido"
            ) { cancel ->
                if (!cancel) {
                    resolveDialog()?.cancel()
                }
            }
        }
    }

    /**
     * This is set by createLoadingDialog and read by setMessage2. It stays null until a loading
     * dialog has been created on this instance, and each later creation replaces it.
     */
    private var messageView: TextView? = null
    fun createLoadingDialog(msg: String = "Cargando....") : Dialog {
        val dialog = Dialog(context)
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(ResourceIdsSecond.dialog_loading, null)
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
        // shows.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        messageView = view.rootView.findViewById(ResourceIdsFirst.loading_message)
        messageView?.setText(msg)
        dialog.setContentView(view)
        // Back press and outside touches are both disabled, so the caller must dismiss the
        // returned dialog, which is handed back without being shown.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    fun showNetworkError(noInternet: Boolean = false, callback: ((Boolean) -> Unit)? = null) {
        val title = if (!noInternet) "¡Error inesperado!" else "¡Sin acceso a internet!"
        var message = context.getString( if (!noInternet) StringResources.error_unexpected_message else StringResources.error_no_internet_message)

        // The offline check overrides only the message and not the title. For example, with
        // noInternet false and the device offline, the title reads "¡Error inesperado!" while the
        // body uses the offline text.
        if (!context.isOnline()) {
            message = context.getString(StringResources.error_offline_message)
        }

        MaterialAlertDialogBuilder(context)
            .setBackground(SocialIcons.getIconDrawable(context, DrawableIds.dialog_background))
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton("Entenido") { dialog, _ ->
                dialog.cancel()
                // The callback receives true only from this button. Closing the dialog with back
                // or an outside touch leaves the callback uncalled.
                callback?.invoke(true)
            }
            .show()
    }
    /**
     * Back and outside touches are disabled, so the user can close the dialog only through its
     * single button, which dismisses it and then calls simpleBack.
     */
    fun showErrorDialog(simpleBack: () -> Unit) {
        MaterialAlertDialogBuilder(context)
            .setBackground(SocialIcons.getIconDrawable(context, DrawableIds.dialog_background))
            .setTitle(context.getString(StringResources.error_dialog_title))
            .setMessage(context.getString(StringResources.error_dialog_message))
            .setCancelable(false)
            .setPositiveButton("Entenido") { dialog, _ ->
                dialog.dismiss()
                simpleBack()
            }
            .show()
    }
    /**
     * then receives true for a confirming tap and false for a refusal, and labelPositive decides
     * whether the dialog has one button or two.
     */
    fun showConfirmDialog(
        title: String,
        msg: String,
        labelPositive: String,
        cancelable: Boolean = true,
        then: (Boolean) -> Unit
    ) {
        val dialog = MaterialAlertDialogBuilder(context)
            .setTitle(title)
            .setMessage(msg)
            .setBackground(SocialIcons.getIconDrawable(context, DrawableIds.dialog_background))

        // Acknowledgement labels get a single button that reports false, so callers treat the tap
        // as a non-confirmation.
        if (labelPositive in listOf("Entenido", "Descartar")) {
            dialog.setPositiveButton(labelPositive) { dialog, _ ->
                then(false)
                dialog.cancel()
            }
        } else {

            // The negative label is derived from the positive one; for example, a labelPositive of
            // "Eliminar" falls through to "Cancelar".
            val labelNegative =
                when (labelPositive) {
                    "Guardar" -> "Descartar"
                    "Salir" -> "Permanecer"
                    else -> "Cancelar"
                }

            // In both buttons then runs before the dialog is cancelled.
            dialog.setPositiveButton(labelPositive) { dialog, _ ->
                then(true)
                dialog.cancel()
            }

            dialog.setNegativeButton(labelNegative) { dialog, _ ->
                then(false)
                dialog.cancel()
            }
        }

        // When cancelable is true, back or an outside touch closes the dialog without invoking
        // then, so a caller may receive no callback at all.
        dialog
            .setCancelable(cancelable)
            .show()
    }
    /**
     * This context parameter shadows the constructor's and must be an Activity, or the cast below
     * throws ClassCastException.
     */
    fun showLocationPermissionDialog(context: Context, onUserSelection: ((Boolean) -> Unit)) {
        AlertDialog.Builder(context)
            .setTitle(context.getString(StringResources.permission_dialog_title))
            .setMessage(context.getString(StringResources.permission_dialog_message))
            .setPositiveButton("Permitir") { _, _ ->
                ActivityCompat.requestPermissions(context as Activity, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), 1001)
                onUserSelection(true)
            }
            .setNegativeButton("No, gracias") { dialog, _ ->
                dialog.cancel()
                onUserSelection(false)
            }
            .setCancelable(false)
            .show()
    }
    /**
     * This has no effect until createLoadingDialog has run, and it changes the text of the most
     * recently created loading dialog.
     */
    fun setMessage2(newMessage: String) {
        messageView?.text = newMessage
    }
}
