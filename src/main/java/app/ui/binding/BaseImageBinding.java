/*
 * Abstract data-binding base that exposes one ImageView as a public final field, which subclass
 * constructors pass in after the ViewDataBinding superclass is initialised.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BaseImageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  protected BaseImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }
}
