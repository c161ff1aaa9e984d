/*
 * Declares the binding for the subscription sale layout: public final references to the buttons,
 * containers, text views, background image and an included price-card binding, plus a bindable
 * view model. The static inflate and bind overloads all resolve to the subscription_sale_fragment
 * layout and return a subclass that fills these fields through the protected constructor. A caller
 * inflates or binds first, then passes the view model through setViewModel. getViewModel returns
 * whatever mViewModel currently holds.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;
import se.talrolor.garraro.ui.common.CustomCropImageView;
import se.talrolor.garraro.ui.premium.SubscriptionSaleViewModel;

/**
 * The fields are final and set once, so they stay valid for the binding's lifetime.
 */
public abstract class SubscriptionSaleFragmentBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout allOffersButton;

  @NonNull
  public final LinearLayout bottomInfoContainer;

  @NonNull
  public final FrameLayout buyPremiumButton;

  @NonNull
  public final FrameLayout closeButtonContainer;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout discoverButtonContainer;

  @NonNull
  public final TextView discoverButtonTitle;

  @NonNull
  public final TextView finePrint;

  @NonNull
  public final CustomCropImageView imageBackground;

  /**
   * This is a nested binding for an included layout rather than a plain view, so the card's views
   * are reached through its own fields.
   */
  @NonNull
  public final NewPremiumPriceCardBinding offerCard;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout topButtonsContainer;

  /**
   * Stays null until a subclass assigns it. getViewModel returns it unchanged.
   */
  @Bindable
  protected SubscriptionSaleViewModel mViewModel;

  /**
   * Takes every bound view already cast to its type, in the order the fields are declared.
   * _localFieldCount is passed on to the base class for observable tracking.
   */
  protected SubscriptionSaleFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout allOffersButton, LinearLayout bottomInfoContainer,
      FrameLayout buyPremiumButton, FrameLayout closeButtonContainer, TextView description,
      LinearLayout discoverButtonContainer, TextView discoverButtonTitle, TextView finePrint,
      CustomCropImageView imageBackground, NewPremiumPriceCardBinding offerCard, TextView subtitle,
      TextView title, LinearLayout topButtonsContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allOffersButton = allOffersButton;
    this.bottomInfoContainer = bottomInfoContainer;
    this.buyPremiumButton = buyPremiumButton;
    this.closeButtonContainer = closeButtonContainer;
    this.description = description;
    this.discoverButtonContainer = discoverButtonContainer;
    this.discoverButtonTitle = discoverButtonTitle;
    this.finePrint = finePrint;
    this.imageBackground = imageBackground;
    this.offerCard = offerCard;
    this.subtitle = subtitle;
    this.title = title;
    this.topButtonsContainer = topButtonsContainer;
  }

  /**
   * Abstract, so the concrete binding decides how the model is stored and when the views rebind.
   */
  public abstract void setViewModel(@Nullable SubscriptionSaleViewModel viewModel);

  @Nullable
  public SubscriptionSaleViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static SubscriptionSaleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the process-wide default component, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use DataBindingUtil.setDefaultComponent to set a default DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static SubscriptionSaleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies the layout parameters. When attachToRoot is true, the inflated view is also
    // added to it.
    return ViewDataBinding.<SubscriptionSaleFragmentBinding>inflateInternal(inflater, R.layout.subscription_sale_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static SubscriptionSaleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use DataBindingUtil.setDefaultComponent to set a default DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static SubscriptionSaleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view gets no layout parameters until it is added to a
    // container.
    return ViewDataBinding.<SubscriptionSaleFragmentBinding>inflateInternal(inflater, R.layout.subscription_sale_fragment, null, false, component);
  }

  @NonNull
  public static SubscriptionSaleFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use DataBindingUtil.setDefaultComponent to set a default DataBindingComponent.
   */
  @Deprecated
  public static SubscriptionSaleFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view inflated from subscription_sale_fragment. The cast relies on that
    // layout producing this binding type.
    return (SubscriptionSaleFragmentBinding)bind(component, view, R.layout.subscription_sale_fragment);
  }
}
