/*
 * Declares the abstract binding for the preview_route_fragment layout: final references to nine
 * ComposeView hosts and two FrameLayouts, with no bindable variables. Static factories inflate the
 * layout or bind an existing view; each non-deprecated overload supplies DataBindingUtil's default
 * component and delegates to its deprecated counterpart, which calls ViewDataBinding's
 * inflateInternal or bind with R.layout.preview_route_fragment. A concrete subclass fills the
 * references through the protected constructor from its mapped view array.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;

public abstract class PreviewRouteFragmentBinding extends ViewDataBinding {
  /**
   * Being a ComposeView, its UI comes from Compose content set on the view, not from this binding.
   */
  @NonNull
  public final ComposeView bottomView;

  @NonNull
  public final ComposeView explorerContainer;

  @NonNull
  public final ComposeView header;

  @NonNull
  public final ComposeView landscapeContainer;

  @NonNull
  public final ComposeView leftMapButtons;

  @NonNull
  public final ComposeView mapPillButtonContainer;

  @NonNull
  public final ComposeView mapPillButtonContainerLandscape;

  /**
   * One of two FrameLayout references; the rest are ComposeView hosts.
   */
  @NonNull
  public final FrameLayout previewRouteFragment;

  @NonNull
  public final FrameLayout previewRouteFragmentLandscape;

  @NonNull
  public final ComposeView rightMapButtons;

  @NonNull
  public final ComposeView tooltipContainer;

  /**
   * Parameters follow the field names in alphabetical order, not layout order, so the subclass
   * must pass its array slots in this order; swapping two ComposeView arguments would still
   * compile but wire the wrong view.
   */
  protected PreviewRouteFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView bottomView, ComposeView explorerContainer, ComposeView header,
      ComposeView landscapeContainer, ComposeView leftMapButtons, ComposeView mapPillButtonContainer,
      ComposeView mapPillButtonContainerLandscape, FrameLayout previewRouteFragment,
      FrameLayout previewRouteFragmentLandscape, ComposeView rightMapButtons,
      ComposeView tooltipContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomView = bottomView;
    this.explorerContainer = explorerContainer;
    this.header = header;
    this.landscapeContainer = landscapeContainer;
    this.leftMapButtons = leftMapButtons;
    this.mapPillButtonContainer = mapPillButtonContainer;
    this.mapPillButtonContainerLandscape = mapPillButtonContainerLandscape;
    this.previewRouteFragment = previewRouteFragment;
    this.previewRouteFragmentLandscape = previewRouteFragmentLandscape;
    this.rightMapButtons = rightMapButtons;
    this.tooltipContainer = tooltipContainer;
  }

  @NonNull
  public static PreviewRouteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true and a non-null root, the inflated tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PreviewRouteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path reaches inflateInternal with this one layout id.
    return ViewDataBinding.<PreviewRouteFragmentBinding>inflateInternal(inflater, R.layout.preview_route_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static PreviewRouteFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the result is detached until the caller adds it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PreviewRouteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false means no parent layout params are applied during
    // inflation.
    return ViewDataBinding.<PreviewRouteFragmentBinding>inflateInternal(inflater, R.layout.preview_route_fragment, null, false, component);
  }

  @NonNull
  public static PreviewRouteFragmentBinding bind(@NonNull View view) {
    // Binds an already-inflated view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PreviewRouteFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of a preview_route_fragment layout.
    return (PreviewRouteFragmentBinding)bind(component, view, R.layout.preview_route_fragment);
  }
}
