/*
 * Shows a user's books grouped by reading status, either as one status list in a frame or as four
 * tabbed pages (read, reading, to read, abandoned) in a ViewPager. onCreate reads the intent
 * extras first and then picks the mode. A blank or "null" status leads to updateStatus, which
 * fetches the four counts through the SearchViewModel, rebuilds the pages via showPage and
 * setupStatusFragments, and attaches the tab titles. Each page's change listener stores the
 * changed book and its new status in companion fields and retitles the tab it left and the tab it
 * entered.
 */
package app.development.wellefen.bookapp.ui.activity

import app.books.items.ReaderFragmentAdapter
import android.os.Bundle
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.development.wellefen.app.FirestoreRefs
import app.resources.LayoutIds
import app.ui.base.BaseActivity
import app.book.Book
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.ui2.ViewHelpers
import app.ui2.ViewModelHostActivity
import app.ui.binding.TabPagerBinding3
import app.ui.helpers.loadUserReader
import kotlinx.coroutines.launch
import search.SearchViewModel
import app.ui.statusbooks.StatusBooksFragment

class StatusListsActivity : BaseActivity() {
    private lateinit var binding: TabPagerBinding3
    private lateinit var userName: String
    private lateinit var userId: String
    private var readCount = 0
    private var readingCount = 0
    private var toReadCount = 0
    private var abandonedCount = 0
    private var pagerAdapter: ReaderFragmentAdapter? = null
    private var currentPosition = 0
    private var statusName = ""
    private var totalBooks = 0
    private lateinit var bookViewModel: SearchViewModel
    private var isOwnList = true
    private var userDisplayName = ""

    /**
     * Single-status mode. When the list reports a change, the listener writes a flag through
     * quaternaryHelper, counts the books again and puts that count in the title. On the user's own
     * list the name argument comes from loadUserReader rather than the intent's userName.
     */
    private fun openStatusFragment() {
        val fragment = StatusBooksFragment()
        fragment.setOnChangeListener { status ->
            fragment.lifecycleScope.launch { // Estás en el hilo principal
                quaternaryHelper.write("REFRE_US_BOO_FRAG_KEY", true)
                val totalBooksCount = countBooksByStatus(statusName)
                title = "$totalBooksCount libros ${getStatusLabel(statusName)}"
            }
        }
        val arguments = bundleOf(
            "ID" to userId,
            "name" to if (isOwnList) loadUserReader().name else userName,
            "STATUS_KEY" to statusName,
            "TOT_IT_KEY" to totalBooks
        )
        fragment.arguments = arguments
        replaceFragment(binding.frameContent.id, fragment)
    }

    /**
     * The four counts are fetched one after another. They must be set before setupStatusFragments
     * passes them as TOT_IT_KEY and before the mediator builds the tab titles from them.
     */
    private suspend fun fetchStatusCounts(
    ) {
        readCount = countBooksByStatus("Leído")
        readingCount = countBooksByStatus("Leyendo")
        toReadCount = countBooksByStatus("Por leer")
        abandonedCount = countBooksByStatus("Abandonado")
    }

    /**
     * Only the four known statuses reach the view model. Any other text, such as "Desmarcar",
     * returns 0 without a call.
     */
    private suspend fun countBooksByStatus(
        status: String,
    ): Int {
        val vm = bookViewModel
        return when (status) {
            "Leído" -> vm.getBookCount(status, isOwnList, userId)
            "Leyendo" -> vm.getBookCount(status, isOwnList, userId)
            "Por leer" -> vm.getBookCount(status, isOwnList, userId)
            "Abandonado" -> vm.getBookCount(status, isOwnList, userId)
            else -> 0
        }
    }

    /**
     * Positions must match the order in which setupStatusFragments adds the pages: 0 read, 1
     * reading, 2 to read, 3 abandoned.
     */
    private fun updateTabTitle(tab: TabLayout.Tab, i: Int) {
        tab.text = when (i) {
            0 -> "Leídos ($readCount)"
            1 -> "Leyendo ($readingCount)"
            2 -> "Por leer ($toReadCount)"
            3 -> "Abandonados ($abandonedCount)"
            else -> ""
        }
    }

    /**
     * On the own list the adapter's pages are cleared first, because showPage calls
     * setupStatusFragments, which appends four more pages. For another user's list nothing is
     * cleared and the tab container is shown instead.
     */
    private suspend fun updateStatus(newStatus: String = "Desmarcar") {
        if (!isOwnList) {
            ViewHelpers.showView(tabLayoutContainer)
        } else {
            if (newStatus == "Desmarcar") {
                pagerAdapter?.clearFragments()
            } else {
                if ((pagerAdapter?.itemCount ?: 0) > 0) {
                    pagerAdapter?.clearFragments()
                }
            }
        }
        fetchStatusCounts()
        showPage(currentPosition)
        setupTabLayout()
    }

    /**
     * Retitles a single tab without rebuilding the pager. An unknown status falls back to tab 0.
     * For example, "Leído" with 12 books gives "Leídos (12)", the same text updateTabTitle would
     * produce.
     */
    private fun startStatusUpdate(status: String) {
        if (status == "Desmarcar") return
        lifecycleScope.launch {
            val tabIndex = when (status) {
                "Leído" -> 0
                "Leyendo" -> 1
                "Por leer" -> 2
                "Abandonado" -> 3
                else -> 0
            }
            // Leaves the coroutine if the tab does not exist yet, for example before the mediator
            // is attached.
            val tab = binding.tabLayout.getTabAt(tabIndex) ?: return@launch
            val count = countBooksByStatus(status)
            tab.text = "${getStatusLabel(status)} ($count)"
        }
    }

