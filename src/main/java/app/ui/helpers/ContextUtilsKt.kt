/*
 * Helper extensions on Context that start activities (plainly, with extras, for a result, through
 * InterstitialAdManager, or with task flags and an enter animation), read and write one private
 * preferences file, check connectivity and finish an activity with a result. The preference
 * helpers all open the same "PREF_APP" file, and the back-press counter and the saved Reader are
 * both stored there. The connectivity check picks its API by SDK level. Gson is built lazily and
 * shared by the Reader save and load pair. Several helpers cast the receiver to Activity, so they
 * need an Activity as receiver.
 */
package app.ui.helpers

import app.reader.Reader

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle

import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.RequiresApi
import androidx.core.os.bundleOf

import app.development.wellefen.app.InterstitialAdManager
import app.development.wellefen.galbevo.utils.IndexActivity

import app.resources.AnimationResources

import com.google.gson.Gson

fun Context.startActivitySimple(
    clase: Class<*>,
) {
    startActivity(Intent(this, clase))
}

@JvmName("startActivitySimpleFrom")
fun startActivitySimple(context: Context, clase: Class<*>) = context.startActivitySimple(clase)

fun Context.startActivityWithBundle(
    targetActivity: Class<*>?,
    bundle: Bundle?
) {
    // A null bundle is swapped for an empty one, so putExtras always gets a value and the intent
    // carries no extras.
    startActivity(Intent(this, targetActivity).putExtras(bundle ?: bundleOf()))
}

fun Context.startActivityWithExtra(
    clase: Class<*>,
    k: String,
    value: String
) {
    startActivity(Intent(this, clase).putExtra(k, value))
}

fun Context.startActivityForResult(
    activityResult: ActivityResultLauncher<Intent>,
    targetActivity: Class<*>?,
    bundle: Bundle?
) {
    val intent = Intent(this, targetActivity)
    if (bundle != null) {
        intent.putExtras(bundle)
    }
    // The result comes back through the caller's launcher; a target that ends with
    // finishWithBoolResult or finishWithStringResult supplies RESULT_OK data.
    activityResult.launch(intent)
}

fun Context.startActivityWithProgress(
    clase: Class<*>,
    bundle: Bundle? = null,
    extraText: String? = null,
    finishAfterShow: Boolean = false
) {
    // Starting the target is handed to InterstitialAdManager with the receiver as activity;
    // retryLoad(false) is what sets it going.
    val adManager = InterstitialAdManager(
        activity = this,
        intentClass = clase,
        adUnitId = "YOUR_AD_UNIT_ID",
        bundle = bundle,
        extraText = extraText,
        finishIntentAfterShow = finishAfterShow,
    )
    adManager.retryLoad(false)
}

fun Context.startActivityWithFlags(
    activityClass: Class<*>,
    bundle: Bundle? = null,
    finishCurrentActivity: Boolean = false,
    finishBackActivity: Boolean = false,
    transitionType: String? = null
) {
    val currentActivity = this as Activity
    // This runs before the new activity starts; when no IndexActivity instance is held, nothing is
    // finished.
    if (finishBackActivity) IndexActivity.instance?.finish()
    val intent = Intent(currentActivity, activityClass).apply {
        if (bundle != null) {
            putExtras(bundle)
        }
        // If the target already sits in the task, the activities above it are cleared and that
        // instance receives the intent instead of a new one being created.
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
    }
    currentActivity.startActivity(intent)
    if (finishCurrentActivity) currentActivity.finish()
    // The animation override comes after startActivity and finish, which is when
    // overridePendingTransition takes effect.
    if (transitionType != null) {
        applyTransition(transitionType)
    }
}

fun Context.applyTransition(transition: String) {
    // Matching is exact and case-sensitive, so "fade" or any unknown name applies no animation.
    when (transition) {
        "FADE" -> applyFadeTransition()
        "FADE_UP" -> applyFadeUpTransition()
        "ZOOM" -> applyZoomTransition()
        else -> { }
    }
}

fun Context.applyFadeTransition() {
    val activity = this as Activity
    // The three transitions differ only in their enter animation; all of them use holdExit for the
    // outgoing screen.
    activity.overridePendingTransition(
        AnimationResources.fadeEnter,
        AnimationResources.holdExit
    )
}

@JvmName("applyFadeTransitionOn")
fun applyFadeTransition(context: Context) = context.applyFadeTransition()

fun Context.applyFadeUpTransition() {
    val activity = this as Activity
    activity.overridePendingTransition(
        AnimationResources.fadeUpEnter,
        AnimationResources.holdExit
    )
}

fun Context.applyZoomTransition() {
    val activity = this as Activity
    activity.overridePendingTransition(
        AnimationResources.zoomEnter,
        AnimationResources.holdExit
    )
}

fun Context.getBooleanPref(k: String, defaultValue: Boolean): Boolean {
    // Every preference helper uses this one file, so a key read with the wrong typed getter throws
    // ClassCastException.
    val sharedPref = getSharedPreferences("PREF_APP", Context.MODE_PRIVATE)
    return sharedPref.getBoolean(k, defaultValue)
}

fun Context.getIntPref(k: String, defaultValue: Int): Int {
    val sharedPref = getSharedPreferences("PREF_APP", Context.MODE_PRIVATE)
    return sharedPref.getInt(k, defaultValue)
}

