/*
 * Abstract data-binding base that holds the included rating card's binding in a public final
 * field, which subclass constructors set once after the ViewDataBinding superclass is initialised.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BaseContentBinding extends ViewDataBinding {
  @NonNull
  public final RatingCardBinding contentBinding;

  protected BaseContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RatingCardBinding contentBinding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentBinding = contentBinding;
  }
}