    /**
     * Requires pagerAdapter to be already set by showPage, otherwise the !! throws. The order of
     * the addFragment calls fixes which status each tab index shows.
     */
    fun setupStatusFragments() {
        val adapter = pagerAdapter!!
        // For the own list the display name is loaded only once and then reused on later rebuilds.
        if (isOwnList && userDisplayName == "") {
            userDisplayName = loadUserReader().name
        }
        val fragmentRead = StatusBooksFragment()
        // Refresca la pestaña de origen y la del nuevo estado del libro
        fragmentRead.setOnChangeListener { data ->
            val newStatus = data.newStatus
            // The book and its new status are kept in the companion so they outlive this listener
            // call. The old tab is then retitled first, then the new one.
            sharedViewModel = data.book
            lastStatusKey = newStatus
            startStatusUpdate("Leído")
            startStatusUpdate(newStatus)
        }
        fragmentRead.arguments = Bundle().apply {
            putString("ID", userId)
            putString("name", userDisplayName)
            putString("STATUS_KEY", "Leído")
            putInt("TOT_IT_KEY", readCount)
        }
        adapter.addFragment(fragmentRead)

        val fragmentReading = StatusBooksFragment()
        fragmentReading.setOnChangeListener { data ->
            val newStatus = data.newStatus
            sharedViewModel = data.book
            lastStatusKey = newStatus
            startStatusUpdate("Leyendo")
            startStatusUpdate(newStatus)
        }
        fragmentReading.arguments = Bundle().apply {
            putString("ID", userId)
            putString("name", userDisplayName)
            putString("STATUS_KEY", "Leyendo")
            putInt("TOT_IT_KEY", readingCount)
        }
        adapter.addFragment(fragmentReading)

        val fragmentToRead = StatusBooksFragment()
        fragmentToRead.setOnChangeListener { data ->
            val newStatus = data.newStatus
            sharedViewModel = data.book
            lastStatusKey = newStatus
            startStatusUpdate("Por leer")
            startStatusUpdate(newStatus)
        }
        fragmentToRead.arguments = Bundle().apply {
            putString("ID", userId)
            putString("name", userDisplayName)
            putString("STATUS_KEY", "Por leer")
            putInt("TOT_IT_KEY", toReadCount)
        }
        adapter.addFragment(fragmentToRead)

        val fragmentAbandoned = StatusBooksFragment()
        fragmentAbandoned.setOnChangeListener { data ->
            val newStatus = data.newStatus
            sharedViewModel = data.book
            lastStatusKey = newStatus
            startStatusUpdate("Abandonado")
            startStatusUpdate(newStatus)
        }
        fragmentAbandoned.arguments = Bundle().apply {
            putString("ID", userId)
            putString("name", userDisplayName)
            putString("STATUS_KEY", "Abandonado")
            putInt("TOT_IT_KEY", abandonedCount)
        }
        adapter.addFragment(fragmentAbandoned)

    }

    fun readIntentExtras() {
        // A missing extra becomes the text "null", not an empty value.
        userId = intent.getStringExtra("ID") ?: "null"
        userName = intent.getStringExtra("userName") ?: "null"
        // A missing status becomes "null", which onCreate treats as tab mode. A missing position
        // opens the first tab.
        statusName = intent.getStringExtra("STA_NA_KEY") ?: "null"
        totalBooks = intent.getIntExtra("TOT_BOO_KYE", 0)
        currentPosition = intent.getIntExtra("CURR_POSI_KEY", 0)
    }

    fun setupTabLayout() {
        statusTabLayout = binding.tabLayout
        // The mediator asks updateTabTitle for each position when it attaches, so the titles show
        // the counts as they were at that moment.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            updateTabTitle(tab, position)
        }.attach()
    }

    fun showPage(position: Int) {
        // The existing adapter is reused across rebuilds, which is why updateStatus clears it
        // beforehand.
        pagerAdapter = pagerAdapter ?: ReaderFragmentAdapter(this)
        setupStatusFragments()
        binding.viewPager.apply {
            adapter = pagerAdapter
            setCurrentItem(position)
        }
    }

    companion object {
        lateinit var tabLayoutContainer: LinearLayout
        var sharedViewModel: Book? = null
        var lastStatusKey: String = ""
        lateinit var statusTabLayout: TabLayout
        fun getStatusLabel(status: String): String {
            // "Leído" becomes "Leídos" and "Abandonado" becomes "Abandonados". Every other status,
            // such as "Por leer", is returned unchanged.
            return if (status in listOf("Leído", "Abandonado")) "${status}s" else status
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before anything else because every later step depends on userId and
        // statusName.
        this.readIntentExtras()
        super.onCreate(savedInstanceState)
        val binding = TabPagerBinding3.bind(layoutInflater.inflate(LayoutIds.status_lists, null)).apply {
            setContentView(root)
            setupToolbar(root, toolbarDefault.root)
        }
        this.binding = binding
        bookViewModel = ViewModelHostActivity.getArgsViewModel(this)
        tabLayoutContainer = binding.linearTabContainer
        title = userName
        // Must be set before updateStatus or openStatusFragment runs, since the counts and the
        // name argument both depend on it.
        isOwnList = userId == FirestoreRefs.getCurrentUserId()
        // An empty status or the "null" placeholder from readIntentExtras means no single status
        // was requested, so the tabbed view is built.
        if (statusName in listOf("", "null")) {
            ViewHelpers.hideView(binding.frameContent)
            lifecycleScope.launch { updateStatus() }
        } else {
            // The subtitle uses the total passed in the intent and is not recounted here.
            supportActionBar?.subtitle = "$totalBooks libros ${getStatusLabel(statusName)}"
            ViewHelpers.hideView(tabLayoutContainer)
            ViewHelpers.showView(binding.frameContent)
            openStatusFragment()
        }
        createBackCallback()
    }
}
