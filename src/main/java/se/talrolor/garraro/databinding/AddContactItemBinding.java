package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import se.talrolor.garraro.R;

public abstract class AddContactItemBinding extends ViewDataBinding {
  @NonNull
  public final androidx.cardview.widget.CardView cardView2;

  @Bindable
  protected android.view.View.OnClickListener mOnClick;

  protected AddContactItemBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.cardview.widget.CardView cardView2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView2 = cardView2;
  }

  public abstract void setOnClick(@Nullable android.view.View.OnClickListener onClick);

  @Nullable
  public android.view.View.OnClickListener getOnClick() {
    return mOnClick;
  }

  @NonNull
  public static AddContactItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddContactItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AddContactItemBinding>inflateInternal(inflater, R.layout.add_contact_item, root, attachToRoot, component);
  }

  @NonNull
  public static AddContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddContactItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<AddContactItemBinding>inflateInternal(inflater, R.layout.add_contact_item, null, false, component);
  }

  public static AddContactItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddContactItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (AddContactItemBinding)bind(component, view, R.layout.add_contact_item);
  }
}
