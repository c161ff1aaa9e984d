/*
 * Declares the abstract binding for the premium_popup_fragment layout: typed final references to
 * five views and to the binding of an included button layout, plus static factories that inflate
 * that layout or bind an existing view. Each non-deprecated factory adds DataBindingUtil's default
 * component and delegates to its deprecated overload, which calls ViewDataBinding's
 * inflateInternal or bind with R.layout.premium_popup_fragment. The protected constructor is fed
 * by a concrete subclass that pulls each reference out of its mapped bindings array.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;

public abstract class PremiumPopupFragmentBinding extends ViewDataBinding {
  /**
   * Holds a nested binding for an included layout rather than a View; its root view is reached
   * through getRoot().
   */
  @NonNull
  public final DefaultButtonBinding chooseSubscriptionButton;

  @NonNull
  public final FrameLayout closeButtonContainer;

  @NonNull
  public final ImageButton closeButtonLongList;

  @NonNull
  public final CoordinatorLayout mainContainer;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout sosAlarm;

  /**
   * _localFieldCount goes straight to ViewDataBinding; the subclass passes 1, reserving observed
   * slot 0 for the included button binding.
   */
  protected PremiumPopupFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DefaultButtonBinding chooseSubscriptionButton, FrameLayout closeButtonContainer,
      ImageButton closeButtonLongList, CoordinatorLayout mainContainer,
      NestedScrollView scrollView, LinearLayout sosAlarm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chooseSubscriptionButton = chooseSubscriptionButton;
    this.closeButtonContainer = closeButtonContainer;
    this.closeButtonLongList = closeButtonLongList;
    this.mainContainer = mainContainer;
    this.scrollView = scrollView;
    this.sosAlarm = sosAlarm;
  }

  @NonNull
  public static PremiumPopupFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true and a non-null root, the inflated tree is added to root; the returned
    // binding still wraps the layout's own root view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PremiumPopupFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate paths end here, so a different layout resource would need changing in this line
    // and in the parent-less overload below.
    return ViewDataBinding.<PremiumPopupFragmentBinding>inflateInternal(inflater, R.layout.premium_popup_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static PremiumPopupFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PremiumPopupFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the inflated view detached, so the caller must
    // add it to a hierarchy.
    return ViewDataBinding.<PremiumPopupFragmentBinding>inflateInternal(inflater, R.layout.premium_popup_fragment, null, false, component);
  }

  @NonNull
  public static PremiumPopupFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PremiumPopupFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of an inflated premium_popup_fragment layout.
    return (PremiumPopupFragmentBinding)bind(component, view, R.layout.premium_popup_fragment);
  }
}
