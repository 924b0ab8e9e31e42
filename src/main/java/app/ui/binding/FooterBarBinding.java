/*
 * Binds the footer_bar views found under a root view. bind looks up the message and the retry
 * button by id and builds the binding, or throws an exception naming the first view it could not
 * find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIdsFirst;

/**
 * Holds the views of the footer_bar layout: a message and a retry button.
 */
public final class FooterBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageTV;

  @NonNull
  public final Button retryButton;

  private FooterBarBinding(@NonNull LinearLayout rootView, @NonNull TextView messageTV,
      @NonNull Button retryButton) {
    this.rootView = rootView;
    this.messageTV = messageTV;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterBarBinding bind(@NonNull View rootView) {
    int id = ResourceIdsFirst.messageTV;
    TextView messageTV = ViewBindings.findChildViewById(rootView, id);
    if (messageTV != null) {
      id = ResourceIdsFirst.retryButton;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton != null) {
        // The root itself must be a LinearLayout; any other root type fails this cast.
        return new FooterBarBinding((LinearLayout) rootView, messageTV, retryButton);
      }
    }
    // id still holds the id of the lookup that failed. So when messageTV is missing, its name is
    // reported and retryButton is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
