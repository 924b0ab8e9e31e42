/*
 * Reads and writes a fixed set of keys in the private "PREF_APP" shared preferences. Each key goes
 * to boolean or string storage according to which list it appears in.
 */
package app.ui2

import android.content.Context
import androidx.core.content.edit

class PreferenceStore(private val context: Context) {
    private val booleanKeys = arrayOf(
        "G_ALL_STA_BO_LI_KEY",
        "I_IMP_BOO_RUN_KEY",
        "REFRE_US_BOO_FRAG_KEY",
        "OP_BO_KEY"
    )
    private val stringKeys = arrayOf(
        "SUGGES_SEA_BY_TI_LI_KEY",
        "SUGGE_SEARC_BY_AUTH_LI_KEY",
        "HO_BO_LI_KEY"
    )

    private fun readBoolean(key: String): Boolean =
        context.getSharedPreferences("PREF_APP", Context.MODE_PRIVATE).getBoolean(key, false)

    private fun readString(key: String): String =
        context.getSharedPreferences("PREF_APP", Context.MODE_PRIVATE).getString(key, "")!!

    /**
     * Missing entries read as false or an empty string; a key in neither list returns null without
     * touching storage.
     */
    fun read(key: String): Any? = when (key) {
        in booleanKeys -> readBoolean(key)
        in stringKeys  -> readString(key)
        else           -> null
    }

    private fun writeBoolean(key: String, value: Boolean) =
        context.getSharedPreferences("PREF_APP", Context.MODE_PRIVATE).edit {
            putBoolean(key, value)
        }

    private fun writeString(key: String, value: String) =
        context.getSharedPreferences("PREF_APP", Context.MODE_PRIVATE).edit {
            putString(key, value)
        }

    /**
     * The value must match the key's type, otherwise the cast throws ClassCastException; a key in
     * neither list is ignored without writing anything.
     */
    fun write(key: String, value: Any) = when (key) {
        in booleanKeys -> writeBoolean(key, value as Boolean)
        in stringKeys  -> writeString(key, value as String)
        else           -> Unit
    }

    companion object
}
