/*
 * Lets the user pick a report reason from a three-item spinner, or type one when the third item is
 * chosen, and saves it with the book data through the view model. bindView must run before
 * setClickListener because both use the lateinit binding. Sending needs a reason, then a
 * connection, the daily limit kept in shared preferences and a server time check. Each path that
 * reaches finishReport cancels the loading dialog and the shared dialog fragment and passes a
 * Boolean to the callback.
 */
package app.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.ArrayAdapter
import androidx.lifecycle.LifecycleCoroutineScope
import app.ui.base.BaseDialog
import search.SearchViewModel
import app.callback.ResultCallback
import app.development.wellefen.app.FirestoreRefs
import app.ui.binding.SpinnerFormBinding
import app.resources.StringResources
import app.ui.helpers.getIntPref
import app.ui.helpers.getStringPref
import app.ui.helpers.isOnline
import app.ui.helpers.putIntPref
import app.ui.helpers.putStringPref
import app.ui2.DateUtils
import app.ui2.KeyboardHelper
import app.ui2.SnackbarHelper
import app.ui2.ViewHelpers
import kotlinx.coroutines.launch

class ReportDialog(
    private val context: Context, private val bookData: HashMap<String, String>,
    private val bookViewModel: SearchViewModel,
    private val coroutineScope: LifecycleCoroutineScope,
    ) : BaseDialog(context), OnItemSelectedListener {


    companion object
    /**
     * Null means no usable reason yet. Spinner items 0 and 1 set it, and item 2 clears it until
     * non-blank text is typed.
     */
    private var reason: String? = null
    private lateinit var binding: SpinnerFormBinding
    private val helper: KeyboardHelper by lazy {
        KeyboardHelper(context)
    }

    override fun getContext3(): Context {
        return context
    }

    // Allows five reports; after that, another one is only allowed on a new day.
    private fun checkDailyLimit(): Boolean {
        val context = getContext3()
        val reportCount: Int = context.getIntPref("REPO_C_KEY", 0)
        val today: String = DateUtils.currentDateKey()
        // For example, with a count of 4 a report is allowed and the count becomes 5. A later one
        // on the same date sees 5 and is refused, while on another date the count restarts at 1.
        if (reportCount > 4) {
            val lastDate = context.getStringPref("L_D_REPO_KEY", "")
            if (today != lastDate) {
                context.putIntPref("REPO_C_KEY", 1)
                return true
            }
            return false
        }
        // Below the limit, each report stores today's key as the last date, which the check above
        // compares against.
        context.putStringPref("L_D_REPO_KEY", today)
        context.putIntPref("REPO_C_KEY", reportCount + 1)
        return true
    }


    /**
     * Hides the keyboard and cancels the shared dialog fragment without calling the callback.
     */
    private fun onCancelClicked(view: View) {
        helper.hideKeyboard(binding.inputText)
        BaseDialog.dialogFragmentInstance.cancel()
    }

    /**
     * Closes the loading dialog, if one exists, and the dialog fragment before reporting the
     * outcome to the caller.
     */
    private fun finishReport(success: Boolean, callback: ResultCallback) {
        dialog?.cancel()
        BaseDialog.dialogFragmentInstance.cancel()
        callback.onResult(success)
    }

    private fun onSendClicked(callback: ResultCallback?, view: View) {
        val nonNullReason = reason
        if (nonNullReason != null) {
            // callback must be non-null once a reason exists.
            submitReport(callback!!)
        } else {
            SnackbarHelper.showMessage(context, "El campo no puede estar vacío." ,binding.root,false)
        }
    }

    private fun submitReport(callback: ResultCallback) {
        dialog = dialogHelper.createLoadingDialog(context.getString(StringResources.loading_send_report))
        dialog!!.show()
        helper.hideKeyboard(binding.inputText)
        if (context.isOnline()) {
            if (checkDailyLimit()) {
                coroutineScope.launch {
                    val hasTime = FirestoreRefs.hasServerTime()
                    // Without server time the report is not saved and the callback receives false.
                    if (!hasTime) {
                        finishReport(false, callback)
                    } else {
                        // Writes into the map passed to the constructor, so the added keys remain
                        // in the caller's map after sending.
                        bookData["report"] = reason!!
                        bookData["readerId"] = FirestoreRefs.getCurrentUserId()
                        bookData["type"] = "BO_REP_TYPE"
                        bookViewModel.saveFavorites(bookData)
                        finishReport(true, callback)
                    }
                }
            } else {
                // Over the limit: the report is not sent but the dialog closes as if it was.
                finishReport(true, callback)
            }
        } else {
            // Offline the loading dialog shown above is closed; the report dialog stays open.
            dialog?.cancel()
            SnackbarHelper.showWarning(context, binding.root)
        }
    }

    private fun setupTextWatcher() {
        binding.inputText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
            }


            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // Blank or null text leaves reason unchanged; otherwise it takes the trimmed text,
                // so "  spam " becomes "spam".
                if (editable != null && !editable.isBlank()) {
                    reason = editable.toString().trim()
                }
            }
        })
    }

    override fun setClickListener(callback: ResultCallback?) {
        setupTextWatcher()
        val inclu = binding.includedBinding
        // confirmButton cancels the report, while cancelButton, relabelled in bindView, sends it.
        inclu.confirmButton.setOnClickListener { view ->
            onCancelClicked(view)
        }
        inclu.cancelButton.setOnClickListener { view ->
            onSendClicked(callback, view)
        }
    }

    override fun bindView(view: View) {
        binding = SpinnerFormBinding.bind(view).apply {
            includedBinding.cancelButton.setText("Enviar")
            spinner.adapter = ArrayAdapter(
                context, android.R.layout.simple_spinner_item, arrayOf(
                    context.getString(StringResources.report_option_first), context.getString(StringResources.report_option_second), context.getString(
                        StringResources.report_option_other))).apply {
                setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            }
            // The dialog itself handles selections, where position 2 is the free-text option.
            spinner.onItemSelectedListener = this@ReportDialog
        }
    }

    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, j: Long) {
        // Position 2, the third option, switches to free text, and resetting reason blocks sending
        // until text is typed.
        if (i == 2) {
            this.reason = null
            ViewHelpers.showView(binding.inputText)
            binding.inputText.isFocusable = true
            helper.showKeyboard(binding.inputText)
        } else {
            ViewHelpers.hideView(binding.inputText)
            helper.hideKeyboard(binding.inputText)
            // Other positions use the item's string as the reason and hide the text field.
            this.reason = adapterView?.getItemAtPosition(i).toString()
        }
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {}
}
