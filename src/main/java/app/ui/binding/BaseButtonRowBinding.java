/*
 * Declares the abstract data-binding class for a button row, exposing a progress bar, a primary
 * action button, an image and two text views as public final fields. The subclass constructor
 * fills them once, passing the binding component, root and observed-field count straight through
 * to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class BaseButtonRowBinding extends ViewDataBinding {
  public final ProgressBar progressBar;

  public final Button buttonActionPrimary;

  public final ImageView imageButtonprimary;

  public final TextView textButtonPrimary;

  public final TextView textButtonSecondary;

  protected BaseButtonRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, Button buttonActionPrimary, ImageView imageButtonprimary,
      TextView textButtonPrimary, TextView textButtonSecondary) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.buttonActionPrimary = buttonActionPrimary;
    this.imageButtonprimary = imageButtonprimary;
    this.textButtonPrimary = textButtonPrimary;
    this.textButtonSecondary = textButtonSecondary;
  }
}
