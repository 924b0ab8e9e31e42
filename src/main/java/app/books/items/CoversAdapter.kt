/*
 * Shows one card per reading-status group of a user's books. Each card has up to four cover
 * images, the group's label and its book count. Rows are read by position from the list given to
 * the constructor, and the row count is that list's size. Tapping a card starts
 * StatusListsActivity with the current user's id, the group's status and its total, then applies a
 * fade-up transition on the same context.
 */
package app.books.items

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.bookapp.ui.activity.StatusListsActivity
import app.resources.ResourceIdsSecond
import app.ui.binding.ImageCardBinding
import app.ui.helpers.applyFadeUpTransition
import app.ui.helpers.startActivityWithBundle
import app.ui2.ImageLoader
import app.ui2.ViewHelpers
import androidx.core.os.bundleOf

/**
 * One ImageLoader instance loads the covers for every row, and the adapter's context is the one
 * that launches the status activity when a card is tapped.
 */
class CoversAdapter(
    private val context: Context,
    private val coversGroupsList: ArrayList<CoversGroupItem>,
    private val glideUtils: ImageLoader
) :
    RecyclerView.Adapter<CoversAdapter.CoversViewHolder>() {

    /**
     * Rows come from the user_books_list_item layout through data binding. attachToRoot is false
     * because RecyclerView attaches each row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoversViewHolder {
        // Usar DataBindingUtil.inflate
        val binding = DataBindingUtil.inflate<ImageCardBinding>(
            LayoutInflater.from(parent.context),
            ResourceIdsSecond.user_books_list_item,
            parent,
            false
        )
        return CoversViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CoversViewHolder, position: Int) {
        val coversItem = coversGroupsList[position]
        holder.bind(coversItem)
    }

    override fun getItemCount(): Int {
        return coversGroupsList.size
    }

    open inner class CoversViewHolder(private val binding: ImageCardBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Each of the four slots is handled in the same order: make the view visible if it is not,
         * then load the matching cover string or hide the view when that string is empty. The
         * visibility reset matters because a recycled holder may still have a slot hidden from an
         * earlier item.
         */
        fun bind(coversItem: CoversGroupItem) {
            // Show each cover, or hide its view when there is none

            if (!ViewHelpers.isViewVisible(binding.avatarLarge))
                ViewHelpers.showView(binding.avatarLarge)

            // For example, with cover1 and cover2 set and cover3 and cover4 empty, both avatars
            // get images and both icons end up hidden.
            if (coversItem.cover1.isNotEmpty()) {
                glideUtils.loadCover(coversItem.cover1, binding.avatarLarge)
            } else ViewHelpers.hideView(binding.avatarLarge)

            if (!ViewHelpers.isViewVisible(binding.avatarSmall))
                ViewHelpers.showView(binding.avatarSmall)

            if (coversItem.cover2.isNotEmpty()) {
                glideUtils.loadCover(coversItem.cover2, binding.avatarSmall)
            } else ViewHelpers.hideView(binding.avatarSmall)
            if (!ViewHelpers.isViewVisible(binding.iconLeft))
                ViewHelpers.showView(binding.iconLeft)
            if (coversItem.cover3.isNotEmpty()) {
                glideUtils.loadCover(coversItem.cover3, binding.iconLeft)
            } else ViewHelpers.hideView(binding.iconLeft)
            if (!ViewHelpers.isViewVisible(binding.iconRight))
                ViewHelpers.showView(binding.iconRight)
            if (coversItem.cover4.isNotEmpty()) {
                glideUtils.loadCover(coversItem.cover4, binding.iconRight)
            } else ViewHelpers.hideView(binding.iconRight)
            // Set the status name and the books count
            binding.titleText.text = StatusListsActivity.getStatusLabel(coversItem.status)

            // The count is plain text with a fixed suffix, so a totalBooks of 12 shows "12
            // libros".
            binding.subtitleText.text = "${coversItem.totalBooks} libros"

            // Handle click events
            binding.root.setOnClickListener {
                // Open the list of books with this status
                val bundle = bundleOf(
                    "ID" to FirestoreRefs.getCurrentUserId(),
                    "STA_NA_KEY" to coversItem.status,
                    "TOT_BOO_KYE" to coversItem.totalBooks,
                )
                // The user id is read when the card is tapped, not at bind time, so the bundle
                // carries whoever is signed in at the moment of the tap.
                context.startActivityWithBundle(StatusListsActivity::class.java, bundle)
                context.applyFadeUpTransition()
            }
        }
    }
}
