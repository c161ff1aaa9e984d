/*
 * Gives typed access to every view and included sub-binding in the premium_info_fragment layout,
 * plus one bindable variable, the prioritized sale offer. The static inflate and bind factories
 * pass that layout id to ViewDataBinding, which builds the concrete subclass. That subclass fills
 * the final fields through the protected constructor and implements the abstract setter. A caller
 * inflates or binds, sets the offer, and the subclass then refreshes the views that depend on it.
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

/**
 * All view fields are final and are assigned once, in the constructor. Fields typed as another
 * binding class stand for an included layout, so their inner views are reached through that nested
 * binding rather than directly.
 */
public abstract class PremiumInfoFragmentBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView bottomViewDescription;

  @NonNull
  public final android.widget.TextView bottomViewTitle;

  @NonNull
  public final se.talrolor.garraro.databinding.BottomButtonsBinding buttons;

  /**
   * Each DefaultButtonBinding field wraps a separate include of the default_button layout. Each
   * has its own views and its own pending bindings, which the subclass runs after its own.
   */
  @NonNull
  public final se.talrolor.garraro.databinding.DefaultButtonBinding chooseSubscriptionButton;

  @NonNull
  public final android.widget.FrameLayout closeButtonContainer;

  @NonNull
  public final android.widget.ImageView closeButtonImage;

  @NonNull
  public final android.widget.FrameLayout closeButtonOverlayContainer;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView longList;

  @NonNull
  public final android.widget.LinearLayout newBottomView;

  @NonNull
  public final android.widget.LinearLayout oldBottomView;

  @NonNull
  public final android.widget.TextView policyLink;

  @NonNull
  public final se.talrolor.garraro.databinding.DefaultButtonBinding quickBuyButton;

  @NonNull
  public final android.widget.LinearLayout quickBuyButtonsContainer;

  @NonNull
  public final android.widget.ProgressBar quickBuyButtonSpinner;

  @NonNull
  public final se.talrolor.garraro.databinding.DefaultButtonBinding quickBuySkipButton;

  @NonNull
  public final android.view.View quickBuySkipButtonSpacer;

  @NonNull
  public final android.widget.ScrollView scrollView;

  @NonNull
  public final android.widget.FrameLayout scrollViewContainer;

  @NonNull
  public final se.talrolor.garraro.databinding.BottomButtonsBinding seeAllButton;

  /**
   * The three subscription toggles are separate premium_toggle_button includes. Each holds its own
   * offer, selection and loading state, set through its own binding.
   */
  @NonNull
  public final se.talrolor.garraro.databinding.PremiumToggleButtonBinding subscription1;

  @NonNull
  public final se.talrolor.garraro.databinding.PremiumToggleButtonBinding subscription2;

  @NonNull
  public final se.talrolor.garraro.databinding.PremiumToggleButtonBinding subscription3;

  @NonNull
  public final android.widget.LinearLayout toggleButtonsContainer;

  @NonNull
  public final se.talrolor.garraro.databinding.DefaultButtonBinding toggleBuyButton;

  @NonNull
  public final android.widget.ProgressBar toggleBuyButtonSpinner;

  @NonNull
  public final se.talrolor.garraro.databinding.DefaultButtonBinding toggleSkipButton;

  @NonNull
  public final android.webkit.WebView webView;

  @NonNull
  public final android.widget.FrameLayout webViewContainer;

  /**
   * A ComposeView lets Compose UI be placed inside this view-based layout, here stacked in the web
   * view container.
   */
  @NonNull
  public final androidx.compose.ui.platform.ComposeView webViewLoadingOverlay;

  /**
   * Written by the subclass setter and read back by the getter below. It is null until set, and
   * null is an accepted value.
   */
  @Bindable
  protected se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer mPrioritizedSaleOffer;

  /**
   * _localFieldCount sizes the parent's table of observed local fields. The argument order must
   * match the casts in the subclass constructor exactly, or views would be cast to the wrong
   * field.
   */
  protected PremiumInfoFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView bottomViewDescription, android.widget.TextView bottomViewTitle, se.talrolor.garraro.databinding.BottomButtonsBinding buttons, se.talrolor.garraro.databinding.DefaultButtonBinding chooseSubscriptionButton, android.widget.FrameLayout closeButtonContainer, android.widget.ImageView closeButtonImage, android.widget.FrameLayout closeButtonOverlayContainer, androidx.recyclerview.widget.RecyclerView longList, android.widget.LinearLayout newBottomView, android.widget.LinearLayout oldBottomView, android.widget.TextView policyLink, se.talrolor.garraro.databinding.DefaultButtonBinding quickBuyButton, android.widget.LinearLayout quickBuyButtonsContainer, android.widget.ProgressBar quickBuyButtonSpinner, se.talrolor.garraro.databinding.DefaultButtonBinding quickBuySkipButton, android.view.View quickBuySkipButtonSpacer, android.widget.ScrollView scrollView, android.widget.FrameLayout scrollViewContainer, se.talrolor.garraro.databinding.BottomButtonsBinding seeAllButton, se.talrolor.garraro.databinding.PremiumToggleButtonBinding subscription1, se.talrolor.garraro.databinding.PremiumToggleButtonBinding subscription2, se.talrolor.garraro.databinding.PremiumToggleButtonBinding subscription3, android.widget.LinearLayout toggleButtonsContainer, se.talrolor.garraro.databinding.DefaultButtonBinding toggleBuyButton, android.widget.ProgressBar toggleBuyButtonSpinner, se.talrolor.garraro.databinding.DefaultButtonBinding toggleSkipButton, android.webkit.WebView webView, android.widget.FrameLayout webViewContainer, androidx.compose.ui.platform.ComposeView webViewLoadingOverlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomViewDescription = bottomViewDescription;
    this.bottomViewTitle = bottomViewTitle;
    this.buttons = buttons;
    this.chooseSubscriptionButton = chooseSubscriptionButton;
    this.closeButtonContainer = closeButtonContainer;
    this.closeButtonImage = closeButtonImage;
    this.closeButtonOverlayContainer = closeButtonOverlayContainer;
    this.longList = longList;
    this.newBottomView = newBottomView;
    this.oldBottomView = oldBottomView;
    this.policyLink = policyLink;
    this.quickBuyButton = quickBuyButton;
    this.quickBuyButtonsContainer = quickBuyButtonsContainer;
    this.quickBuyButtonSpinner = quickBuyButtonSpinner;
    this.quickBuySkipButton = quickBuySkipButton;
    this.quickBuySkipButtonSpacer = quickBuySkipButtonSpacer;
    this.scrollView = scrollView;
    this.scrollViewContainer = scrollViewContainer;
    this.seeAllButton = seeAllButton;
    this.subscription1 = subscription1;
    this.subscription2 = subscription2;
    this.subscription3 = subscription3;
    this.toggleButtonsContainer = toggleButtonsContainer;
    this.toggleBuyButton = toggleBuyButton;
    this.toggleBuyButtonSpinner = toggleBuyButtonSpinner;
    this.toggleSkipButton = toggleSkipButton;
    this.webView = webView;
    this.webViewContainer = webViewContainer;
    this.webViewLoadingOverlay = webViewLoadingOverlay;
  }

  /**
   * The implementation stores the value, marks the offer as dirty and schedules a rebind, so the
   * sale text updates on the next binding pass.
   */
  public abstract void setPrioritizedSaleOffer(@Nullable se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer prioritizedSaleOffer);

  /**
   * Returns the last value passed to the setter, or null if none was set.
   */
  @Nullable
  public se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer getPrioritizedSaleOffer() {
    return mPrioritizedSaleOffer;
  }

  /**
   * Uses the default binding component from DataBindingUtil. attachToRoot follows the usual
   * LayoutInflater rules for the given parent.
   */
  @NonNull
  public static PremiumInfoFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PremiumInfoFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates premium_info_fragment and returns the binding object built for it,
    // typed as this class.
    return ViewDataBinding.<PremiumInfoFragmentBinding>inflateInternal(inflater, R.layout.premium_info_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching. The caller must add the returned root view to a
   * hierarchy itself.
   */
  @NonNull
  public static PremiumInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PremiumInfoFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root with attachToRoot false means the layout's root view is returned unattached.
    return ViewDataBinding.<PremiumInfoFragmentBinding>inflateInternal(inflater, R.layout.premium_info_fragment, null, false, component);
  }

  /**
   * Binds a view that was already inflated from premium_info_fragment, using the default
   * component.
   */
  public static PremiumInfoFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PremiumInfoFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding built for this layout id is of this class.
    return (PremiumInfoFragmentBinding)bind(component, view, R.layout.premium_info_fragment);
  }
}
