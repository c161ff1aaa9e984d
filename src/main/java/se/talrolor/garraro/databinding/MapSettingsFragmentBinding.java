/*
 * Abstract binding for the map settings screen. The constructor assigns its view and
 * included-binding references once, and a bindable view model is applied through the abstract
 * setViewModel. Static inflate overloads build a new view tree from map_settings_fragment, while
 * bind overloads attach to a tree that already exists. Each overload without a component argument
 * delegates to the matching deprecated overload, passing DataBindingUtil's default component.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;
import se.talrolor.garraro.ui.map.MapSettingsViewModel;

public abstract class MapSettingsFragmentBinding extends ViewDataBinding {

    /**
     * Several settings rows are included layouts, so their fields hold SwitchSettingBinding
     * instances rather than views; their own views are reached through those bindings.
     */
    @NonNull
    public final SwitchSettingBinding autoPauseSwitch;

    @NonNull
    public final SwitchSettingBinding autoRecenterSwitch;

    @NonNull
    public final ComposeView composeMapDetails;

    @NonNull
    public final ComposeView composeVoiceVolumeButtons;

    @NonNull
    public final View crashDetectionDivider;

    @NonNull
    public final LinearLayout crashDetectionSettingsContainer;

    @NonNull
    public final TextView crashDetectionTitle;

    @NonNull
    public final SwitchSettingBinding enableCrashDetectionSwitch;

    @NonNull
    public final SwitchSettingBinding enableExplorerSwitch;

    @NonNull
    public final View explorerModeDivider;

    @NonNull
    public final TextView explorerModeTitle;

    @NonNull
    public final TextView hazardSecondsInfo;

    @NonNull
    public final SeekBar hazardSeekBar;

    @NonNull
    public final FrameLayout hazardSeekbarBackground;

    @NonNull
    public final LinearLayout hazardSettingsContainer;

    @NonNull
    public final TextView hazardTypesDescription;

    @NonNull
    public final LinearLayout hazardTypesMenu;

    @NonNull
    public final SwitchSettingBinding hazardWarningSwitch;

    @NonNull
    public final LinearLayout innerContent;

    @NonNull
    public final MapTypeSelectorBinding mapTypeSelector;

    @NonNull
    public final LinearLayout niraDynamicsSettings;

    @NonNull
    public final View roughnessOverlayDivider;

    @NonNull
    public final SwitchSettingBinding roughnessOverlaySwitch;

    @NonNull
    public final TextView roughnessOverlayTitle;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final SwitchSettingBinding showSpeedLimitSwitch;

    @NonNull
    public final SwitchSettingBinding showSpeedometerSwitch;

    @NonNull
    public final TextView timeToHazardDescription;

    @NonNull
    public final TextView timeToHazardTitle;

    @NonNull
    public final DefaultToolbarBinding toolbar;

    @NonNull
    public final SwitchSettingBinding voiceEnabledSwitch;

    @NonNull
    public final TextView voiceError;

    @NonNull
    public final LinearLayout voiceSettingsContainer;

    /**
     * Holds the last view model applied; it starts null, and getViewModel returns it as stored.
     */
    @Bindable
    protected MapSettingsViewModel mViewModel;

    /**
     * The superclass receives the binding component, the root view and the count of observed local
     * fields. Then each reference is assigned once, and because the fields are final they cannot
     * be replaced later.
     */
    protected MapSettingsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        SwitchSettingBinding autoPauseSwitch, SwitchSettingBinding autoRecenterSwitch,
        ComposeView composeMapDetails, ComposeView composeVoiceVolumeButtons,
        View crashDetectionDivider, LinearLayout crashDetectionSettingsContainer,
        TextView crashDetectionTitle, SwitchSettingBinding enableCrashDetectionSwitch,
        SwitchSettingBinding enableExplorerSwitch, View explorerModeDivider,
        TextView explorerModeTitle, TextView hazardSecondsInfo, SeekBar hazardSeekBar,
        FrameLayout hazardSeekbarBackground, LinearLayout hazardSettingsContainer,
        TextView hazardTypesDescription, LinearLayout hazardTypesMenu,
        SwitchSettingBinding hazardWarningSwitch, LinearLayout innerContent,
        MapTypeSelectorBinding mapTypeSelector, LinearLayout niraDynamicsSettings,
        View roughnessOverlayDivider, SwitchSettingBinding roughnessOverlaySwitch,
        TextView roughnessOverlayTitle, ScrollView scrollView,
        SwitchSettingBinding showSpeedLimitSwitch, SwitchSettingBinding showSpeedometerSwitch,
        TextView timeToHazardDescription, TextView timeToHazardTitle,
        DefaultToolbarBinding toolbar, SwitchSettingBinding voiceEnabledSwitch, TextView voiceError,
        LinearLayout voiceSettingsContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.autoPauseSwitch = autoPauseSwitch;
        this.autoRecenterSwitch = autoRecenterSwitch;
        this.composeMapDetails = composeMapDetails;
        this.composeVoiceVolumeButtons = composeVoiceVolumeButtons;
        this.crashDetectionDivider = crashDetectionDivider;
        this.crashDetectionSettingsContainer = crashDetectionSettingsContainer;
        this.crashDetectionTitle = crashDetectionTitle;
        this.enableCrashDetectionSwitch = enableCrashDetectionSwitch;
        this.enableExplorerSwitch = enableExplorerSwitch;
        this.explorerModeDivider = explorerModeDivider;
        this.explorerModeTitle = explorerModeTitle;
        this.hazardSecondsInfo = hazardSecondsInfo;
        this.hazardSeekBar = hazardSeekBar;
        this.hazardSeekbarBackground = hazardSeekbarBackground;
        this.hazardSettingsContainer = hazardSettingsContainer;
        this.hazardTypesDescription = hazardTypesDescription;
        this.hazardTypesMenu = hazardTypesMenu;
        this.hazardWarningSwitch = hazardWarningSwitch;
        this.innerContent = innerContent;
        this.mapTypeSelector = mapTypeSelector;
        this.niraDynamicsSettings = niraDynamicsSettings;
        this.roughnessOverlayDivider = roughnessOverlayDivider;
        this.roughnessOverlaySwitch = roughnessOverlaySwitch;
        this.roughnessOverlayTitle = roughnessOverlayTitle;
        this.scrollView = scrollView;
        this.showSpeedLimitSwitch = showSpeedLimitSwitch;
        this.showSpeedometerSwitch = showSpeedometerSwitch;
        this.timeToHazardDescription = timeToHazardDescription;
        this.timeToHazardTitle = timeToHazardTitle;
        this.toolbar = toolbar;
        this.voiceEnabledSwitch = voiceEnabledSwitch;
        this.voiceError = voiceError;
        this.voiceSettingsContainer = voiceSettingsContainer;
    }

    /**
     * A subclass must store the model in mViewModel and schedule a rebind; this class only
     * declares the contract.
     */
    public abstract void setViewModel(@Nullable MapSettingsViewModel viewModel);

    @Nullable
    public MapSettingsViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Delegates with the default component. When attachToRoot is true, the new tree is added to
     * root; when it is false, root may still be used only for layout parameters.
     */
    @NonNull
    public static MapSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MapSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates map_settings_fragment and returns its binding, typed here
        // through the explicit type argument.
        return ViewDataBinding.<MapSettingsFragmentBinding>inflateInternal(inflater, R.layout.map_settings_fragment, root, attachToRoot, component);
    }

    @NonNull
    public static MapSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload has no parent argument and delegates with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MapSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with a null parent and attachToRoot false, so the caller must add the binding's
        // root view to a container itself.
        return ViewDataBinding.<MapSettingsFragmentBinding>inflateInternal(inflater, R.layout.map_settings_fragment, null, false, component);
    }

    public static MapSettingsFragmentBinding bind(@NonNull View view) {
        // Binds to a view that already exists, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MapSettingsFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // The superclass bind looks up or creates the binding for a view inflated from
        // map_settings_fragment, and the cast narrows its result to this type.
        return (MapSettingsFragmentBinding)bind(component, view, R.layout.map_settings_fragment);
    }
}
