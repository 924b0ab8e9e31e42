/*
 * Shows a list of author names in a RecyclerView, one title-bar row per string, in list order.
 * onBindViewHolder looks each string up by position and hands it to bindName, which sets the text,
 * the colour and the click callback. The list is held by reference and nothing here changes it.
 */
package app.books.items

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TitleBarBinding
import app.ui2.ViewHelpers

/**
 * Adapter for displaying author names.
 * A click passes the trimmed name to the callback.
 */
class AuthorNameAdapter(
    private val authorNamesList: ArrayList<String>,
    private val onClickName: (String) -> Unit
) : RecyclerView.Adapter<AuthorNameAdapter.AuthorNameViewHolder>() {
    
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): AuthorNameViewHolder {
        val binding = TitleBarBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return AuthorNameViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AuthorNameViewHolder, position: Int) {
        val authorName: String = authorNamesList.get(position)
        holder.bindName(authorName)
    }

    override fun getItemCount(): Int {
        return authorNamesList.size
    }

    open inner class AuthorNameViewHolder(private val binding: TitleBarBinding) :
        RecyclerView.ViewHolder(binding.getRoot()) {
        fun bindName(name: String) {
            // Trimming here and again in the listener keeps outer spaces off the screen and out of
            // the callback: "  abc " shows and passes "abc".
            binding.titleView.setText(name.trim())
            // The colour is set on every bind, so a recycled row never keeps a colour from its
            // earlier content.
            binding.titleView.setTextColor(
                ViewHelpers.resolveColor(
                    binding.titleView.getContext(),
                    ViewHelpers.textColorRes()
                )
            )
            binding.getRoot().setOnClickListener { v ->
                onClickName.invoke(
                    name.trim()
                )
            }
        }
    }
}
