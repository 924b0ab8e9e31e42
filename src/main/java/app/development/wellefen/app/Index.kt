/*
 * Application subclass that builds process-wide services in onCreate and exposes them through
 * properties and companion fields. onCreate first registers ReaderCloseObserver and stores itself
 * in instance. It then starts an IO coroutine that signs in anonymously, fetches two settings,
 * assigns supabaseClient and reports progress through status. Meanwhile the main thread sets up
 * preferences, ads, Readium, the storage directory, the Room DAO and the repositories. Because the
 * two run concurrently, status starts as "" and only later becomes "U_F", "CONTINUE" or "Restart
 * app".
 */
package app.development.wellefen.app

import com.google.android.material.color.DynamicColors
import app.auth.AccountManager
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import androidx.lifecycle.ProcessLifecycleOwner
import app.development.wellefen.utilsapp.RoomUtils
import com.google.android.gms.ads.MobileAds
import dao.BookDao
import java.io.File
import java.util.HashMap
import java.util.Properties
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.ui.helpers.isOnline
import org.readium.r2.lcp.LcpService
import reader.ReaderRepository
import readium.Readium
import repository.HighlightSyncRepository
import retriever.PublicationRetriever
import settings.decodeSetting
import timber.log.Timber
import app.ui2.PreferenceStore
import app.ui2.ReaderCloseObserver

class Index : Application() {

    private lateinit var storageDir: File
    lateinit var readium: Readium
        private set

    /**
     * The preferencesDataStore delegate backs a single DataStore file named
     * "navigator-preferences"; it is handed to ReaderRepository at the end of onCreate.
     */
    private val Context.navigatorPreferences: DataStore<Preferences> by preferencesDataStore(name = "navigator-preferences")

    val status: MutableStateFlow<String> = MutableStateFlow("")


    lateinit var bookshelfRepository: HighlightSyncRepository
        private set
    lateinit var readerRepository: ReaderRepository
        private set
    lateinit var publicationRetriever: PublicationRetriever
        private set
    /**
     * Reads useExternalFileDir from assets/configs/config.properties, defaulting to "false". For
     * example, "true" roots storage at the external files directory path plus "/", and anything
     * else at filesDir.
     */
    private  fun getStorageDir(): File {
        val properties = Properties()
        val inputStream = assets.open("configs/config.properties");
        properties.load(inputStream)
        val getUseExternalFileDir = properties.getProperty("useExternalFileDir", "false").toBoolean()
        val root = if (getUseExternalFileDir) "${getExternalFilesDir(null)?.path}/" else "${filesDir?.path}/"
        return File(root)
    }

    /**
     * FirestoreRefs is built on first access, which happens at the start of onCreate.
     */
    private val databaseLazy = lazy { FirestoreRefs() }
    private val database: FirestoreRefs
        get() = databaseLazy.value
    companion object {
        /**
         * Each call returns the same HashMap, created on the first call.
         */
        fun getHashMap(): HashMap<Any, Any> {
            return hashMapLazy.value
        }
        lateinit var supabaseClient: i9.a_2
        lateinit var preferenceHandle: PreferenceStore
        /**
         * This flag only turns true inside the MobileAds.initialize completion callback; BannerAd
         * reads it to choose between loading directly and using BannerAdHolder.
         */
        var adsInitialized = false
            private set
        lateinit var databaseBookDao: BookDao
        @SuppressLint("StaticFieldLeak")

        var instance: Index? = null
            private set
        private val hashMapLazy = lazy { HashMap<Any,Any>() }
    }

    fun  initializeMobileAds(){
        MobileAds.initialize(this){
            adsInitialized = true
        }
    }

    private fun initAds() {
        initializeMobileAds()
        // BannerAdHolder is set up right after initialization is requested, without waiting for
        // the callback.
        BannerAdHolder.init(this)
    }



    override fun onCreate() {
        super.onCreate()
        ProcessLifecycleOwner.get().lifecycle.addObserver(ReaderCloseObserver(applicationContext))
        // instance is assigned before the coroutine starts and before any other setup.
        instance = this
        val database2 = database
        val crashlytics = database2.getCrashlytics()
        // The scope is not tied to any lifecycle, so the block runs alongside the rest of onCreate
        // and nothing cancels it.
        CoroutineScope(Dispatchers.IO).launch {
            val accountManager = AccountManager(this@Index)
            try {
                // When offline the block returns without touching status, so status stays "".
                if (!this@Index.isOnline()) return@launch

                // 1. Sign in anonymously when no user is signed in
                if (!FirestoreRefs.isLoggedIn()) {
                    accountManager.signInAnonymously2()
                }

                // Collection is enabled whenever the device is online, before the login result is
                // checked.
                crashlytics.setCrashlyticsCollectionEnabled(true)

                // 2. Don't proceed if login still failed
                if (!FirestoreRefs.isLoggedIn()) {
                    status.value = "U_F"
                    return@launch
                }

                // 3. Fetch keys
                val srl = decodeSetting(FirestoreRefs.fetchAndStoreSetting(this@Index, "srl").trim())
                // Both fetched values are trimmed before decoding.
                val sey = decodeSetting(FirestoreRefs.fetchAndStoreSetting(this@Index, "sey").trim())

                // 4. Initialize Supabase
                val config = i9.e_2(srl, sey)
                config.g(s9.a_2.b)

                supabaseClient = config.d()
                // On this path status becomes "CONTINUE" only after supabaseClient has been
                // assigned.
                status.value = "CONTINUE"

            } catch (e: Exception) {
                Log.e(packageName, e.message.toString())
                database.logError(packageName, e)

                // Without server time, status still moves to "CONTINUE", even though
                // supabaseClient may be unassigned. Otherwise sign-in is retried and status is set
                // to "Restart app" whether or not the retry succeeds.
                if (!FirestoreRefs.hasServerTime()) {
                    status.value = "CONTINUE"
                }else{
                    try {
                        accountManager.signInAnonymously2()
                    }catch (err:Exception){
                        Log.e("ERROR APP",err.toString())
                        Exception(err)
                    }
                    status.value = "Restart app"
                }
            }
        }


        // From here on, setup runs on the main thread while the coroutine may still be working.
        preferenceHandle = PreferenceStore(this)
        initAds()
        DynamicColors.applyToActivitiesIfAvailable(this)
        readium = Readium(this)
        // storageDir has to be set before PublicationRetriever is built below, which receives it.
        storageDir = getStorageDir();
        databaseBookDao = RoomUtils.getDatabase(this).getReadingDatesDao()
        bookshelfRepository = HighlightSyncRepository()
        // The cache "downloads" path is deleted with its result ignored, and the same File is then
        // passed to PublicationRetriever as its temp directory.
        val tempDir = File(cacheDir, "downloads").also { tempDir ->
            try {
                tempDir.delete()
            }catch (err: Exception) {
                Timber.e(err)
                Exception(err)
            }
        }
        // When getOrNull yields nothing, null is passed as the LCP service.
        publicationRetriever =
            PublicationRetriever(
                applicationContext,
                readium.assetRetriever,
                readium.publicationOpener,
                readium.contentProtection.getOrNull() as LcpService?,
                storageDir,
                tempDir
            )
        // The reader shares the same bookshelfRepository instance and the navigator DataStore
        // defined above.
        readerRepository = ReaderRepository(
            this,
            readium,
            bookshelfRepository,
            navigatorPreferences
        )
    }

}
