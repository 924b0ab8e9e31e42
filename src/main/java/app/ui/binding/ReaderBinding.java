/*
 * Binds the reader screen layout: a FrameLayout root with thirty public fields, twenty-six of them
 * single views and four of them nested bindings for included layouts. Callers either inflate the
 * layout through an inflate overload or bind an existing view; both routes end in bind. bind
 * resolves every id in declaration order and hands each included root to that layout's own bind.
 * It throws on the first missing id. Any exception from a nested bind propagates out unchanged and
 * stops the outer binding at that point.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ReaderBinding implements ViewBinding {
    
    /**
     * The root is typed FrameLayout because bind casts the given view to it, so the layout's
     * outermost element must be a FrameLayout or a subclass.
     */
    private final FrameLayout rootView;
    
    public final LinearLayout header;
    
    public final TextView title;
    
    public final Button actionButton;
    
    public final ProgressBar progressBar;
    
    public final FrameLayout contentFrame;
    
    public final FrameLayout overlayFrame;
    
    /**
     * A nested binding created from the view with id ViewIds.includedHeader; its own fields are
     * reached through this object rather than through this class.
     */
    public final ChartBinding includedHeader;
    
    public final ImageView thumbnail;
    
    public final ImageView icon;
    
    public final TextView subtitle;
    
    public final LinearLayoutCompat infoRow;
    
    public final LinearLayout leftPanel;
    
    public final LinearLayout rightPanel;
    
    public final LinearLayoutCompat tabBar;
    
    public final TextView label;
    
    public final TextView caption;
    
    public final ShimmerFrameLayout shimmerLayout;
    
    public final LinearLayout detailsPanel;
    
    public final LinearLayout footerPanel;
    
    public final ScrollView scrollView;
    
    public final LinearLayoutCompat toolbarRow;
    
    /**
     * controls and footer, like statusBar below, are nested bindings built from the views found
     * under ViewIds.controls, ViewIds.footer and ViewIds.statusBar.
     */
    public final RecyclerListBinding controls;
    
    public final IconLabelBarBinding footer;
    
    public final TextView statOne;
    
    public final TextView statTwo;
    
    public final TextView statThree;
    
    public final TextView statFour;
    
    public final TextView statFive;
    
    public final TextView statSix;
    
    public final FourCardsBinding statusBar;
    
    /**
     * Private so that only bind creates instances, after it has checked every argument for null.
     * The thirty-one parameters follow the field order.
     */
    private ReaderBinding(
            @NonNull FrameLayout rootView,
            @NonNull LinearLayout header,
            @NonNull TextView title,
            @NonNull Button actionButton,
            @NonNull ProgressBar progressBar,
            @NonNull FrameLayout contentFrame,
            @NonNull FrameLayout overlayFrame,
            @NonNull ChartBinding includedHeader,
            @NonNull ImageView thumbnail,
            @NonNull ImageView icon,
            @NonNull TextView subtitle,
            @NonNull LinearLayoutCompat infoRow,
            @NonNull LinearLayout leftPanel,
            @NonNull LinearLayout rightPanel,
            @NonNull LinearLayoutCompat tabBar,
            @NonNull TextView label,
            @NonNull TextView caption,
            @NonNull ShimmerFrameLayout shimmerLayout,
            @NonNull LinearLayout detailsPanel,
            @NonNull LinearLayout footerPanel,
            @NonNull ScrollView scrollView,
            @NonNull LinearLayoutCompat toolbarRow,
            @NonNull RecyclerListBinding controls,
            @NonNull IconLabelBarBinding footer,
            @NonNull TextView statOne,
            @NonNull TextView statTwo,
            @NonNull TextView statThree,
            @NonNull TextView statFour,
            @NonNull TextView statFive,
            @NonNull TextView statSix,
            @NonNull FourCardsBinding statusBar) {
        this.rootView = rootView;
                this.header = header;        this.title = title;        this.actionButton = actionButton;        this.progressBar = progressBar;        this.contentFrame = contentFrame;        this.overlayFrame = overlayFrame;        this.includedHeader = includedHeader;        this.thumbnail = thumbnail;        this.icon = icon;        this.subtitle = subtitle;        this.infoRow = infoRow;        this.leftPanel = leftPanel;        this.rightPanel = rightPanel;        this.tabBar = tabBar;        this.label = label;        this.caption = caption;        this.shimmerLayout = shimmerLayout;        this.detailsPanel = detailsPanel;        this.footerPanel = footerPanel;        this.scrollView = scrollView;        this.toolbarRow = toolbarRow;        this.controls = controls;        this.footer = footer;        this.statOne = statOne;        this.statTwo = statTwo;        this.statThree = statThree;        this.statFour = statFour;        this.statFive = statFive;        this.statSix = statSix;        this.statusBar = statusBar;        }
    
    /**
     * Returns the root that bind received, already cast to FrameLayout; it holds every view
     * exposed by the fields.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
    
    /**
     * Equivalent to inflate with a null parent and no attach. With no parent, the inflater cannot
     * derive layout params for the root from a container.
     */
    @NonNull
    public static ReaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static ReaderBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here, so the inflater returns the inflated root rather than
        // the parent. Attaching is done by the addView call instead, which needs a non-null parent
        // when attachToParent is true.
        @NonNull View root = inflater.inflate(LayoutIds.readerLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the fresh root whether or not it was attached. A layout missing any
        // required id therefore fails here after the view may already have been added to the
        // parent.
        return bind(root);
    }
    
    @NonNull
    public static ReaderBinding bind(@NonNull View rootView) {
        // Tracks the id being resolved, including the root id of each include. Ids checked inside
        // nested bind calls are not stored here.
        int _dynChkId;
        missingId: {
        @NonNull LinearLayout header;
        // Lookups run in the declaration order of the fields, starting with header. The first null
        // ends the labeled block, and later ids are never searched.
        _dynChkId = ViewIds.header;
        header = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (header == null) {
                    break missingId;        }
                        @NonNull TextView title;
        _dynChkId = ViewIds.title;
        title = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (title == null) {
                    break missingId;        }
                        @NonNull Button actionButton;
        _dynChkId = ViewIds.actionButton;
        actionButton = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (actionButton == null) {
                    break missingId;        }
                        @NonNull ProgressBar progressBar;
        _dynChkId = ViewIds.progressBar;
        progressBar = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (progressBar == null) {
                    break missingId;        }
                        @NonNull FrameLayout contentFrame;
        _dynChkId = ViewIds.contentFrame;
        contentFrame = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (contentFrame == null) {
                    break missingId;        }
                        @NonNull FrameLayout overlayFrame;
        _dynChkId = ViewIds.overlayFrame;
        overlayFrame = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (overlayFrame == null) {
                    break missingId;        }
                        // An include is found as a plain View first. Only after the null check is
                        // it passed to ChartBinding.bind, which receives the include's root rather
                        // than this layout's root.
                        @NonNull View _viewInclude_includedHeader;
        _dynChkId = ViewIds.includedHeader;
        _viewInclude_includedHeader = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (_viewInclude_includedHeader == null) {
                    break missingId;        }
                    // Any exception thrown by ChartBinding.bind is not caught here, so it leaves
                    // this method directly and skips the missing-view message below.
                    @NonNull ChartBinding includedHeader =  ChartBinding.bind(_viewInclude_includedHeader);
        @NonNull ImageView thumbnail;
        _dynChkId = ViewIds.thumbnail;
        thumbnail = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (thumbnail == null) {
                    break missingId;        }
                        @NonNull ImageView icon;
        _dynChkId = ViewIds.icon;
        icon = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (icon == null) {
                    break missingId;        }
                        @NonNull TextView subtitle;
        _dynChkId = ViewIds.subtitle;
        subtitle = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (subtitle == null) {
                    break missingId;        }
                        @NonNull LinearLayoutCompat infoRow;
        _dynChkId = ViewIds.infoRow;
        infoRow = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (infoRow == null) {
                    break missingId;        }
                        @NonNull LinearLayout leftPanel;
        _dynChkId = ViewIds.leftPanel;
        leftPanel = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (leftPanel == null) {
                    break missingId;        }
                        @NonNull LinearLayout rightPanel;
        _dynChkId = ViewIds.rightPanel;
        rightPanel = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (rightPanel == null) {
                    break missingId;        }
                        @NonNull LinearLayoutCompat tabBar;
        _dynChkId = ViewIds.tabBar;
        tabBar = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (tabBar == null) {
                    break missingId;        }
                        @NonNull TextView label;
        _dynChkId = ViewIds.label;
        label = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (label == null) {
                    break missingId;        }
                        @NonNull TextView caption;
        _dynChkId = ViewIds.caption;
        caption = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (caption == null) {
                    break missingId;        }
                        // The generic lookup assigns the result with an implicit cast to
                        // ShimmerFrameLayout. A view of another type under this id therefore
                        // causes ClassCastException instead of taking the missing-id path.
                        @NonNull ShimmerFrameLayout shimmerLayout;
        _dynChkId = ViewIds.shimmerLayout;
        shimmerLayout = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (shimmerLayout == null) {
                    break missingId;        }
                        @NonNull LinearLayout detailsPanel;
        _dynChkId = ViewIds.detailsPanel;
        detailsPanel = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (detailsPanel == null) {
                    break missingId;        }
                        @NonNull LinearLayout footerPanel;
        // footerPanel uses ViewIds.footerPanel while the footer binding below uses ViewIds.footer,
        // so the two fields are resolved from distinct ids.
        _dynChkId = ViewIds.footerPanel;
        footerPanel = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (footerPanel == null) {
                    break missingId;        }
                        @NonNull ScrollView scrollView;
        _dynChkId = ViewIds.scrollView;
        scrollView = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (scrollView == null) {
                    break missingId;        }
                        @NonNull LinearLayoutCompat toolbarRow;
        _dynChkId = ViewIds.toolbarRow;
        toolbarRow = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (toolbarRow == null) {
                    break missingId;        }
                        @NonNull View _viewInclude_controls;
        _dynChkId = ViewIds.controls;
        _viewInclude_controls = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (_viewInclude_controls == null) {
                    break missingId;        }
                    // Follows the same pattern as the header include: the view under
                    // ViewIds.controls must be present, and then RecyclerListBinding.bind binds
                    // its contents.
                    @NonNull RecyclerListBinding controls =  RecyclerListBinding.bind(_viewInclude_controls);
        @NonNull View _viewInclude_footer;
        // ViewIds.footer is the id whose view is handed to IconLabelBarBinding.bind as the footer
        // include.
        _dynChkId = ViewIds.footer;
        _viewInclude_footer = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (_viewInclude_footer == null) {
                    break missingId;        }
                    @NonNull IconLabelBarBinding footer =  IconLabelBarBinding.bind(_viewInclude_footer);
        // The six stat text views are resolved one after another, from ViewIds.statOne through
        // ViewIds.statSix. For example, if statFour is absent, statOne to statThree are found,
        // _dynChkId holds ViewIds.statFour, and statFive, statSix and statusBar are never
        // searched.
        @NonNull TextView statOne;
        _dynChkId = ViewIds.statOne;
        statOne = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (statOne == null) {
                    break missingId;        }
                        @NonNull TextView statTwo;
        _dynChkId = ViewIds.statTwo;
        statTwo = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (statTwo == null) {
                    break missingId;        }
                        @NonNull TextView statThree;
        _dynChkId = ViewIds.statThree;
        statThree = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (statThree == null) {
                    break missingId;        }
                        @NonNull TextView statFour;
        _dynChkId = ViewIds.statFour;
        statFour = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (statFour == null) {
                    break missingId;        }
                        @NonNull TextView statFive;
        _dynChkId = ViewIds.statFive;
        statFive = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (statFive == null) {
                    break missingId;        }
                        @NonNull TextView statSix;
        _dynChkId = ViewIds.statSix;
        statSix = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (statSix == null) {
                    break missingId;        }
                        @NonNull View _viewInclude_statusBar;
        // This is the last lookup. The statusBar include is bound by FourCardsBinding.bind only
        // after every earlier view has been found.
        _dynChkId = ViewIds.statusBar;
        _viewInclude_statusBar = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (_viewInclude_statusBar == null) {
                    break missingId;        }
                    @NonNull FourCardsBinding statusBar =  FourCardsBinding.bind(_viewInclude_statusBar);
        // Every lookup has succeeded at this point, so every argument is non-null. The cast to
        // FrameLayout is the last check and throws ClassCastException for any other root type.
        return new ReaderBinding((FrameLayout) rootView, header, title, actionButton, progressBar, contentFrame, overlayFrame, includedHeader, thumbnail, icon, subtitle, infoRow, leftPanel, rightPanel, tabBar, label, caption, shimmerLayout, detailsPanel, footerPanel, scrollView, toolbarRow, controls, footer, statOne, statTwo, statThree, statFour, statFive, statSix, statusBar);
        }
        // Reached only through a break, with _dynChkId naming the failed id. getResourceName turns
        // that id into the full resource name, or throws Resources.NotFoundException if the root's
        // resources do not know the id. The annotation quiets lint about passing a plain int as a
        // resource id.
        @SuppressWarnings("ResourceType")
        String resourceName=rootView.getResources().getResourceName(_dynChkId);
        // The failure surfaces as a NullPointerException, so callers that handle missing views
        // must catch that type. ClassCastException and Resources.NotFoundException can also escape
        // bind, as noted above.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
}
