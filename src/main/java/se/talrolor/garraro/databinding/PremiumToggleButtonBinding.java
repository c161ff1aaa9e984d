/*
 * Gives typed access to the four id-bearing views of the premium_toggle_button layout and to three
 * bindable variables: a loading flag, a selection flag and a subscription offer. The factories
 * inflate or bind that layout through ViewDataBinding. The concrete subclass implements the
 * setters and turns the variables into spinner visibility, background and texts.
 */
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

public abstract class PremiumToggleButtonBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ProgressBar loadingSpinner;

  @NonNull
  public final android.widget.TextView planName;

  @NonNull
  public final android.widget.TextView price;

  @NonNull
  public final android.widget.TextView topText;

  /**
   * A boxed Boolean, so it may be null. The implementation treats null the same as false.
   */
  @Bindable
  protected java.lang.Boolean mIsLoading;

  @Bindable
  protected java.lang.Boolean mIsSelected;

  /**
   * The offer supplies both the plan name and the monthly price text. When it is null, both texts
   * are cleared.
   */
  @Bindable
  protected se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer mOffer;

  /**
   * A subclass passes the four views in this order and a local field count that sizes the parent's
   * observed-field table.
   */
  protected PremiumToggleButtonBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ProgressBar loadingSpinner, android.widget.TextView planName, android.widget.TextView price, android.widget.TextView topText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingSpinner = loadingSpinner;
    this.planName = planName;
    this.price = price;
    this.topText = topText;
  }

  /**
   * The implementation stores the value, sets its dirty bit and schedules a rebind.
   */
  public abstract void setIsLoading(@Nullable java.lang.Boolean isLoading);

  @Nullable
  public java.lang.Boolean getIsLoading() {
    return mIsLoading;
  }

  public abstract void setIsSelected(@Nullable java.lang.Boolean isSelected);

  @Nullable
  public java.lang.Boolean getIsSelected() {
    return mIsSelected;
  }

  public abstract void setOffer(@Nullable se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer offer);

  @Nullable
  public se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer getOffer() {
    return mOffer;
  }

  /**
   * Inflates premium_toggle_button with the default component, under the caller's parent and
   * attach rules.
   */
  @NonNull
  public static PremiumToggleButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PremiumToggleButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PremiumToggleButtonBinding>inflateInternal(inflater, R.layout.premium_toggle_button, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and unattached. The caller adds the root view itself.
   */
  @NonNull
  public static PremiumToggleButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PremiumToggleButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PremiumToggleButtonBinding>inflateInternal(inflater, R.layout.premium_toggle_button, null, false, component);
  }

  /**
   * Binds a view already inflated from premium_toggle_button, using the default component.
   */
  public static PremiumToggleButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PremiumToggleButtonBinding bind(@NonNull View view, @Nullable Object component) {
    return (PremiumToggleButtonBinding)bind(component, view, R.layout.premium_toggle_button);
  }
}
