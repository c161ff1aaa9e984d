/*
 * Holds public final references to views of the map_fragment layout, along with nested binding
 * objects for included layouts. Static factories either inflate that layout or bind a view already
 * inflated from it, and cast the binding that ViewDataBinding returns to this type. The protected
 * constructor passes the binding component, root and local field count to ViewDataBinding, then
 * only stores each view in its field. Many fields come in pairs whose names differ by a Landscape
 * suffix. The overloads without a component use DataBindingUtil's default component; the ones that
 * take a component are deprecated.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import se.talrolor.garraro.R;

public abstract class MapFragmentBinding extends androidx.databinding.ViewDataBinding {
    /**
     * Every field is final and assigned once in the constructor, so a binding's view references
     * never change; views inside an included layout are reached through its nested binding field,
     * not through a field here.
     */
    @NonNull
    public final android.widget.FrameLayout addHazardContainer;
    @NonNull
    public final android.widget.FrameLayout addHazardContainerLandscape;
    @NonNull
    public final ImageView addHazardIcon;
    @NonNull
    public final ImageView addHazardIconLandscape;
    /**
     * The four ProgressBar fields are stored like any other view; nothing in this class changes
     * their visibility.
     */
    @NonNull
    public final ProgressBar addHazardSpinner;
    @NonNull
    public final ProgressBar addHazardSpinnerLandscape;
    @NonNull
    public final android.widget.FrameLayout addHazardTrackingContainer;
    @NonNull
    public final android.widget.FrameLayout addHazardTrackingContainerLandscape;
    @NonNull
    public final ImageView addHazardTrackingIcon;
    @NonNull
    public final ImageView addHazardTrackingIconLandscape;
    @NonNull
    public final ProgressBar addHazardTrackingSpinner;
    @NonNull
    public final ProgressBar addHazardTrackingSpinnerLandscape;
    @NonNull
    public final android.widget.LinearLayout autoPauseTopBar;
    /**
     * autoPauseTopBarDividerLandscape, dividingLine1 and horizontalDivider are typed as plain
     * View, so only View methods are available on them without a cast.
     */
    @NonNull
    public final View autoPauseTopBarDividerLandscape;
    @NonNull
    public final android.widget.LinearLayout autoPauseTopBarLandscape;
    /**
     * A ComposeView is an Android view that hosts Compose UI; this class stores these views but
     * never sets content on them.
     */
    @NonNull
    public final androidx.compose.ui.platform.ComposeView bottomContainer;
    @NonNull
    public final android.widget.FrameLayout bottomStartContainer;
    @NonNull
    public final android.widget.FrameLayout bottomStartContainerLandscape;
    @NonNull
    public final android.widget.LinearLayout bottomTrackingContainer;
    @NonNull
    public final android.widget.LinearLayout bottomView;
    @NonNull
    public final androidx.compose.ui.platform.ComposeView centerButtonsLandscape;
    @NonNull
    public final android.widget.FrameLayout container;
    @NonNull
    public final android.widget.LinearLayout containerLandscape;
    @NonNull
    public final android.widget.LinearLayout defaultButtonsContainer;
    @NonNull
    public final View dividingLine1;
    /**
     * endRideLandscape and resumeRideLandscape are ButtonWithIconBinding objects, each the binding
     * of its own included layout with its own views and variables.
     */
    @NonNull
    public final se.talrolor.garraro.databinding.ButtonWithIconBinding endRideLandscape;
    @NonNull
    public final androidx.compose.ui.platform.ComposeView explorerContainer;
    @NonNull
    public final android.widget.FrameLayout hazardOuterContainer;
    @NonNull
    public final android.widget.LinearLayout hazardWarningContainer;
    @NonNull
    public final android.widget.LinearLayout hazardWarningContainerLandscape;
    @NonNull
    public final TextView hazardWarningDistance;
    @NonNull
    public final TextView hazardWarningDistanceLandscape;
    @NonNull
    public final ImageView hazardWarningIcon;
    @NonNull
    public final ImageView hazardWarningIconLandscape;
    @NonNull
    public final TextView hazardWarningTitle;
    @NonNull
    public final TextView hazardWarningTitleLandscape;
    @NonNull
    public final TextView hazardWarningTitleOnly;
    @NonNull
    public final TextView hazardWarningTitleOnlyLandscape;
    @NonNull
    public final View horizontalDivider;
    @NonNull
    public final android.widget.LinearLayout leftIconsContainer;
    @NonNull
    public final androidx.compose.ui.platform.ComposeView leftMapButtons;
    @NonNull
    public final android.widget.FrameLayout mapFragment;
    @NonNull
    public final android.widget.FrameLayout mapFragmentLandscape;
    @NonNull
    public final androidx.compose.ui.platform.ComposeView mapPillButtonContainer;
    @NonNull
    public final androidx.compose.ui.platform.ComposeView mapPillButtonContainerLandscape;
    @NonNull
    public final android.widget.FrameLayout pauseRideLandscape;
    /**
     * recenterButton and recenterButtonLandscape are two separate RecenterButtonBinding instances,
     * so setting a variable on one leaves the other unchanged.
     */
    @NonNull
    public final se.talrolor.garraro.databinding.RecenterButtonBinding recenterButton;
    @NonNull
    public final se.talrolor.garraro.databinding.RecenterButtonBinding recenterButtonLandscape;
    @NonNull
    public final se.talrolor.garraro.databinding.ButtonWithIconBinding resumeRideLandscape;
    /**
     * rideButton1 and rideButton2 are separate DefaultButtonBinding instances, each bound
     * independently.
     */
    @NonNull
    public final se.talrolor.garraro.databinding.DefaultButtonBinding rideButton1;
    @NonNull
    public final se.talrolor.garraro.databinding.DefaultButtonBinding rideButton2;
    @NonNull
    public final android.widget.LinearLayout rideButtonsLandscape;
    /**
     * rideInfo1, rideInfo1Landscape, rideInfo3 and rideInfo3Landscape are four independent
     * TextColumnRideInfoBinding instances; a value shown in both orientations must be set on each
     * of its pair.
     */
    @NonNull
    public final se.talrolor.garraro.databinding.TextColumnRideInfoBinding rideInfo1;
    @NonNull
    public final se.talrolor.garraro.databinding.TextColumnRideInfoBinding rideInfo1Landscape;
    @NonNull
    public final se.talrolor.garraro.databinding.TextColumnRideInfoBinding rideInfo3;
    @NonNull
    public final se.talrolor.garraro.databinding.TextColumnRideInfoBinding rideInfo3Landscape;
    @NonNull
    public final android.widget.LinearLayout rideInfoContainer;
    @NonNull
    public final androidx.compose.ui.platform.ComposeView rideSessionButtonContainer;
    @NonNull
    public final androidx.compose.ui.platform.ComposeView rightMapButtons;
    @NonNull
    public final androidx.compose.ui.platform.ComposeView searchBarContainer;
    @NonNull
    public final androidx.compose.ui.platform.ComposeView searchBarContainerLandscape;
    @NonNull
    public final android.widget.FrameLayout searchIconContainer;
    @NonNull
    public final androidx.compose.ui.platform.ComposeView speedViewContainer;
    @NonNull
    public final androidx.compose.ui.platform.ComposeView speedViewContainerLandscape;
    @NonNull
    public final android.widget.LinearLayout svedeaContainer;
    @NonNull
    public final android.widget.LinearLayout svedeaContainerLandscape;
    @NonNull
    public final android.widget.FrameLayout systemBarPaddedContent;
    @NonNull
    public final android.widget.LinearLayout topView;
    @NonNull
    public final android.widget.FrameLayout topViewContainer;
    @NonNull
    public final android.widget.FrameLayout topViewContainerLandscape;
    @NonNull
    public final ImageView topViewIcon;
    @NonNull
    public final ImageView topViewIconLandscape;
    @NonNull
    public final android.widget.LinearLayout topViewLandscape;
    @NonNull
    public final android.widget.LinearLayout topViewLandscapeLeft;
    @NonNull
    public final android.widget.LinearLayout topViewLandscapeRight;
    @NonNull
    public final TextView topViewText;
    @NonNull
    public final TextView topViewTextLandscape;
    @NonNull
    public final android.widget.LinearLayout trackingButtonsContainer;
    @NonNull
    public final android.widget.LinearLayout trackingLandscapeTopContainer;
    /**
     * Parameters run in the alphabetical order of the field names, and neighbours often share a
     * type (two ImageViews, two ProgressBars, three LinearLayouts in a row), so two views passed
     * in swapped order still compile and are stored in the wrong fields; keep this order when
     * adding or removing a view.
     */
    protected MapFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout addHazardContainer
        , android.widget.FrameLayout addHazardContainerLandscape
        , ImageView addHazardIcon
        , ImageView addHazardIconLandscape
        , ProgressBar addHazardSpinner
        , ProgressBar addHazardSpinnerLandscape
        , android.widget.FrameLayout addHazardTrackingContainer
        , android.widget.FrameLayout addHazardTrackingContainerLandscape
        , ImageView addHazardTrackingIcon
        , ImageView addHazardTrackingIconLandscape
        , ProgressBar addHazardTrackingSpinner
        , ProgressBar addHazardTrackingSpinnerLandscape
        , android.widget.LinearLayout autoPauseTopBar
        , View autoPauseTopBarDividerLandscape
        , android.widget.LinearLayout autoPauseTopBarLandscape
        , androidx.compose.ui.platform.ComposeView bottomContainer
        , android.widget.FrameLayout bottomStartContainer
        , android.widget.FrameLayout bottomStartContainerLandscape
        , android.widget.LinearLayout bottomTrackingContainer
        , android.widget.LinearLayout bottomView
        , androidx.compose.ui.platform.ComposeView centerButtonsLandscape
        , android.widget.FrameLayout container
        , android.widget.LinearLayout containerLandscape
        , android.widget.LinearLayout defaultButtonsContainer
        , View dividingLine1
        , se.talrolor.garraro.databinding.ButtonWithIconBinding endRideLandscape
        , androidx.compose.ui.platform.ComposeView explorerContainer
        , android.widget.FrameLayout hazardOuterContainer
        , android.widget.LinearLayout hazardWarningContainer
        , android.widget.LinearLayout hazardWarningContainerLandscape
        , TextView hazardWarningDistance
        , TextView hazardWarningDistanceLandscape
        , ImageView hazardWarningIcon
        , ImageView hazardWarningIconLandscape
        , TextView hazardWarningTitle
        , TextView hazardWarningTitleLandscape
        , TextView hazardWarningTitleOnly
        , TextView hazardWarningTitleOnlyLandscape
        , View horizontalDivider
        , android.widget.LinearLayout leftIconsContainer
        , androidx.compose.ui.platform.ComposeView leftMapButtons
        , android.widget.FrameLayout mapFragment
        , android.widget.FrameLayout mapFragmentLandscape
        , androidx.compose.ui.platform.ComposeView mapPillButtonContainer
        , androidx.compose.ui.platform.ComposeView mapPillButtonContainerLandscape
        , android.widget.FrameLayout pauseRideLandscape
        , se.talrolor.garraro.databinding.RecenterButtonBinding recenterButton
        , se.talrolor.garraro.databinding.RecenterButtonBinding recenterButtonLandscape
        , se.talrolor.garraro.databinding.ButtonWithIconBinding resumeRideLandscape
        , se.talrolor.garraro.databinding.DefaultButtonBinding rideButton1
        , se.talrolor.garraro.databinding.DefaultButtonBinding rideButton2
        , android.widget.LinearLayout rideButtonsLandscape
        , se.talrolor.garraro.databinding.TextColumnRideInfoBinding rideInfo1
        , se.talrolor.garraro.databinding.TextColumnRideInfoBinding rideInfo1Landscape
        , se.talrolor.garraro.databinding.TextColumnRideInfoBinding rideInfo3
        , se.talrolor.garraro.databinding.TextColumnRideInfoBinding rideInfo3Landscape
        , android.widget.LinearLayout rideInfoContainer
        , androidx.compose.ui.platform.ComposeView rideSessionButtonContainer
        , androidx.compose.ui.platform.ComposeView rightMapButtons
        , androidx.compose.ui.platform.ComposeView searchBarContainer
        , androidx.compose.ui.platform.ComposeView searchBarContainerLandscape
        , android.widget.FrameLayout searchIconContainer
        , androidx.compose.ui.platform.ComposeView speedViewContainer
        , androidx.compose.ui.platform.ComposeView speedViewContainerLandscape
        , android.widget.LinearLayout svedeaContainer
        , android.widget.LinearLayout svedeaContainerLandscape
        , android.widget.FrameLayout systemBarPaddedContent
        , android.widget.LinearLayout topView
        , android.widget.FrameLayout topViewContainer
        , android.widget.FrameLayout topViewContainerLandscape
        , ImageView topViewIcon
        , ImageView topViewIconLandscape
        , android.widget.LinearLayout topViewLandscape
        , android.widget.LinearLayout topViewLandscapeLeft
        , android.widget.LinearLayout topViewLandscapeRight
        , TextView topViewText
        , TextView topViewTextLandscape
        , android.widget.LinearLayout trackingButtonsContainer
        , android.widget.LinearLayout trackingLandscapeTopContainer
    ) {
        // The binding component, root view and local field count go to ViewDataBinding unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        // Each argument is copied to the field of the same name with no null check; @NonNull
        // states the expectation but is not enforced at run time.
        this.addHazardContainer = addHazardContainer;
        this.addHazardContainerLandscape = addHazardContainerLandscape;
        this.addHazardIcon = addHazardIcon;
        this.addHazardIconLandscape = addHazardIconLandscape;
        this.addHazardSpinner = addHazardSpinner;
        this.addHazardSpinnerLandscape = addHazardSpinnerLandscape;
        this.addHazardTrackingContainer = addHazardTrackingContainer;
        this.addHazardTrackingContainerLandscape = addHazardTrackingContainerLandscape;
        this.addHazardTrackingIcon = addHazardTrackingIcon;
        this.addHazardTrackingIconLandscape = addHazardTrackingIconLandscape;
        this.addHazardTrackingSpinner = addHazardTrackingSpinner;
        this.addHazardTrackingSpinnerLandscape = addHazardTrackingSpinnerLandscape;
        this.autoPauseTopBar = autoPauseTopBar;
        this.autoPauseTopBarDividerLandscape = autoPauseTopBarDividerLandscape;
        this.autoPauseTopBarLandscape = autoPauseTopBarLandscape;
        this.bottomContainer = bottomContainer;
        this.bottomStartContainer = bottomStartContainer;
        this.bottomStartContainerLandscape = bottomStartContainerLandscape;
        this.bottomTrackingContainer = bottomTrackingContainer;
        this.bottomView = bottomView;
        this.centerButtonsLandscape = centerButtonsLandscape;
        this.container = container;
        this.containerLandscape = containerLandscape;
        this.defaultButtonsContainer = defaultButtonsContainer;
        this.dividingLine1 = dividingLine1;
        this.endRideLandscape = endRideLandscape;
        this.explorerContainer = explorerContainer;
        this.hazardOuterContainer = hazardOuterContainer;
        this.hazardWarningContainer = hazardWarningContainer;
        this.hazardWarningContainerLandscape = hazardWarningContainerLandscape;
        this.hazardWarningDistance = hazardWarningDistance;
        this.hazardWarningDistanceLandscape = hazardWarningDistanceLandscape;
        this.hazardWarningIcon = hazardWarningIcon;
        this.hazardWarningIconLandscape = hazardWarningIconLandscape;
        this.hazardWarningTitle = hazardWarningTitle;
        this.hazardWarningTitleLandscape = hazardWarningTitleLandscape;
        this.hazardWarningTitleOnly = hazardWarningTitleOnly;
        this.hazardWarningTitleOnlyLandscape = hazardWarningTitleOnlyLandscape;
        this.horizontalDivider = horizontalDivider;
        this.leftIconsContainer = leftIconsContainer;
        this.leftMapButtons = leftMapButtons;
        this.mapFragment = mapFragment;
        this.mapFragmentLandscape = mapFragmentLandscape;
        this.mapPillButtonContainer = mapPillButtonContainer;
        this.mapPillButtonContainerLandscape = mapPillButtonContainerLandscape;
        this.pauseRideLandscape = pauseRideLandscape;
        this.recenterButton = recenterButton;
        this.recenterButtonLandscape = recenterButtonLandscape;
        this.resumeRideLandscape = resumeRideLandscape;
        this.rideButton1 = rideButton1;
        this.rideButton2 = rideButton2;
        this.rideButtonsLandscape = rideButtonsLandscape;
        this.rideInfo1 = rideInfo1;
        this.rideInfo1Landscape = rideInfo1Landscape;
        this.rideInfo3 = rideInfo3;
        this.rideInfo3Landscape = rideInfo3Landscape;
        this.rideInfoContainer = rideInfoContainer;
        this.rideSessionButtonContainer = rideSessionButtonContainer;
        this.rightMapButtons = rightMapButtons;
        this.searchBarContainer = searchBarContainer;
        this.searchBarContainerLandscape = searchBarContainerLandscape;
        this.searchIconContainer = searchIconContainer;
        this.speedViewContainer = speedViewContainer;
        this.speedViewContainerLandscape = speedViewContainerLandscape;
        this.svedeaContainer = svedeaContainer;
        this.svedeaContainerLandscape = svedeaContainerLandscape;
        this.systemBarPaddedContent = systemBarPaddedContent;
        this.topView = topView;
        this.topViewContainer = topViewContainer;
        this.topViewContainerLandscape = topViewContainerLandscape;
        this.topViewIcon = topViewIcon;
        this.topViewIconLandscape = topViewIconLandscape;
        this.topViewLandscape = topViewLandscape;
        this.topViewLandscapeLeft = topViewLandscapeLeft;
        this.topViewLandscapeRight = topViewLandscapeRight;
        this.topViewText = topViewText;
        this.topViewTextLandscape = topViewTextLandscape;
        this.trackingButtonsContainer = trackingButtonsContainer;
        this.trackingLandscapeTopContainer = trackingLandscapeTopContainer;
    }

    @NonNull
    public static MapFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component; root supplies the layout parameters and, when
        // attachToRoot is true, becomes the parent of the inflated view.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MapFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.map_fragment and returns its binding, and the cast
        // requires that binding to be a MapFragmentBinding.
        return (MapFragmentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.map_fragment, root, attachToRoot, component);
    }

    @NonNull
    public static MapFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the caller has to add the binding's root
        // view to a hierarchy itself.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MapFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passing null and false is what makes the one-argument inflate parentless.
        return (MapFragmentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.map_fragment, null, false, component);
    }

    public static MapFragmentBinding bind(@NonNull View view) {
        // Binds a view already inflated from map_fragment, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MapFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // Asks ViewDataBinding for the binding of this view under the map_fragment layout id; the
        // cast requires the result to be a MapFragmentBinding.
        return (MapFragmentBinding)bind(component, view, R.layout.map_fragment);
    }
}
