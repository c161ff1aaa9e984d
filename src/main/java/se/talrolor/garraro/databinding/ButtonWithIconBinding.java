package se.talrolor.garraro.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ButtonWithIconBinding extends ViewDataBinding {
  protected ButtonWithIconBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
