/*
 * Picks a screen from the F_TYPE_KEY extra. "N_E_R_F_KEY" sets the change-email toolbar and
 * fragment, and any other value leaves the container empty.
 */
package app.development.wellefen.utilsapp.activity

import android.os.Bundle
import app.resources.StringResources
import app.ui.base.BaseActivity
import app.ui.binding.FrameContainerBinding
import app.ui.fragment.ChangeEmailFragment

/**
 * Hosts the screen named by the "F_TYPE_KEY" extra; "N_E_R_F_KEY" is the change of email.
 */
class HostFragmentsActivity : BaseActivity() {

    private lateinit var binding: FrameContainerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FrameContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        when (intent.getStringExtra("F_TYPE_KEY")) {
            "N_E_R_F_KEY" -> {
                setupToolbar(binding.root, binding.progress.root, getString(StringResources.changeEmailTitle))
                replaceFragment(binding.container.id, ChangeEmailFragment())
            }
        }
        // The back callback is registered whatever the extra holds.
        createBackCallback()
    }
}
