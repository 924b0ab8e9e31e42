/*
 * Entry screen that shows the system splash and then decides where to go. Offline, it opens
 * IndexActivity for a logged-in user and otherwise closes the task. Online, it collects the status
 * flow of Index.instance. On "CONTINUE" it starts a LibrarySyncViewModel refresh and feeds that
 * view model's uiState codes into handleStatus, which picks the next screen. On "Restart app" it
 * relaunches the process. Both collections run in lifecycleScope, so they stop when the activity
 * is destroyed.
 */
package app.development.wellefen.utilsapp

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.app.Index
import app.development.wellefen.readerapp.ui.activity.VerifiedEmailActivity
import app.development.wellefen.galbevo.utils.ImportActivity
import app.development.wellefen.galbevo.utils.IndexActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import app.ui2.DialogHelper
import app.ui.helpers.applyFadeTransition
import app.ui.helpers.isOnline
import app.ui.helpers.startActivitySimple
import app.ui.helpers.startActivityWithBundle
import app.ui.helpers.startActivityWithProgress
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import style.Themes
import app.wellefen.content.LibrarySyncViewModel

class SplashScreenActivity : AppCompatActivity() {


    private val viewModel: LibrarySyncViewModel by viewModels()

    /**
     * Starts the package's launch activity as a new task, then ends the process so the relaunch
     * begins in a fresh process; if anything throws, it only closes this task.
     */
    private fun restartApp() {
        try {
            val intent = packageManager.getLaunchIntentForPackage(packageName)?.apply {
                addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_NEW_TASK
                )
            }

            startActivity(intent)
            finish()
            Runtime.getRuntime().exit(0)  // هذا يقتل العملية بالكامل
        } catch (e: Exception) {
            finishAffinity()
        }
    }


    private fun handleStatus(status: String) {

        // A code with no branch, such as an unexpected string, leaves the splash on screen with
        // nothing started.
        when (status) {

            "NOT_VER" -> {
                startActivitySimple(this, VerifiedEmailActivity::class.java)
                applyFadeTransition(this)
                finish()

            }

            "U_F" -> {
                // "U_F" stays on the splash; the suspend server-time check runs in lifecycleScope,
                // and the network dialog appears only when it returns false.
                lifecycleScope.launch {
                    val hasTime = FirestoreRefs.hasServerTime()
                    if (!hasTime) {
                        DialogHelper(this@SplashScreenActivity).showNetworkError(true)
                    }
                }
            }

            "UP_APP" -> {
                // The flag and the latest version read from the view model's companion tell
                // ImportActivity to show the app-update path.
                startActivityWithBundle(
                    ImportActivity::class.java,
                    bundleOf(
                        "S_A_UP_KEY" to true,
                        "NEW_A_VER_KEY" to LibrarySyncViewModel.latestVersion
                    )
                )
                finish()
                applyFadeTransition(this)

            }


            "U_S" -> {
                // "U_S" and "DISCONNECT" take the same route, and finishAfterShow closes the
                // splash once IndexActivity is shown.
                startActivityWithProgress(IndexActivity::class.java, extraText = "FADE", finishAfterShow = true)
            }


            "DISCONNECT" -> {
                startActivityWithProgress(IndexActivity::class.java, extraText = "FADE", finishAfterShow = true)
            }


        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {


        // installSplashScreen has to run before super.onCreate, and the theme is set here so it
        // replaces the splash theme before the views are created.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            installSplashScreen()
            setTheme(Themes.appTheme)

        }



        super.onCreate(savedInstanceState)

        var isConnected = isOnline(this)

        if (!isConnected) {

            try {
                val isLogin = FirestoreRefs.isLoggedIn()
                if (isLogin) {
                    startActivitySimple(this@SplashScreenActivity, IndexActivity::class.java)
                } else {
                    finishAffinity()
                }

            } catch (e: Exception) {
                // If the login check throws, IndexActivity still opens instead of the task
                // closing.
                startActivitySimple(this@SplashScreenActivity, IndexActivity::class.java)
            }



        } else {
            // The !! means Index.instance must already be set whenever the device is online, or
            // onCreate throws.
            val index = Index.instance!!
            index.status.onEach { st ->

                when (st) {

                    "CONTINUE" -> {

                        // The refresh runs in its own coroutine, so the uiState collector below
                        // starts without waiting for it.
                        lifecycleScope.launch {

                            viewModel.refreshIfConnected()
                        }

                        // Every "CONTINUE" emission adds a further uiState collector, and the
                        // inner st shadows the outer status value.
                        viewModel.uiState.onEach { st ->
                            handleStatus(st)

                        }.launchIn(lifecycleScope)


                    }

                    "Restart app" -> {
                        restartApp()

                    }

                    "U_F" -> {
                        // A "U_F" status from Index goes through the same server-time check as one
                        // from the view model.
                        handleStatus(st)
                    }

                }
            }.launchIn(lifecycleScope)

        }




    }

}
