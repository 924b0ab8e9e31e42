/*
 * Shows saved searches in a RecyclerView of simple one-line rows and narrows them as the user
 * types. suggestions keeps the full list while shown holds what is on screen. The Filter matches
 * against the full list and replaces shown, and a tap hands the chosen text back paired with true.
 */
package app.sets

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.text.fold

/**
 * Earlier searches that contain the typed text, ignoring case and accents. Tapping one hands it
 * back with true, to be searched at once.
 */
class SuggestionsAdapter(
    private val context: Context,
    private var suggestions: List<String>?,
    private val onSuggestionSelected: (Pair<String, Boolean>) -> Unit
) : RecyclerView.Adapter<SuggestionsAdapter.SuggestionViewHolder>(), Filterable {

    private var shown: List<String> = suggestions.orEmpty()

    /**
     * Replacing the list also clears any filter in effect, since shown becomes the whole new list.
     */
    fun updateSuggestions(suggestions: List<String>?) {
        this.suggestions = suggestions
        shown = suggestions.orEmpty()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = shown.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionViewHolder =
        SuggestionViewHolder(
            LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)
        )

    override fun onBindViewHolder(holder: SuggestionViewHolder, position: Int) {
        val suggestion = shown[position]
        holder.text.text = suggestion
        holder.itemView.setOnClickListener { onSuggestionSelected(Pair(suggestion, true)) }
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // The typed text and each entry are lowercased and stripped of accents the same way,
            // so "tit" matches "Título". An empty or null constraint becomes "" and matches every
            // entry.
            val typed = constraint?.toString().orEmpty().lowercase().fold().trim()
            val matches = suggestions.orEmpty().filter { it.lowercase().fold().contains(typed) }
            return FilterResults().apply {
                values = matches
                count = matches.size
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Null results, or values that are not a list, leave the shown list empty.
            shown = results?.values as? List<String> ?: emptyList()
            notifyDataSetChanged()
        }
    }

    class SuggestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text: TextView = itemView.findViewById(android.R.id.text1)
    }
}