fun Context.getLongPref(k: String, defaultValue: Long): Long {
    val sharedPref = getSharedPreferences("PREF_APP", Context.MODE_PRIVATE)
    return sharedPref.getLong(k, defaultValue)
}

fun Context.getStringPref(k: String, defect: String): String {
    val sharedPref = getSharedPreferences("PREF_APP", Context.MODE_PRIVATE)
    // A missing key returns the non-null default, which is why the assertion holds here.
    return sharedPref.getString(k, defect)!!
}

fun Context.putBooleanPref(k: String, value: Boolean) {
    val sharedPref = getSharedPreferences("PREF_APP", Context.MODE_PRIVATE)
    val editor = sharedPref.edit()
    editor.putBoolean(k, value)
    // apply() updates memory at once and writes to disk in the background, so the next read
    // already sees the value.
    editor.apply()
}

fun Context.putIntPref(k: String, value: Int) {
    val sharedPref = getSharedPreferences("PREF_APP", Context.MODE_PRIVATE)
    val editor = sharedPref.edit()
    editor.putInt(k, value)
    editor.apply()
}

fun Context.putLongPref(k: String, value: Long) {
    val sharedPref = getSharedPreferences("PREF_APP", Context.MODE_PRIVATE)
    val editor = sharedPref.edit()
    editor.putLong(k, value)
    editor.apply()
}

fun Context.putStringPref(k: String, value: String) {
    val sharedPref = getSharedPreferences("PREF_APP", Context.MODE_PRIVATE)
    val editor = sharedPref.edit()
    editor.putString(k, value)
    editor.apply()
}

fun Context.clearPreferences() {
    val sharedPref = getSharedPreferences("PREF_APP", Context.MODE_PRIVATE)
    val editor = sharedPref.edit()
    // This wipes every key in the file, including the back-press counter and the saved Reader.
    editor.clear()
    editor.apply()
}

@Suppress("DEPRECATION")
fun Context.isOnline(): Boolean {
    // activeNetwork and getNetworkCapabilities exist only from API 23, so older devices fall back
    // to NetworkInfo.
    return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
        this.hasNetworkTransport()
    } else {
        this.isNetworkInfoConnected()
    }
}

@JvmName("isOnlineFrom")
fun isOnline(context: Context): Boolean = context.isOnline()

@RequiresApi(Build.VERSION_CODES.M)
private fun Context.hasNetworkTransport(): Boolean {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        ?: return false

    val nw = cm.activeNetwork ?: return false
    val caps = cm.getNetworkCapabilities(nw) ?: return false

    // Any one of these four transports counts as online; whether the network really reaches the
    // internet is left to isNetworkValidated.
    return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
            || caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            || caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
}

@Suppress("DEPRECATION")
private fun Context.isNetworkInfoConnected(): Boolean {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        ?: return false
    // A null activeNetworkInfo compares unequal to true and gives false.
    return cm.activeNetworkInfo?.isConnected == true
}

@Suppress("DEPRECATION")
fun Context.isNetworkValidated(): Boolean {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    val nw = cm.activeNetwork ?: return false
    val caps = cm.getNetworkCapabilities(nw) ?: return false

    // VALIDATED means the system confirmed internet access, so a network that is connected but
    // blocked fails this check.
    return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
}

// Counts back presses; once online and past 6, an interstitial is shown before going back
fun Context.onBackWithRatingPrompt(back: () -> Unit) {
    val counter = getIntPref("O_B_P_C_K", 0)
    // With a counter of 7 while online, the ad path runs; at 6 or below, or when offline, the
    // counter goes up by one and back runs at once.
    if (isOnline() && counter > 6) {
        InterstitialAdManager(
            activity = this,
            adUnitId = "YOUR_AD_UNIT_ID",
            onAdDismissed = { didShowAd ->
                if (!didShowAd) {
                    // The counter only advances when no ad was shown, so once it passes 6 it stays
                    // there and every later online back press tries an ad again.
                    putIntPref("O_B_P_C_K", counter + 1)
                }
                back()
            }
        ).loadAd(showLoadingDialog = true)
    } else {
        putIntPref("O_B_P_C_K", counter + 1)
        back()
    }
}

/**
 * The Gson instance is created on first use and reused after that; lazy's default mode
 * synchronizes that first creation.
 */
private val gsonLazy: Lazy<Gson> = lazy { Gson() }

private val gson: Gson
    inline get() = gsonLazy.value

fun Context.saveUserReader(reader: Reader) {
    // Each save overwrites the single JSON entry, so only the latest Reader is kept.
    putStringPref("U_R_KEY", gson.toJson(reader))
}

fun Context.loadUserReader(): Reader {
    val json = getStringPref("U_R_KEY", "")
    // When no JSON was ever stored, a default-constructed Reader is returned without parsing.
    return if (json != "") {
        gson.fromJson(json, Reader::class.java)
    } else Reader()
}

fun Context.finishWithBoolResult(result: Boolean) {
    val activity = this as Activity
    val intent = Intent().apply { putExtra("ACT_RES_BOOL_KEY", result) }
    // RESULT_OK is sent whatever the Boolean is; the caller reads the value under the extra key.
    activity.setResult(Activity.RESULT_OK, intent)
    activity.finish()
}

fun Context.finishWithStringResult(result: String) {
    val activity = this as Activity
    val intent = Intent().apply { putExtra("ACT_RES_STRING_KEY", result) }
    activity.setResult(Activity.RESULT_OK, intent)
    activity.finish()
}
