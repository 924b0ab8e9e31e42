package app.development.wellefen.readerapp.ui.activity

import android.os.Bundle
import android.view.View
import app.ui.base.BaseActivity
import app.ui.binding.ImageViewerBinding
import app.ui.helpers.applyFadeTransition

class PhotoViewActivity: BaseActivity(
    applyParentClick = true,
    hide = false
) {
    private lateinit var binding: ImageViewerBinding
    private lateinit var image: String

    private fun onCloseClick(view: View) {
        navigateBack()
    }

    fun readImageExtra() {
        image = intent.getStringExtra("imageProfile").toString()
    }

    override fun navigateBack() {
        super.navigateBack()
        // The fade is applied after the base navigation so it replaces the default exit animation.
        applyFadeTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extra is read first because imageResource.load below needs it; a missing extra
        // becomes the text "null".
        readImageExtra()
        binding = ImageViewerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // super.onCreate runs after setContentView here, so the base setup sees the inflated
        // layout.
        super.onCreate(savedInstanceState)
        setupToolbar(binding.root, binding.toolbar)
        imageResource.load(image, binding.imageView)
        finishSetup()
        setupClickListeners()
    }

    fun setupClickListeners() {
        binding.image.setOnClickListener { onCloseClick(it) }
    }
}
