package app.development.wellefen.utilsapp.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebViewClient
import app.ui.base.BaseActivity
import app.ui.binding.WebContainerBinding

/**
 * Shows the page at the URL_KEY extra, with TITLE_BAR_KEY as the toolbar title.
 */
class WebViewActivity : BaseActivity() {

    private lateinit var binding: WebContainerBinding

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing TITLE_BAR_KEY passes null as the title.
        setupToolbar(binding.root, binding.headerInfoHeader.root, intent.getStringExtra("TITLE_BAR_KEY"))
        binding.webView.apply {
            settings.javaScriptEnabled = true
            // Links open inside this screen instead of leaving for a browser.
            webViewClient = WebViewClient()
            // Without URL_KEY the view is given an empty address instead of failing on null.
            loadUrl(intent.getStringExtra("URL_KEY") ?: "")
        }
    }
}
