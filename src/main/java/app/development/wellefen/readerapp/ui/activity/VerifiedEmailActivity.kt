/*
 * Keeps a signed-in user on this screen until their email address is confirmed. onCreate reads the
 * stored email and password from AccountViewModel. If either is missing, it signs out and returns
 * to login; otherwise it shows the address and wires two actions. One action asks the server
 * whether the address is verified. The other resends the verification email, and a countdown keeps
 * that button disabled for a while. Both actions are gated by daily counters kept in preferences.
 * A confirmed address triggers a sync, which leads to IndexActivity on success or back to
 * SplashScreenActivity on failure.
 */
package app.development.wellefen.readerapp.ui.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.widget.Button
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.galbevo.utils.IndexActivity
import app.development.wellefen.utilsapp.SplashScreenActivity
import app.development.wellefen.utilsapp.activity.HostFragmentsActivity
import app.ui.base.BaseActivity
import app.ui.binding.DialogActionsBinding
import app.ui.helpers.applyFadeTransition
import app.ui.helpers.getIntPref
import app.ui.helpers.getStringPref
import app.ui.helpers.isOnline
import app.ui.helpers.putIntPref
import app.ui.helpers.putStringPref
import app.ui.helpers.startActivitySimple
import app.ui.helpers.startActivityWithExtra
import app.ui.helpers.startActivityWithFlags
import kotlinx.coroutines.launch
import app.resources.StringResources
import app.ui2.DateUtils
import app.ui2.DialogHelper
import app.ui2.ToastUtils
import app.ui2.ViewHelpers
import app.ui2.ViewModelHostActivity
import app.account.AccountViewModel

class VerifiedEmailActivity : BaseActivity() {
    // Timer
    private var resendLocked: Boolean = false
    /**
     * Remaining countdown time in milliseconds. onTick overwrites it, so onResume restarts from
     * what was left rather than from 30 s; pausing at 12,400 ms left resumes at 12,400 ms.
     */
    private var resendMillis = 30000L

    private lateinit var binding: DialogActionsBinding
    /**
     * Created only in onResume, so the non-null assertion in onPause relies on onResume having run
     * before it.
     */
    private var resendTimer: ResendCountDownTimer? = null

    // Credentials
    private var email: String? = null
    private var password: String? = null

    /**
     * Cached copies of the preference counters, refreshed by canCheckVerification and
     * canSendEmail; sendEmailCount is later used to store the incremented send count.
     */
    private var verifyCheckCount: Int = 0
    private var sendEmailCount: Int = 0

    // ViewModel
    private val viewModel: AccountViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogActionsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar(
            binding.root,
            binding.toolbar.root,
            getString(StringResources.verify_email_title)
        )

        // Index 0 is read as the email and index 1 as the password.
        val data = viewModel.getCredentials()
        email = data[0]
        password = data[1]

