/*
 * Lists followed readers, each row showing a photo and a name, and opens a screen when a row is
 * tapped. setFollows swaps the list and redraws everything, and a null list shows nothing.
 * guestMode is fixed at construction and decides whether a tap opens the reader's profile with the
 * item's id or sends the user to the login screen.
 */
package app.books.items

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.development.wellefen.readerapp.ui.activity.LoginActivity
import app.development.wellefen.readerapp.ui.activity.ReaderProfileActivity
import app.ui.binding.IconTextBinding
import app.ui.helpers.startActivitySimple
import app.ui.helpers.startActivityWithExtra
import app.reader.FollowItem
import app.resources.ResourceIdsSecond
import app.ui2.ImageLoader

class FollowAdapter(
    private val context: Context,
    private val guestMode: Boolean,
    private var follows: ArrayList<FollowItem>?
) : RecyclerView.Adapter<FollowAdapter.FollowViewHolder>() {

    /**
     * Built on first use, which is the first bind, and then shared by all rows.
     */
    private val imageLoader by lazy { ImageLoader(context) }

    fun setFollows(follows: ArrayList<FollowItem>?) {
        this.follows = follows
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = follows?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowViewHolder {
        val binding: IconTextBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            ResourceIdsSecond.followItemLayout,
            parent,
            false
        )
        return FollowViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FollowViewHolder, position: Int) {
        // The !! holds because a null list gives zero items, so no position is bound.
        val item = follows!![position]
        holder.bindFollow(item)
    }

    inner class FollowViewHolder(private val binding: IconTextBinding) : RecyclerView.ViewHolder(binding.getRoot()) {
        fun bindFollow(itemFollow: FollowItem) {
            imageLoader.load(itemFollow.photoUrl, binding.imageProfile)
            binding.label.setText(itemFollow.name)
            binding.getRoot().setOnClickListener { v: View? ->
                if (!guestMode) {
                    // The reader's id travels under the key "ID".
                    startActivityWithExtra(
                        context,
                        ReaderProfileActivity::class.java, "ID", itemFollow.id
                    )
                } else {
                    startActivitySimple(context, LoginActivity::class.java)
                }
            }
        }
    }
}
