/*
 * Shows a list of social links as icons and shares the one that is tapped. The adapter passes each
 * SocialLinkItem to its view holder. The holder loads the item's drawable into the image view
 * through the injected ImageLoader and attaches a click listener. A tap hands the item's link and
 * social name to ShareHelper.shareLink.
 */
package app.follow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.resources.ResourceIdsSecond
import app.ui.binding.BaseImageBinding
import app.ui2.ImageLoader
import app.ui2.ShareHelper
import java.util.ArrayList

class SocialLinksAdapter(
    private val socialItems: ArrayList<SocialLinkItem>,
    private val glideUtils: ImageLoader,
    private val share: ShareHelper
): RecyclerView.Adapter<SocialLinksAdapter.SocialLinkViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SocialLinkViewHolder {
        val binding = DataBindingUtil.inflate<BaseImageBinding>(
            LayoutInflater.from(parent.context),
            ResourceIdsSecond.item_social_link,
            parent, false)
        return SocialLinkViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: SocialLinkViewHolder,
        position: Int
    ) {
        bindItem(holder, position)
    }

    /**
     * No method here replaces or edits the list, so the count follows only the list passed to the
     * constructor.
     */
    override fun getItemCount() = socialItems.size

    fun bindItem(
        holder: SocialLinkViewHolder,
        position: Int
    ) {
        val item = socialItems[position]
        holder.bind(item)
    }

    inner class SocialLinkViewHolder(private val binding: BaseImageBinding):
        RecyclerView.ViewHolder(binding.root) {
            fun bind(socialItem: SocialLinkItem) {
                glideUtils.loadResourceImage(
                    socialItem.drawableId,
                    binding.imageView)

                // The listener is replaced on each bind, so a recycled holder shares the item it
                // was last bound to rather than an earlier one.
                binding.root.setOnClickListener {
                    v -> onItemClick(socialItem, v)
                }
            }

            /**
             * The view parameter is not used; only the item's link and name reach ShareHelper.
             */
            private fun onItemClick(socialItem: SocialLinkItem,
                    view: View) {
                share.shareLink(socialItem.link,
                    socialItem.socialName)
            }

        }
}
