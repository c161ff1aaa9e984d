/*
 * Declares the view fields of the hazard bottom sheet layout and the static entry points that
 * create a binding for it. The inflate overloads inflate R.layout.select_hazard_bottom_sheet
 * through ViewDataBinding.inflateInternal, and the bind overloads attach to a view that is already
 * inflated. The overloads without a component argument pass DataBindingUtil.getDefaultComponent().
 * The constructor is protected, so instances come from these factories through the concrete
 * subclass, which supplies each view.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;

public abstract class SelectHazardBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout acknowledgeButton;

  @NonNull
  public final ImageView acknowledgeButtonCheckMark;

  @NonNull
  public final TextView acknowledgeButtonText;

  @NonNull
  public final TextView addedByText;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final ImageView closeButtonContainer;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View dragHandle;

  @NonNull
  public final FrameLayout hazardContainer;

  @NonNull
  public final TextView hazardDescription;

  @NonNull
  public final ImageView hazardIcon;

  @NonNull
  public final TextView hazardTitle;

  @NonNull
  public final TextView hazardUpdated;

  @NonNull
  public final ImageView indicatorIcon;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final TextView interactionName;

  @NonNull
  public final LinearLayout notThereButton;

  @NonNull
  public final FrameLayout outerContainer;

  @NonNull
  public final LinearLayout svedeaContainer;

  @NonNull
  public final ImageView thumbOverlayIcon;

  /**
   * Stores the views the subclass located. _localFieldCount is forwarded so the base class can
   * size its tracking of observed fields.
   */
  protected SelectHazardBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout acknowledgeButton, ImageView acknowledgeButtonCheckMark,
      TextView acknowledgeButtonText, TextView addedByText, LinearLayout buttonsContainer,
      ImageView closeButtonContainer, LinearLayout container, View dragHandle,
      FrameLayout hazardContainer, TextView hazardDescription, ImageView hazardIcon,
      TextView hazardTitle, TextView hazardUpdated, ImageView indicatorIcon,
      LinearLayout infoContainer, TextView interactionName, LinearLayout notThereButton,
      FrameLayout outerContainer, LinearLayout svedeaContainer, ImageView thumbOverlayIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acknowledgeButton = acknowledgeButton;
    this.acknowledgeButtonCheckMark = acknowledgeButtonCheckMark;
    this.acknowledgeButtonText = acknowledgeButtonText;
    this.addedByText = addedByText;
    this.buttonsContainer = buttonsContainer;
    this.closeButtonContainer = closeButtonContainer;
    this.container = container;
    this.dragHandle = dragHandle;
    this.hazardContainer = hazardContainer;
    this.hazardDescription = hazardDescription;
    this.hazardIcon = hazardIcon;
    this.hazardTitle = hazardTitle;
    this.hazardUpdated = hazardUpdated;
    this.indicatorIcon = indicatorIcon;
    this.infoContainer = infoContainer;
    this.interactionName = interactionName;
    this.notThereButton = notThereButton;
    this.outerContainer = outerContainer;
    this.svedeaContainer = svedeaContainer;
    this.thumbOverlayIcon = thumbOverlayIcon;
  }

  /**
   * The root gives the inflated view its layout parameters. attachToRoot decides whether the view
   * is also added to the root as a child.
   */
  @NonNull
  public static SelectHazardBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static SelectHazardBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here, so every inflate path produces a binding for the same layout.
    return ViewDataBinding.<SelectHazardBottomSheetBinding>inflateInternal(inflater, R.layout.select_hazard_bottom_sheet, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, as the delegate below passes null and false.
   */
  @NonNull
  public static SelectHazardBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static SelectHazardBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SelectHazardBottomSheetBinding>inflateInternal(inflater, R.layout.select_hazard_bottom_sheet, null, false, component);
  }

  /**
   * Binds to an existing view using the default component.
   */
  public static SelectHazardBottomSheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static SelectHazardBottomSheetBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base class result to this type, checked against the hazard sheet layout id.
    return (SelectHazardBottomSheetBinding)bind(component, view, R.layout.select_hazard_bottom_sheet);
  }
}
