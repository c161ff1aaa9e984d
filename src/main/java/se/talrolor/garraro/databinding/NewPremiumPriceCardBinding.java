/*
 * Base binding for the price card layout. It holds the four text views and the bindable offer, and
 * its static factories inflate or bind R.layout.new_premium_price_card. They return an instance
 * whose concrete class supplies setOffer and the view updates.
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

public abstract class NewPremiumPriceCardBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView originalPrice;

  @NonNull
  public final android.widget.TextView planName;

  @NonNull
  public final android.widget.TextView pricePerMonth;

  @NonNull
  public final android.widget.TextView salePrice;

  /**
   * Written only through a subclass's setOffer and read back by getOffer; it may be null.
   */
  @Bindable
  protected se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer mOffer;

  protected NewPremiumPriceCardBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView originalPrice, android.widget.TextView planName, android.widget.TextView pricePerMonth, android.widget.TextView salePrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.originalPrice = originalPrice;
    this.planName = planName;
    this.pricePerMonth = pricePerMonth;
    this.salePrice = salePrice;
  }

  /**
   * The implementation stores the offer and schedules a rebind; the text views change only when
   * bindings execute.
   */
  public abstract void setOffer(@Nullable se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer offer);

  @Nullable
  public se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer getOffer() {
    return mOffer;
  }

  @NonNull
  public static NewPremiumPriceCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent. attachToRoot decides whether the inflated card is
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewPremiumPriceCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NewPremiumPriceCardBinding>inflateInternal(inflater, R.layout.new_premium_price_card, root, attachToRoot, component);
  }

  @NonNull
  public static NewPremiumPriceCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add getRoot() to a view
    // hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewPremiumPriceCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<NewPremiumPriceCardBinding>inflateInternal(inflater, R.layout.new_premium_price_card, null, false, component);
  }

  public static NewPremiumPriceCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NewPremiumPriceCardBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view tree instead of inflating a new one; the cast assumes the view was
    // inflated from the price card layout.
    return (NewPremiumPriceCardBinding)bind(component, view, R.layout.new_premium_price_card);
  }
}
