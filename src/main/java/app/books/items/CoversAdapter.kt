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
 * Adapter for the status cards. Each card shows up to four covers, the status name and the number
 * of books.
 */
class CoversAdapter(
    private val context: Context,
    private val coversGroupsList: ArrayList<CoversGroupItem>,
    private val glideUtils: ImageLoader
) :
    RecyclerView.Adapter<CoversAdapter.CoversViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoversViewHolder {
        // Usar DataBindingUtil.inflate
        val binding = DataBindingUtil.inflate<ImageCardBinding>(
            LayoutInflater.from(parent.context),
            ResourceIdsSecond.coversGroupCard,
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

        fun bind(coversItem: CoversGroupItem) {
            // Show each cover, or hide its view when there is none

            if (!ViewHelpers.isViewVisible(binding.cover1IV))
                ViewHelpers.showView(binding.cover1IV)

            // An empty URL means there is no cover for this slot, and the slot is hidden instead
            // of loaded.
            if (coversItem.cover1.isNotEmpty()) {
                glideUtils.load(coversItem.cover1, binding.cover1IV)
            } else ViewHelpers.hideView(binding.cover1IV)

            if (!ViewHelpers.isViewVisible(binding.cover2IV))
                ViewHelpers.showView(binding.cover2IV)

            if (coversItem.cover2.isNotEmpty()) {
                glideUtils.load(coversItem.cover2, binding.cover2IV)
            } else ViewHelpers.hideView(binding.cover2IV)
            if (!ViewHelpers.isViewVisible(binding.cover3IV))
                ViewHelpers.showView(binding.cover3IV)
            if (coversItem.cover3.isNotEmpty()) {
                glideUtils.load(coversItem.cover3, binding.cover3IV)
            } else ViewHelpers.hideView(binding.cover3IV)
            if (!ViewHelpers.isViewVisible(binding.cover4IV))
                ViewHelpers.showView(binding.cover4IV)
            if (coversItem.cover4.isNotEmpty()) {
                glideUtils.load(coversItem.cover4, binding.cover4IV)
            } else ViewHelpers.hideView(binding.cover4IV)
            // Set the status name and the books count
            binding.titleText.text = StatusListsActivity.statusName(coversItem.status)

            // The count text always uses the plural "libros", even when there is exactly one book.
            binding.subtitleText.text = "${coversItem.totalBooks} libros"

            // Handle click events
            binding.root.setOnClickListener {
                // Open the list of books with this status
                val bundle = bundleOf(
                    "ID" to FirestoreRefs.currentUserId(),
                    "STA_NA_KEY" to coversItem.status,
                    "TOT_BOO_KYE" to coversItem.totalBooks,
                )
                context.startActivityWithBundle(StatusListsActivity::class.java, bundle)
                // The transition is applied after the activity is started, so it animates the move
                // into the new screen.
                context.applyFadeUpTransition()
            }
        }
    }
}
