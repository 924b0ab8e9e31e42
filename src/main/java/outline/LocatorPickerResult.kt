/*
 * Carries a chosen Locator between fragments as its JSON text in a Bundle.
 */
package outline

import android.os.Bundle
import org.json.JSONObject
import org.readium.r2.shared.publication.Locator

/** The place chosen in the outline, handed back to the reader. */
class LocatorPickerResult(val locator: Locator) {

    fun toBundle(): Bundle = Bundle().apply { putString(LOCATOR_KEY, locator.toJSON().toString()) }

    companion object {
        const val requestKey = "LocatorPickerResult"
        private const val LOCATOR_KEY = "locator"

        /**
         * Expects a bundle made by toBundle; the JSON text is parsed back into a Locator.
         */
        fun fromBundle(bundle: Bundle): LocatorPickerResult =
            LocatorPickerResult(Locator.fromJSON(JSONObject(bundle.getString(LOCATOR_KEY)!!))!!)
    }
}
