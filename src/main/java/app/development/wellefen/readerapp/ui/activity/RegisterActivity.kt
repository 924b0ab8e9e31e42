/*
 * Runs the sign-up screen: it checks the name, email and password fields, then, inside a
 * lifecycle-bound coroutine, checks connectivity and server time, looks up the email and registers
 * the user. Click handlers feed validateFields, which leads to submitRegistration, then
 * checkEmailAvailability, then registerUser. A single loading dialog is held in currentDialog and
 * must be cancelled on every exit path. Entered values pass between steps through the inherited
 * name, email and pass properties.
 */
package app.development.wellefen.readerapp.ui.activity

import androidx.lifecycle.lifecycleScope
import android.os.Bundle
import android.view.View
import app.development.wellefen.app.FirestoreRefs
import app.ui.binding.FormLayoutBinding2
import app.ui.helpers.applyFadeUpTransition
import app.ui.helpers.isOnline
import app.ui.helpers.startActivitySimple
import app.ui.helpers.startActivityWithFlags
import app.ui2.DialogHelper
import resources.R
import signin.SignInBaseActivity
import kotlinx.coroutines.launch

class RegisterActivity : SignInBaseActivity() {
    private lateinit var binding: FormLayoutBinding2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The field is assigned only after setupToolbar, so the lateinit binding is first readable
        // in setupListeners and onResume.
        val binding = FormLayoutBinding2.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.root, binding.includedBinding.root, getString(R.string.register_title))
        this.binding = binding
        setupListeners()
    }

    override fun onResume() {
        super.onResume()
        tertiaryHelper.hideKeyboard(binding.actionButton)
    }

    fun setupListeners() {
        with(binding) {
            actionButton.setOnClickListener { validateFields(it) }
            secondaryButton.setOnClickListener { startSignIn() }
            // Tapping the content area opens LoginActivity with a zoom transition and finishes
            // this screen.
            contentLayout.setOnClickListener {
                startActivityWithFlags(LoginActivity::class.java, finishCurrentActivity = true, transitionType = "ZOOM")
            }
        }
    }

    override fun validateFields(view: View) {
        tertiaryHelper.hideKeyboard(view)
        // Building a list evaluates all three validators, so every invalid field is flagged at
        // once; chaining them with && would stop at the first failure.
        val fields = listOf(
            viewModel.isNameValid(binding.firstInputLayout),
            viewModel.isEmailValid(binding.secondInputLayout),
            viewModel.isPasswordValid(binding.thirdInputLayout),
        )
        if (fields.all { it }) {
            submitRegistration()
        }
    }

    fun submitRegistration() {
        // When offline, the method returns before a loading dialog is created, so only a dialog
        // left from an earlier attempt is cancelled.
        if (!isOnline()) {
            currentDialog?.cancel()
            DialogHelper.showNoNetworkDialog(this@RegisterActivity)
            return
        }
        currentDialog = primaryHelper.createLoadingDialog(getString(R.string.msg_loading))
        currentDialog?.show()
        lifecycleScope.launch {
            // Si el usuario NO está logueado, simplemente llama a checkEmailAvailability
            if (!FirestoreRefs.isLoggedIn()) {
                checkEmailAvailability()
                return@launch
            }
            if (FirestoreRefs.hasServerTime()) {
                // Si ya hay fecha, ok, sigue con la lógica normal
                checkEmailAvailability()
            } else {
                currentDialog!!.cancel()
                // Aquí no habrá fecha, muestra error
                if (FirestoreRefs.lastErrorMessage == "java.security.cert.CertPathValidatorException: Trust anchor for certification path not found.") {
                    showWelcomeDialog()
                } else {
                    primaryHelper.showNetworkError(true)
                }
            }
        }
    }

    // 2) Validamos existencia de email y mostramos diálogos según corresponda
    private suspend fun checkEmailAvailability() {

        // Stored in inherited properties so that registerUser can read them without parameters.
        name = binding.firstInputLayout.editText!!.text.toString()
        email = binding.secondInputLayout.editText!!.text.toString()
        pass = binding.thirdInputLayout.editText!!.text.toString()

        // Only true counts as already registered; any other result goes on to registration.
        when (viewModel.fetchUserByToken(email)) {
            true -> {
                currentDialog?.cancel()
                primaryHelper.showConfirmDialog(
                    title = "¡Email ya registrado!",
                    msg = getString(R.string.profile_email_exists_dialog_text),
                    labelPositive = "Entenido"
                ) { }
            }

            else -> {
                registerUser()
            }
        }
    }

    /** Envía email/verificación y registra al usuario */
    private suspend fun registerUser() {
        val sentEmail = viewModel.sendVerification(email, pass)
        // Comparing with != true treats both false and null as a failed send.
        if (sentEmail != true) {
            primaryHelper.showNetworkError()
            currentDialog?.cancel()
            return
        }

        // These suspend calls run in order and their results are not checked, so navigation
        // follows even if one fails quietly.
        viewModel.saveCredentials(email, pass)

        viewModel.registerUser(name, email, pass, "email")

        viewModel.syncUserSetting()

        startActivitySimple(VerifiedEmailActivity::class.java)

        applyFadeUpTransition()

        // The dialog is cancelled only after navigation has started.
        currentDialog?.cancel()
    }
}
