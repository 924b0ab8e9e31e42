/*
 * Shows a user's follow lists in two tabs, following first and followers second, and opens on the
 * tab the caller asked for. onCreate reads the extras into fields and companion values, builds the
 * pager with two FollowListFragment pages, then attaches tab titles that show the counts. The user
 * id, the counts and a FollowRepository live in the companion object. They are therefore shared by
 * every instance and overwritten by each new onCreate.
 */
package app.development.wellefen.bookapp.ui.activity

import app.books.items.ReaderFragmentAdapter
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.ui.base.BaseActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.ui.binding.TabPagerBinding2
import app.ui.fragment.FollowListFragment
import app.development.wellefen.app.FirestoreRefs
import kotlinx.coroutines.launch
import app.auth.FollowRepository

class FollowListActivity : BaseActivity() {

    // =========== VARIABLES ===========
    private lateinit var binding: TabPagerBinding2
    private var pagerAdapter: ReaderFragmentAdapter? = null
    private lateinit var userName: String
    private lateinit var listType: String
    private var isOwnProfile = true
    private var listTypeIndex = 0


    // =========== FUNCIONES ===========
    open fun addFragments() {
        // Page order sets the tab mapping: index 0 gets the following flag true and index 1 false,
        // matching formatTabTitle and listTypeIndex.
        pagerAdapter!!.addFragment(FollowListFragment().apply {
            arguments = bundleOf().apply {
                putString("ID", FollowListActivity.id)
                putBoolean("IS_FOLLOWING_TYPE_KEY", true)
            }
        })

        pagerAdapter!!.addFragment(FollowListFragment().apply {
            arguments = bundleOf().apply {
                putString("ID", FollowListActivity.id)
                putBoolean("IS_FOLLOWING_TYPE_KEY", false)
            }
        })
    }

    private fun formatTabTitle(tab: TabLayout.Tab, position: Int) {
        // Example: with followingCount 3, tab 0 reads "Siguiendo (3)"; any position other than 0
        // gets the followers title.
        tab.text = if (position == 0) {
            "Siguiendo ($followingCount)"
        } else {
            "Seguidores ($followersCount)"
        }
    }

    open fun setupTabs() {
        // attach needs the pager adapter already set, so this must run after setupPager.
        TabLayoutMediator(binding.tabs, binding.pager) { tab, position ->
            formatTabTitle(tab, position)
        }.attach()
    }

    open fun setupPager(pagerIndex: Int) {
        pagerAdapter = ReaderFragmentAdapter(this)
        addFragments()

        binding.pager.apply {
            adapter = pagerAdapter
            currentItem = pagerIndex
        }
    }


    // =========== FUNCIONES ===========
    open fun readIntentExtras() {
        intent.apply {
            // toString() turns a missing extra into the text "null" rather than null.
            id = getStringExtra("ID").toString()
            userName = getStringExtra("userName").toString()
            listType = getStringExtra("F_L_TYPE_KEY").toString()

            followingCount = getIntExtra("C_FWINGS_KEY", 0)
            followersCount = getIntExtra("C_FERS_KEY", 0)

            // Only the exact text "FOLLOWING_LIST_TYPE" opens the first tab; any other value,
            // including a missing extra, opens the followers tab.
            listTypeIndex = if (listType == "FOLLOWING_LIST_TYPE") {
                0
            } else {
                1
            }
        }
    }


    // =========== CALLBACKS ===========
    override fun onCreate(savedInstanceState: Bundle?) {
        readIntentExtras()
        super.onCreate(savedInstanceState)
        binding = TabPagerBinding2.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.root, binding.toolbar.root, userName)
        // True only when the id from the intent equals the signed-in user's id.
        isOwnProfile = id == FirestoreRefs.getCurrentUserId()

        // Assigned before the pager creates its fragments.
        followViewModel = FollowRepository()

        lifecycleScope.launch {
            setupPager(listTypeIndex)
            setupTabs()
        }

        createBackCallback()
    }


    // =========== COMPANION OBJECT ===========
    companion object {
        lateinit var followViewModel: FollowRepository
        lateinit var id: String

        /**
         * The latest readIntentExtras call sets these, and formatTabTitle reads them when the tabs
         * are attached.
         */
        var followingCount = 0
        var followersCount = 0
        private var cachedText = ""
    }
}
