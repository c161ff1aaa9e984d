/*
 * Declares the typed view handles for the activity_main layout and the static entry points that
 * inflate or bind it. Each public field holds one view from that layout, plus a nested
 * LoadingScreenBinding for the included loading screen, and ActivityMainBindingImpl fills them in
 * its constructor. The overloads without a component pass DataBindingUtil's default component to
 * their deprecated counterparts, and every path ends in ViewDataBinding's inflateInternal or bind
 * with R.layout.activity_main.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.bottomnavigation.BottomNavigationView bottomBar;

  @NonNull
  public final android.widget.FrameLayout bottomSheetContainer;

  @NonNull
  public final androidx.compose.ui.platform.ComposeView composeOverlay;

  @NonNull
  public final android.widget.FrameLayout fragmentContainer;

  @NonNull
  public final android.widget.FrameLayout fullScreenFragmentContainer;

  @NonNull
  public final LoadingScreenBinding loadingScreen;

  @NonNull
  public final com.mapbox.maps.MapView mapview;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 viewPager;

  /**
   * Protected so the subclass builds it; the views arrive in the order the subclass casts them
   * from its bindings array, and the local field count goes straight to ViewDataBinding.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.bottomnavigation.BottomNavigationView bottomBar,
      android.widget.FrameLayout bottomSheetContainer,
      androidx.compose.ui.platform.ComposeView composeOverlay,
      android.widget.FrameLayout fragmentContainer,
      android.widget.FrameLayout fullScreenFragmentContainer,
      LoadingScreenBinding loadingScreen,
      com.mapbox.maps.MapView mapview,
      androidx.viewpager2.widget.ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBar = bottomBar;
    this.bottomSheetContainer = bottomSheetContainer;
    this.composeOverlay = composeOverlay;
    this.fragmentContainer = fragmentContainer;
    this.fullScreenFragmentContainer = fullScreenFragmentContainer;
    this.loadingScreen = loadingScreen;
    this.mapview = mapview;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false root only supplies
    // layout parameters, and root may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated view gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    // bind wraps a view already inflated from activity_main instead of inflating a new one; the
    // layout id tells ViewDataBinding which binding to create.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
