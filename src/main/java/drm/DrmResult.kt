package drm

import android.os.Bundle

/** Whether the licence screen ended with the licence returned, which closes the book. */
class DrmResult(val success: Boolean) {

    fun toBundle(): Bundle = Bundle().apply { putBoolean(SUCCESS_KEY, success) }

    companion object {
        const val requestKey = "DrmResult"
        private const val SUCCESS_KEY = "success"

        /**
         * getBoolean gives false when the key is missing, so a bundle without it reads as no
         * success.
         */
        fun fromBundle(bundle: Bundle): DrmResult = DrmResult(bundle.getBoolean(SUCCESS_KEY))
    }
}
