/*
 * View binding for a LinearLayoutCompat screen with a play button, a header row, a title, a
 * RecyclerView list, a subtitle, a shimmer placeholder and a footer. bind looks up the children in
 * that order. The header row is bound as ImageRowBinding right after it is found, so its own
 * checks run before the later views are looked up. The first absent view ends binding with a
 * NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;

import app.resources.ResourceIdsFirst;

public final class ShimmerListBinding implements ViewBinding {
  /**
   * Root typed as LinearLayoutCompat, so getRoot returns that type.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Button playButton;

  /**
   * Nested binding for the included header row.
   */
  @NonNull
  public final ImageRowBinding headerRow;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final TextView subtitleView;

  /**
   * The ShimmerFrameLayout from the imported shimmer library is bound like any other child view.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerView;

  @NonNull
  public final TextView footerView;

  private ShimmerListBinding(@NonNull LinearLayoutCompat rootView, @NonNull Button playButton,
      @NonNull ImageRowBinding headerRow, @NonNull TextView titleView,
      @NonNull RecyclerView listView, @NonNull TextView subtitleView,
      @NonNull ShimmerFrameLayout shimmerView, @NonNull TextView footerView) {
    this.rootView = rootView;
    this.playButton = playButton;
    this.headerRow = headerRow;
    this.titleView = titleView;
    this.listView = listView;
    this.subtitleView = subtitleView;
    this.shimmerView = shimmerView;
    this.footerView = footerView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerListBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so a break leaves the failing one for the message below.
    missingId: {
      id = ResourceIdsFirst.play_button;
      Button playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = ResourceIdsFirst.header_row;
      View headerRow = ViewBindings.findChildViewById(rootView, id);
      if (headerRow == null) {
        break missingId;
      }
      ImageRowBinding binding_headerRow = ImageRowBinding.bind(headerRow);

      id = ResourceIdsFirst.list_title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ResourceIdsFirst.list_recycler;
      // The RecyclerView is only located here; bind sets no adapter or layout manager on it.
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = ResourceIdsFirst.list_subtitle;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = ResourceIdsFirst.shimmer_layout;
      ShimmerFrameLayout shimmerView = ViewBindings.findChildViewById(rootView, id);
      if (shimmerView == null) {
        break missingId;
      }

      id = ResourceIdsFirst.list_footer;
      TextView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayoutCompat; a plain LinearLayout root would
      // fail here.
      return new ShimmerListBinding((LinearLayoutCompat) rootView, playButton, binding_headerRow,
          titleView, listView, subtitleView, shimmerView, footerView);
    }
    // Reached only after a break; the failing id is resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
