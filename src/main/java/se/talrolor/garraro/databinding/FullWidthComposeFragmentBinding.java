/*
 * Gives typed access to the ComposeView of the full_width_compose_fragment layout. Its one inflate
 * method builds the binding through inflateInternal with the default binding component.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;

public abstract class FullWidthComposeFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView composeView;

  protected FullWidthComposeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, ComposeView composeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeView = composeView;
  }

  @NonNull
  public static FullWidthComposeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated layout to root. With false, adding it is left to the
    // caller.
    return ViewDataBinding.<FullWidthComposeFragmentBinding>inflateInternal(inflater, R.layout.full_width_compose_fragment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
