/*
 * Declares the binding for the social feed layout: public final references to five include
 * bindings for the filter buttons, the toolbar include, the pager, the horizontal pill menu and
 * the inner layout, plus a bindable list type. The static inflate and bind overloads all resolve
 * to the social_feed_fragment layout and return a subclass that fills these fields. The subclass
 * implements setListType, which restyles the buttons.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import se.talrolor.garraro.R;
import se.talrolor.garraro.ui.socialfeed.SocialFeedListType;

/**
 * The concrete subclass holds the dirty-flag and rebind logic. The fields here are assigned once
 * in the constructor and never change.
 */
public abstract class SocialFeedFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ButtonWithIconBinding countryButton;

  @NonNull
  public final ButtonWithIconBinding friendsButton;

  @NonNull
  public final ButtonWithIconBinding globalButton;

  @NonNull
  public final ButtonWithIconBinding localButton;

  @NonNull
  public final ButtonWithIconBinding myPostsButton;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final HorizontalScrollView pillMenu;

  @NonNull
  public final LinearLayout socialFeedFragment;

  @NonNull
  public final DefaultSocialFeedToolbarBinding socialFeedToolbar;

  /**
   * Holds the current feed filter. getListType reads it, and only the subclass's setListType
   * writes it.
   */
  @Bindable
  protected SocialFeedListType mListType;

  /**
   * Each view argument comes from the array built when the inflated layout is mapped, already cast
   * to its final type. _localFieldCount tells the base class how many observable fields the
   * subclass tracks.
   */
  protected SocialFeedFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ButtonWithIconBinding countryButton, ButtonWithIconBinding friendsButton,
      ButtonWithIconBinding globalButton, ButtonWithIconBinding localButton,
      ButtonWithIconBinding myPostsButton, ViewPager2 pager, HorizontalScrollView pillMenu,
      LinearLayout socialFeedFragment, DefaultSocialFeedToolbarBinding socialFeedToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countryButton = countryButton;
    this.friendsButton = friendsButton;
    this.globalButton = globalButton;
    this.localButton = localButton;
    this.myPostsButton = myPostsButton;
    this.pager = pager;
    this.pillMenu = pillMenu;
    this.socialFeedFragment = socialFeedFragment;
    this.socialFeedToolbar = socialFeedToolbar;
  }

  /**
   * Null is accepted. The concrete binding then styles every filter button as unselected.
   */
  public abstract void setListType(@Nullable SocialFeedListType listType);

  @Nullable
  public SocialFeedListType getListType() {
    return mListType;
  }

  @NonNull
  public static SocialFeedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the process-wide default component, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use DataBindingUtil.setDefaultComponent to set a default DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static SocialFeedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters, and the inflated view is not
    // added to it.
    return ViewDataBinding.<SocialFeedFragmentBinding>inflateInternal(inflater, R.layout.social_feed_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static SocialFeedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root view gets no layout parameters from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use DataBindingUtil.setDefaultComponent to set a default DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static SocialFeedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SocialFeedFragmentBinding>inflateInternal(inflater, R.layout.social_feed_fragment, null, false, component);
  }

  @NonNull
  public static SocialFeedFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use DataBindingUtil.setDefaultComponent to set a default DataBindingComponent.
   */
  @Deprecated
  public static SocialFeedFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from social_feed_fragment. The cast relies on that layout id
    // producing this binding type.
    return (SocialFeedFragmentBinding)bind(component, view, R.layout.social_feed_fragment);
  }
}
