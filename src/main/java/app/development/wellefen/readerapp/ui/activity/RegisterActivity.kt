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
import app.ui2.KeyboardHelper
import resources.R
import signin.SignInBaseActivity
import kotlinx.coroutines.launch

class RegisterActivity : SignInBaseActivity() {
    private lateinit var binding: FormLayoutBinding2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = FormLayoutBinding2.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.root, binding.toolbar.root, getString(R.string.register_title))
        this.binding = binding
        setupListeners()
    }

    override fun onResume() {
        super.onResume()
        KeyboardHelper(this).hideKeyboard(binding.btnSend)
    }

    override fun setupListeners() {
        with(binding) {
            btnSend.setOnClickListener { validateFields(it) }
            btnGoggle.setOnClickListener { startSignIn() }
            layout.setOnClickListener {
                startActivityWithFlags(LoginActivity::class.java, finishCurrent = true, animation = "ZOOM")
            }
        }
    }

    override fun validateFields(view: View) {
        KeyboardHelper(this).hideKeyboard(view)
        val fields = listOf(
            vm.isNameValid(binding.etName),
            vm.isEmailValid(binding.etEmail),
            vm.isPasswordValid(binding.etDominio),
        )
        // Every validator runs before the check so each invalid field can flag itself; all() over
        // the already-built list only tests the results and never skips one.
        if (fields.all { it }) {
            submitRegistration()
        }
    }

    override fun submitRegistration() {
        // The offline check runs before the loading dialog is created, so an earlier dialog is
        // cancelled and no new one is left open.
        if (!isOnline(this)) {
            dialog?.cancel()
            DialogHelper.showNoInternetDialog(this@RegisterActivity)
            return
        }
        dialog = service.createLoadingDialog(getString(R.string.msg_loading))
        dialog?.show()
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
                dialog!!.cancel()
                // Aquí no habrá fecha, muestra error
                if (lastErrorMessage == "java.security.cert.CertPathValidatorException: Trust anchor for certification path not found.") {
                    showWelcomeDialog()
                } else {
                    service.showErrorDialog(true)
                }
            }
        }
    }

    // 2) Validamos existencia de email y mostramos diálogos según corresponda
    private suspend fun checkEmailAvailability() {

        nombre = binding.etName.editText!!.text.toString()
        correo = binding.etEmail.editText!!.text.toString()
        password = binding.etDominio.editText!!.text.toString()

        // A true result means the email is already taken and stops registration; false or null
        // both go on to registerUser().
        when (vm.fetchUserByToken(correo)) {
            true -> {
                dialog?.cancel()
                service.showConfirmDialog(
                    titulo = "¡Email ya registrado!",
                    mensaje = getString(R.string.profile_email_exists_dialog_text),
                    positivo = "Entenido",
                    action = { }
                )
            }

            else -> {
                registerUser()
            }
        }
    }

    /** Envía email/verificación y registra al usuario */
    private suspend fun registerUser() {
        val viewModel = vm
        // If the verification email fails, nothing is saved or registered and the loading dialog
        // is closed.
        val sentEmail = viewModel.sendVerification(correo, password)
        if (!sentEmail) {
            service.showErrorDialog()
            dialog?.cancel()
            return
        }

        // Credentials are saved, the user registered and settings synced, in that order, before
        // opening VerifiedEmailActivity.
        viewModel.saveCredentials(correo, password)

        viewModel.registerUser(nombre, correo, password, "email")

        viewModel.syncUserSetting()

        startActivitySimple(VerifiedEmailActivity::class.java)

        // The transition is applied right after starting the activity so it animates that change.
        applyFadeUpTransition()

        dialog?.cancel()
    }
}
