/*
 * Binds ten child views of a screen layout to public final fields under a LinearLayout root; the
 * children are panels, a close button, a cover image, a CustomListView and several text views. The
 * class offers only bind, so the caller must supply a root already inflated from the matching
 * layout. bind checks the ten ids in declaration order and throws on the first miss, so a returned
 * binding has every field non-null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.development.wellefen.utilsapp.component.CustomListView;
import app.resources.ViewIds;

public final class ListScreenBinding implements ViewBinding {
    
    private final LinearLayout rootView;
    
    public final LinearLayout headerPanel;
    
    public final ImageButton closeButton;
    
    public final ImageView coverImage;
    
    public final LinearLayout contentPanel;
    
    public final CustomListView listView;
    
    public final TextView nameText;
    
    public final LinearLayout actionPanel;
    
    public final TextView infoOne;
    
    public final TextView infoTwo;
    
    public final TextView infoThree;
    
    /**
     * Private so that instances come only from bind, which has already checked that every argument
     * is non-null.
     */
    private ListScreenBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout headerPanel,
            @NonNull ImageButton closeButton,
            @NonNull ImageView coverImage,
            @NonNull LinearLayout contentPanel,
            @NonNull CustomListView listView,
            @NonNull TextView nameText,
            @NonNull LinearLayout actionPanel,
            @NonNull TextView infoOne,
            @NonNull TextView infoTwo,
            @NonNull TextView infoThree) {
        this.rootView = rootView;
                this.headerPanel = headerPanel;        this.closeButton = closeButton;        this.coverImage = coverImage;        this.contentPanel = contentPanel;        this.listView = listView;        this.nameText = nameText;        this.actionPanel = actionPanel;        this.infoOne = infoOne;        this.infoTwo = infoTwo;        this.infoThree = infoThree;        }
    
    /**
     * Returns the same view that was passed to bind, narrowed to LinearLayout by the cast in bind.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static ListScreenBinding bind(@NonNull View rootView) {
        // Reassigned before every lookup so that it names the last id tried. On success it goes
        // unused; on failure it feeds getResourceName below.
        int _dynChkId;
        missingId: {
        @NonNull LinearLayout headerPanel;
        _dynChkId = ViewIds.headerPanel;
        headerPanel = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (headerPanel == null) {
                    break missingId;        }
                        @NonNull ImageButton closeButton;
        _dynChkId = ViewIds.closeButton;
        closeButton = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (closeButton == null) {
                    break missingId;        }
                        @NonNull ImageView coverImage;
        _dynChkId = ViewIds.coverImage;
        coverImage = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (coverImage == null) {
                    break missingId;        }
                        @NonNull LinearLayout contentPanel;
        // contentPanel is read from the id ViewIds.profileContentPanel, so that id's name appears
        // in the message when the view is absent.
        _dynChkId = ViewIds.profileContentPanel;
        contentPanel = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (contentPanel == null) {
                    break missingId;        }
                        @NonNull CustomListView listView;
        // The generic findChildViewById result is assigned as a CustomListView, so a view with
        // this id of another type raises ClassCastException at this assignment instead of the
        // missing-view error.
        _dynChkId = ViewIds.listView;
        listView = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (listView == null) {
                    break missingId;        }
                        @NonNull TextView nameText;
        _dynChkId = ViewIds.nameText;
        nameText = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (nameText == null) {
                    break missingId;        }
                        @NonNull LinearLayout actionPanel;
        _dynChkId = ViewIds.actionPanel;
        actionPanel = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (actionPanel == null) {
                    break missingId;        }
                        @NonNull TextView infoOne;
        _dynChkId = ViewIds.infoOne;
        infoOne = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (infoOne == null) {
                    break missingId;        }
                        @NonNull TextView infoTwo;
        _dynChkId = ViewIds.infoTwo;
        infoTwo = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (infoTwo == null) {
                    break missingId;        }
                        @NonNull TextView infoThree;
        _dynChkId = ViewIds.infoThree;
        infoThree = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (infoThree == null) {
                    break missingId;        }
                        return new ListScreenBinding((LinearLayout) rootView, headerPanel, closeButton, coverImage, contentPanel, listView, nameText, actionPanel, infoOne, infoTwo, infoThree);
        }
        // getResourceName returns the full package:type/entry name of the id and throws
        // Resources.NotFoundException if the id has no resource. The annotation quiets the lint
        // check that expects an annotated resource id rather than a plain int.
        @SuppressWarnings("ResourceType")
        String resourceName=rootView.getResources().getResourceName(_dynChkId);
        // Only the first missing id is reported. For example, if closeButton and infoTwo are both
        // absent, the lookups stop at closeButton and infoTwo is never checked.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
}
