/*
 * Binds a search bar layout with a LinearLayout root holding an EditText, clear and submit buttons
 * and a hint text view. There is no inflate method, so the layout must already be inflated; bind
 * looks up the four ids in order and throws a NullPointerException naming the first one it cannot
 * find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.ResourceIdsFirst;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding class for a search input layout.
 */
public final class SearchBarBinding implements ViewBinding {
    private final LinearLayout root;

    public final EditText searchInput;

    public final Button clearButton;

    public final Button submitButton;

    public final TextView hintView;

    private SearchBarBinding(LinearLayout root, EditText searchInput,
        Button clearButton, Button submitButton, TextView hintView) {
        this.root = root;
        this.searchInput = searchInput;
        this.clearButton = clearButton;
        this.submitButton = submitButton;
        this.hintView = hintView;
    }

    public static SearchBarBinding bind(View root) {
        // Tracks the id being searched; for example, with input_search and button_clear present
        // but button_search absent, the message names button_search.
        int missingIdResource = ResourceIdsFirst.input_search;
        EditText searchInput = (EditText) ViewBindings.findChildViewById(root, ResourceIdsFirst.input_search);
        if (searchInput != null) {
            missingIdResource = ResourceIdsFirst.button_clear;
            // A view under button_clear that is not a Button fails with ClassCastException
            // instead.
            Button clearButton = (Button) ViewBindings.findChildViewById(root, ResourceIdsFirst.button_clear);
            if (clearButton != null) {
                missingIdResource = ResourceIdsFirst.button_search;
                Button submitButton = (Button) ViewBindings.findChildViewById(root, ResourceIdsFirst.button_search);
                if (submitButton != null) {
                    missingIdResource = ResourceIdsFirst.text_search_hint;
                    TextView hintView = (TextView) ViewBindings.findChildViewById(root, ResourceIdsFirst.text_search_hint);
                    if (hintView != null) {
                        // root must be a LinearLayout, or this cast fails after all four lookups
                        // succeed.
                        return new SearchBarBinding((LinearLayout) root, searchInput, clearButton, submitButton, hintView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: "
            + root.getResources().getResourceName(missingIdResource));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
