/*
 * Supplies ViewPager2 pages from fragments kept in the order they were added, and each page is the
 * stored instance at its index.
 */
package app.books.items

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ReaderFragmentAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
    private val fragments = ArrayList<Fragment>()

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    /**
     * Returns the result of ArrayList.add, which is true.
     */
    fun addFragment(fragment: Fragment): Boolean {
        return fragments.add(fragment)
    }

    fun clearFragments() {
        fragments.clear()
    }
}
