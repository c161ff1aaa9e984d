/*
 * Abstract binding with one public field, the AnimatedBorderView of its layout, set once by the
 * protected constructor after the component, root and local field count are passed to
 * ViewDataBinding.
 */
package se.talrolor.garraro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.ui.components.AnimatedBorderView;

public abstract class RecenterButtonBinding extends ViewDataBinding {
  @NonNull
  public final AnimatedBorderView animatedBorder;

  protected RecenterButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AnimatedBorderView animatedBorder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animatedBorder = animatedBorder;
  }
}