        // With either credential missing, the screen cannot check or send anything, so the user is
        // signed out and finishAffinity clears the task before the login screen is used.
        if (password == null || email == null) {
            lifecycleScope.launch {
                viewModel.signOut()
                this@VerifiedEmailActivity.startActivitySimple(LoginActivity::class.java)
                finishAffinity()
            }
        } else {
            binding.titleView.text = email
            setupListeners()
        }
        // Registered on both branches, so back handling exists even while the sign-out coroutine
        // runs.
        createBackCallback()
    }

    override fun onResume() {
        super.onResume()
        // Each resume builds a new timer, whose init block locks resending again.
        resendTimer = ResendCountDownTimer(resendMillis, 1000).apply { start() }
    }

    override fun onPause() {
        super.onPause()
        resendTimer!!.cancel()
    }

    private suspend fun verifyEmailStatus(){
        // The loading dialog is cancelled at the end of this method whichever branch runs.
        currentDialog = primaryHelper.createLoadingDialog(getString(StringResources.verifying_email))
        currentDialog!!.show()

        // Without server time, only a network error is shown and no verification request is made.
        if(!FirestoreRefs.hasServerTime()){
            primaryHelper.showNetworkError(true)
        }else {
            val resultado = viewModel.checkEmailVerified(email!!,password!!)
            // The result is either the string "FAILURE" or a Boolean; the string is checked first
            // so the cast below only sees the Boolean case.
            if (resultado == "FAILURE") {
                primaryHelper.showNetworkError()
            } else if (resultado as Boolean) {
                syncAndOpenApp()
            } else {
                // An unverified account only gets an informational dialog, and the user stays on
                // this screen.
                primaryHelper.showConfirmDialog("Cuenta aún no verificada", getString(StringResources.email_not_verified_message), "Entenido") {

                }
            }
        }
        currentDialog?.cancel()
    }

    /**
     * Allows checks while the stored count is at most 10. Above that, a check is allowed only when
     * the saved date differs from today, which also resets the count to 0 and saves today. For
     * example, count 11 saved yesterday gives true; count 11 saved today gives false.
     */
    private fun canCheckVerification(): Boolean{
        verifyCheckCount = getIntPref("CH_VE_CO_KEY", 0)

        if (verifyCheckCount <= 10) {
            return true
        } else {
            val lastDate: String = getStringPref("LA_CH_VE_KEY", "")
            val currentDate: String = DateUtils.currentDate()

            if (lastDate != currentDate) {
                putIntPref("CH_VE_CO_KEY", 0)
                putStringPref("LA_CH_VE_KEY", currentDate)
                return true
            }
        }

        return false
    }

    /**
     * Same daily scheme as canCheckVerification with a limit of 3. The count is only raised after
     * a successful send, so counts 0 to 3 allow four sends before the date matters.
     */
    private fun canSendEmail(): Boolean{
        sendEmailCount = getIntPref("SE_EM_CO_KEY", 0)

        if (sendEmailCount <= 3) {
            return true
        } else {
            val lastDate: String = getStringPref("LA_EM_SE_DA_KEY", "")
            val currentDate: String = DateUtils.currentDate()

            if (lastDate != currentDate) {
                putIntPref("SE_EM_CO_KEY", 0)
                putStringPref("LA_EM_SE_DA_KEY", currentDate)
                return true
            }
        }

        return false
    }

    private suspend fun resendVerificationEmail(){
        if(!canSendEmail()) {
            // Declining the limit dialog closes the whole task.
            primaryHelper.showConfirmDialog("", getString(StringResources.send_limit_reached), "Entenido") { isAccept ->
                if(!isAccept){
                    finishAffinity()
                }
            }
            return
        }

        val result = viewModel.sendVerificationEmail(email!!, password!!)
        // On success the resend button is hidden and the count read in canSendEmail is stored plus
        // one.
        if (result as Boolean) {
            ViewHelpers.hideView(binding.positiveButton)
            putIntPref("SE_EM_CO_KEY", sendEmailCount + 1)
            primaryHelper.showConfirmDialog(
                getString(StringResources.email_sent_title),
                "${getString(StringResources.email_sent_message_start)}\n\n${email}\n\n${getString(StringResources.email_sent_message_end)}",
                "Entenido"
            ) {}
        } else {
            primaryHelper.showNetworkError()
        }
    }

    private fun startVerificationCheck() {
        lifecycleScope.launch {
            // Connectivity is checked before the daily limit, so being offline never consumes or
            // resets the limit state.
            if (!this@VerifiedEmailActivity.isOnline()) {
                DialogHelper.showNoNetworkDialog(this@VerifiedEmailActivity)
            } else {
                if(canCheckVerification()){
                    verifyEmailStatus()
                }else{
                    primaryHelper.showConfirmDialog("", getString(StringResources.check_limit_reached), "Entenido"
                    ) { isAccept ->
                        if (!isAccept) {
                            finishAffinity()
                        }
                    }
                }
            }
        }
    }

    private suspend fun syncAndOpenApp() {
        val librarySyncViewModel = ViewModelHostActivity.getThemeViewModel(this@VerifiedEmailActivity)
        // A failed sync stores a flag and restarts at the splash screen; a successful one goes on
        // to the main index screen.
        val syncResult: Boolean = librarySyncViewModel.syncAllStatus()

        // Manejo Acceso
        if(!syncResult) {
            quaternaryHelper.write("G_ALL_STA_BO_LI_KEY", true)
            startActivitySimple(SplashScreenActivity::class.java)
            finish()
            applyFadeTransition()
        }else{
            // Uses the live IndexActivity instance when one exists, otherwise a new object, so an
            // import can start before the screen opens.
            val activityInstance = IndexActivity.instance ?: IndexActivity()
            activityInstance.startImportIfNeeded()
            startActivityWithFlags(IndexActivity::class.java, null, true)

            ToastUtils.showToast(
                this@VerifiedEmailActivity, StringResources.login_success, "l"
            )
        }
    }

    fun setupListeners() {
        // Opens HostFragmentsActivity with an extra that selects which fragment it shows.
        binding.statusView.setOnClickListener {
            startActivityWithExtra(HostFragmentsActivity::class.java, "F_TYPE_KEY", "N_E_R_F_KEY")
        }
        binding.negativeButton.setOnClickListener {
            startVerificationCheck()
        }

        binding.positiveButton.setOnClickListener {
            // Shown before the coroutine starts, so every path inside it must cancel the dialog.
            currentDialog = primaryHelper.createLoadingDialog(getString(StringResources.sending_email))
            currentDialog!!.show()

            lifecycleScope.launch {
                if (!this@VerifiedEmailActivity.isOnline()) {
                    DialogHelper.showNoNetworkDialog(this@VerifiedEmailActivity)
                    // Returning early skips the cancel below, so the loading dialog is closed here.
                    currentDialog?.cancel()
                    return@launch
                } else {
                    // Sending needs server time; without it only a network error is shown.
                    if (FirestoreRefs.hasServerTime()) {
                        resendVerificationEmail()
                    } else {
                        primaryHelper.showNetworkError(false)
                    }
                }
                currentDialog?.cancel()
            }
        }
    }

    /**
     * Called by the countdown timer when it starts and when it finishes.
     */
    fun setResendLocked(locked: Boolean) {
        this.resendLocked = locked
    }

    /**
     * Closing this screen ends the whole task rather than returning to an earlier screen.
     */
    override fun closeScreen() {
        finishAffinity()
    }

    // ---------------------------------------------------------------------------------------------
    // CountDownTimer
    // ---------------------------------------------------------------------------------------------

    inner class ResendCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Captured at construction, which is safe to do because the timer is only built in
         * onResume, after onCreate has set binding.
         */
        private val button: Button = binding.positiveButton

        init {
            setResendLocked(true)
        }

        /**
         * Unlocks resending and restores the button's normal enabled state and label.
         */
        override fun onFinish() {
            setResendLocked(false)
            button.isEnabled = true
            button.setText(StringResources.resend_email)
        }

        /**
         * Saves the remaining time so a pause and resume continues the countdown.
         */
        override fun onTick(millisUntilFinished: Long) {
            this@VerifiedEmailActivity.resendMillis = millisUntilFinished
            button.isEnabled = false
            for (i in 30 downTo 2) {
                // Integer division gives whole seconds, so 12,400 ms shows "12 s".
                val seconds = millisUntilFinished / 1000
                button.text = "$seconds s"
            }
        }
    }

    companion object
}
