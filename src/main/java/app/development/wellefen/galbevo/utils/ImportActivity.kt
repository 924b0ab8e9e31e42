/*
 * Shows the update screen. When the launching intent sets S_A_UP_KEY, the version text is filled
 * from the NEW_A_VER_KEY double, which falls back to 0.0. The button asks the view model for an
 * address and opens it with ACTION_VIEW.
 */
package app.development.wellefen.galbevo.utils

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.development.wellefen.R
import app.ui.base.BaseActivity
import app.wellefen.content.LibrarySyncViewModel
import kotlinx.coroutines.launch

/**
 * The update prompt that the splash screen opens ("S_A_UP_KEY") when a newer version is published
 * ("NEW_A_VER_KEY"); its button opens the published download address.
 */
class ImportActivity : BaseActivity() {

    private val viewModel: LibrarySyncViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_update)
        // Without this flag the version text keeps the layout's own value.
        if (intent.getBooleanExtra("S_A_UP_KEY", false)) {
            findViewById<TextView>(R.id.updateVersionText).text =
                getString(R.string.newAppVersion, intent.getDoubleExtra("NEW_A_VER_KEY", 0.0).toString())
        }
        findViewById<Button>(R.id.updateButton).setOnClickListener {
            lifecycleScope.launch {
                val url = viewModel.loadRecords()
                // A result equal to "FAILURE" opens nothing, so the screen simply stays.
                if (url != "FAILURE") startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        }
    }
}
