/*
 * Gives activities a common setup: onCreate reads the constructor flags to lock orientation and
 * apply the default status bar color, and subclasses get lazily built helpers. On API 35 and later
 * the window draws edge to edge, so setStatusBar stops decor fitting and setupToolbar pads the
 * toolbar and root view from the insets. Banner ads are held in BannerAd, so the lifecycle
 * overrides pause, resume and destroy them. The Up button and the back callback both end in
 * closeScreen.
 */
package app.ui.base

import android.app.Dialog
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import app.development.wellefen.app.BannerAd
import app.development.wellefen.app.FirestoreRefs
import app.resources.ColorIds
import app.resources.ResourceIdsFirst
import app.ui2.ContextHelper
import app.ui2.DialogHelper
import app.ui2.ImageLoader
import app.ui2.KeyboardHelper
import app.ui2.PreferenceStore
import app.ui2.ViewHelpers
import com.google.android.gms.ads.AdSize
import attrs.ThemeAttrs

abstract class BaseActivity(private val fullscreen: Boolean =false, private val portraitOnly: Boolean=false, private val adaptive: Boolean = true, private val secureWindow: Boolean=true, private val statusBarDefault: Boolean=true) : AppCompatActivity() {



    protected var currentDialog: Dialog? = null
    /**
     * Each helper is built on first access and reused afterwards; keyString is also read from
     * FirestoreRefs only once, so later changes there are not seen.
     */
    protected val primaryHelper: DialogHelper by lazy { DialogHelper(this) }
    protected val secondaryHelper: ImageLoader by lazy { ImageLoader(this) }
    protected val tertiaryHelper: KeyboardHelper by lazy { KeyboardHelper(this) }
    protected val keyString: String by lazy { FirestoreRefs.keyString }
    protected val quaternaryHelper: PreferenceStore by lazy { PreferenceStore(this) }
    protected val quinaryHelper: ContextHelper by lazy { ContextHelper(this) }
    /**
     * On API 30 and later the width comes from the window bounds, otherwise from display metrics;
     * for example 1080 px at density 2.625 gives 411.4, truncated to 411 dp.
     */
    protected val adSize: AdSize
        get() {
            val metrics = resources.displayMetrics
            val widthPixels = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                windowManager.currentWindowMetrics.bounds.width()
            } else {
                metrics.widthPixels
            }
            val widthDp = (widthPixels / metrics.density).toInt()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, widthDp)
        }



    protected fun findRootView(): View = findViewById<android.view.View>(ResourceIdsFirst.rootLayout).also { ViewHelpers.initRootView(it) }

    /**
     * Set once per instance: true only on API 35 and later, and it gates both the decor-fitting
     * change and the insets listener.
     */
    private val edgeToEdge: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM
    private fun applySecureFlag() {
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
    }


    private fun setupToolbarInsets(rootView: View, toolbar: Toolbar) {
        if (!edgeToEdge) return
        // Pads the toolbar top by the status bar inset and the root bottom by the bottom system
        // bar inset, then consumes the insets so child views do not apply them again.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            toolbar.setPadding(0, systemBars.top, 0, 0)
            val layoutParams = toolbar.layoutParams
            // Only a fixed height is grown, since wrap_content and match_parent are negative; with
            // a 56 dp action bar at density 3 (168 px) and a 72 px top inset, the height becomes
            // 240 px.
            if (layoutParams.height > 0) {
                val systemBarHeight = systemBars.top
                layoutParams.height = getToolbarHeight() + systemBarHeight
            }
            toolbar.layoutParams = layoutParams
            view.setPadding(0, 0, 0, systemBars.bottom)
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun getToolbarHeight(): Int {
        val typedValue = TypedValue()
        // Falls back to 0 when the theme does not define actionBarSize.
        return if (theme.resolveAttribute(ThemeAttrs.actionBarSize, typedValue, true))
            TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics)
        else 0
    }

    fun setStatusBar(color: Int = ColorIds.statusBar) {
        if (edgeToEdge) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }


        window.statusBarColor = ViewHelpers.getColor(this, color)


        val controller = WindowCompat.getInsetsController(window, window.decorView)
        // Compares the resource id, not the resolved color, so only android.R.color.white switches
        // to dark status bar icons.
        controller.isAppearanceLightStatusBars = color == android.R.color.white
    }

    private fun lockPortrait() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    /**
     * With a toolbar, it becomes the action bar with a white-tinted Up icon whose presses reach
     * onSupportNavigateUp; without one, the current action bar is hidden.
     */
    fun setupToolbar(rootView: View, toolbar: Toolbar? = null, title: String? = null, displayTitle: Boolean = true) {
        if (toolbar != null){
            setupToolbarInsets(rootView, toolbar)
            setSupportActionBar(toolbar)
            toolbar.navigationIcon?.setTint(ViewHelpers.getColor(this, android.R.color.white) )

            if (supportActionBar != null) {

                supportActionBar!!.setDisplayHomeAsUpEnabled(true)

                supportActionBar!!.setDisplayShowTitleEnabled(displayTitle)
                if(title!=null) {
                    supportActionBar!!.title = title
                    try {
                        // The title goes both to the action bar and to a custom title view; a
                        // missing view throws here and is only logged.
                        val titleView: TextView = findViewById(ResourceIdsFirst.toolbarTitle) as TextView
                        titleView.text = title
                    } catch (e: Exception) {
                        Log.e("ERROR APP", "" + e.toString())
                        Exception(e)
                    }
                }
            }
        }else{

            try {

                supportActionBar!!.hide()
            } catch (e: Exception) {
                Log.e("ERROR APP", "" + e.toString())
                Exception(e)
            }
        }

    }

    /**
     * Overriding this changes what both the Up button and the back callback do.
     */
    open fun closeScreen() {
        finish()
    }

    override fun onSupportNavigateUp(): Boolean {
        closeScreen()
        return true // handling done here
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        if (!secureWindow) applySecureFlag()
        // Orientation is requested before super.onCreate, while the status bar is styled after it.
        if (portraitOnly) lockPortrait()
        super.onCreate(savedInstanceState)

        if (statusBarDefault) setStatusBar()


    }


    override fun onDestroy() {
        // The banners are shared through BannerAd rather than held per activity. Destroying or
        // pausing them here affects whichever screen shows them. A destroyed banner is let go.
        BannerAd.bannerView?.destroy()
        BannerAd.mobileBannerView?.destroy()
        BannerAd.bannerView = null
        BannerAd.mobileBannerView = null
        super.onDestroy()
    }

    override fun onPause() {
        // Banners pause before the superclass pauses and resume after it resumes.
        BannerAd.bannerView?.pause()
        BannerAd.mobileBannerView?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        BannerAd.bannerView?.resume()
        BannerAd.mobileBannerView?.resume()
    }



    fun replaceFragment(containerId: Int, fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(containerId, fragment).commit()
    }

    /**
     * No lifecycle owner is passed, so the callback stays registered until the caller disables or
     * removes it through the returned object.
     */
    fun createBackCallback(): OnBackPressedCallback = onBackPressedDispatcher.addCallback { closeScreen() }


    public fun setTitleText(title: String) {
        // Separate try blocks let the action bar title be set even when the custom title view is
        // missing.
        try {
            val titleView: TextView = findViewById(ResourceIdsFirst.toolbarTitle) as TextView
            titleView.text = title
        } catch (e: Exception) {
            Log.e("ERROR APP", "" + e.toString())
            Exception(e)
        }

        try {

            supportActionBar?.title = title
        } catch (e: Exception) {
            Log.e("ERROR APP", "" + e.toString())
            Exception(e)
        }

    }

}
