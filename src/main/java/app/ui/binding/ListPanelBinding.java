/*
 * Gives typed access to the four children of a list panel layout: header and empty-state text
 * views, a RecyclerView and a footer LinearLayoutCompat. bind is the single entry point. It runs
 * the lookups in field order and stops at the first id that returns null, turning that id into an
 * exception message. If every lookup succeeds, it wraps the root and the four views in a new
 * instance.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ViewIds;

public final class ListPanelBinding implements ViewBinding {
    
    private final LinearLayoutCompat rootView;
    
    public final TextView headerText;
    
    public final TextView emptyText;
    
    public final RecyclerView recyclerView;
    
    public final LinearLayoutCompat footerPanel;
    
    private ListPanelBinding(
            @NonNull LinearLayoutCompat rootView,
            @NonNull TextView headerText,
            @NonNull TextView emptyText,
            @NonNull RecyclerView recyclerView,
            @NonNull LinearLayoutCompat footerPanel) {
        this.rootView = rootView;
                this.headerText = headerText;        this.emptyText = emptyText;        this.recyclerView = recyclerView;        this.footerPanel = footerPanel;        }
    
    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
    
    @NonNull
    public static ListPanelBinding bind(@NonNull View rootView) {
        // Each lookup overwrites this before searching, so when a break leaves the labeled block
        // it still holds the id of the failed lookup. For example, if headerText and emptyText are
        // found but recyclerView is not, it equals ViewIds.recyclerView when the message is built.
        int _dynChkId;
        missingId: {
        @NonNull TextView headerText;
        _dynChkId = ViewIds.headerText;
        headerText = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (headerText == null) {
                    break missingId;        }
                        @NonNull TextView emptyText;
        _dynChkId = ViewIds.emptyText;
        emptyText = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (emptyText == null) {
                    break missingId;        }
                        @NonNull RecyclerView recyclerView;
        _dynChkId = ViewIds.recyclerView;
        recyclerView = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (recyclerView == null) {
                    break missingId;        }
                        @NonNull LinearLayoutCompat footerPanel;
        // The footerPanel field comes from the view whose id is ViewIds.listFooterPanel.
        _dynChkId = ViewIds.listFooterPanel;
        footerPanel = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (footerPanel == null) {
                    break missingId;        }
                        // The root must be a LinearLayoutCompat; the cast throws
                        // ClassCastException otherwise.
                        return new ListPanelBinding((LinearLayoutCompat) rootView, headerText, emptyText, recyclerView, footerPanel);
        }
        @SuppressWarnings("ResourceType")
        String resourceName=rootView.getResources().getResourceName(_dynChkId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
}
