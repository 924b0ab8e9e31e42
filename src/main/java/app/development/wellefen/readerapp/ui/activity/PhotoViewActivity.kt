/*
 * Shows one image full screen from the "imageProfile" extra, loaded into a scalable viewer.
 * Tapping the image closes the screen with a fade transition.
 */
package app.development.wellefen.readerapp.ui.activity

import android.os.Bundle
import android.view.View
import app.ui.base.BaseActivity
import app.ui.binding.ImageViewerBinding
import app.ui.helpers.applyFadeTransition

class PhotoViewActivity: BaseActivity() {
    private lateinit var binding: ImageViewerBinding
    private lateinit var image: String

    private fun onCloseClick(view: View) {
        closeScreen()
    }

    fun readImageExtra() {
        image = intent.getStringExtra("imageProfile").toString()
    }

    override fun closeScreen() {
        // The fade is applied after the base close runs.
        super.closeScreen()
        applyFadeTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extra is read first because the image load below needs it; a missing extra
        // becomes the text "null".
        readImageExtra()
        binding = ImageViewerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)
        setupToolbar(binding.root, binding.toolbar)
        // If the extra was missing, the loader receives the text "null".
        secondaryHelper.loadScaleImage(image, binding.imageViewer)
        createBackCallback()
        setupClickListeners()
    }

    fun setupClickListeners() {
        // The listener is set on the image view, so a tap on the picture closes the screen.
        binding.image.setOnClickListener { onCloseClick(it) }
    }
}
