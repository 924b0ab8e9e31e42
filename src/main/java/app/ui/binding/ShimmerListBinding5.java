/*
 * Binds a layout with a LinearLayoutCompat root, a shimmer placeholder, a backdrop include, a
 * header text, a RecyclerView and a toolbar include. inflate builds the tree and calls bind, which
 * resolves the five children in a fixed order and wraps the two includes in ImageRowBinding and
 * ToolbarBinding as soon as each is found. The first absent ID ends binding with a
 * NullPointerException naming it; otherwise every public field is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import app.resources.ResourceIdsFirst;
import app.resources.ResourceIdsSecond;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ShimmerListBinding5 implements ViewBinding {
  private final LinearLayoutCompat rootView;

  public final ShimmerFrameLayout includeShimmer;

  public final ImageRowBinding listBackdrop;

  public final TextView listHeader;

  public final RecyclerView listRecycler;

  public final ToolbarBinding toolbarDefault;

  private ShimmerListBinding5(LinearLayoutCompat rootView,
      ShimmerFrameLayout includeShimmer, ImageRowBinding listBackdrop,
      TextView listHeader, RecyclerView listRecycler,
      ToolbarBinding toolbarDefault) {
    this.rootView = rootView;
    this.includeShimmer = includeShimmer;
    this.listBackdrop = listBackdrop;
    this.listHeader = listHeader;
    this.listRecycler = listRecycler;
    this.toolbarDefault = toolbarDefault;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  public static ShimmerListBinding5 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ShimmerListBinding5 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only lends layout params; a null parent with attachToParent
    // true fails at addView.
    View root = inflater.inflate(ResourceIdsSecond.shimmer_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ShimmerListBinding5 bind(View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    // The order of steps decides which ID is reported: shimmer, backdrop, header, recycler,
    // toolbar; e.g. a layout lacking both list_header and toolbar_default reports list_header.
    missingId: {
      id = ResourceIdsFirst.include_shimmer;
      ShimmerFrameLayout includeShimmer =
          (ShimmerFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (includeShimmer == null) {
        break missingId;
      }

      id = ResourceIdsFirst.list_backdrop;
      View listBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (listBackdrop == null) {
        break missingId;
      }
      // The backdrop view is passed whole to ImageRowBinding.bind, which resolves the include's
      // own children; its exceptions propagate out of this method.
      ImageRowBinding binding_listBackdrop = ImageRowBinding.bind(listBackdrop);

      id = ResourceIdsFirst.list_header;
      TextView listHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listHeader == null) {
        break missingId;
      }

      id = ResourceIdsFirst.list_recycler;
      RecyclerView listRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (listRecycler == null) {
        break missingId;
      }

      id = ResourceIdsFirst.toolbar_default;
      View toolbarDefault = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDefault == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarDefault = ToolbarBinding.bind(toolbarDefault);

      // rootView is cast to LinearLayoutCompat only here, after every lookup has succeeded.
      return new ShimmerListBinding5((LinearLayoutCompat) rootView, includeShimmer,
          binding_listBackdrop, listHeader, listRecycler, binding_toolbarDefault);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
