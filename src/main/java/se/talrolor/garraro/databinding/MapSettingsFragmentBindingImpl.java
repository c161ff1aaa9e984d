/*
 * Binds the map settings screen's layout to a MapSettingsViewModel: it wires the layout's views
 * and eleven included bindings (a toolbar, a map type selector and nine switch settings) and keeps
 * them in step with the view model's LiveData and StateFlow values. Changes arrive through
 * setViewModel or through registered observers, which call onFieldChange; that sets a bit in
 * mDirtyFlags and a rebind is requested. executeBindings then takes and clears those bits,
 * re-reads only the values whose bits are set, and pushes checked states, visibilities, alpha,
 * list entries and static texts to the views. Every section also runs when the view model is
 * replaced or everything is invalidated, and a lifecycle owner must be set for observed values to
 * arrive.
 */
package se.talrolor.garraro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import java.util.ArrayList;

import kotlinx.coroutines.flow.StateFlow;

import se.talrolor.garraro.R;
import se.talrolor.garraro.data.BindingAdaptersKt;
import se.talrolor.garraro.data.enums.MapType;
import se.talrolor.garraro.data.interfaces.CheckableWithInfoText;
import se.talrolor.garraro.data.model.ReroutingMode;
import se.talrolor.garraro.data.model.ReroutingSetting;
import se.talrolor.garraro.data.model.WaypointPriorityMode;
import se.talrolor.garraro.ui.map.MapSettingsViewModel;

/**
 * Owns no state beyond the view model reference, the untagged views found by slot, and the
 * mDirtyFlags bit set; all other views are held as fields of MapSettingsFragmentBinding and
 * reached through this.
 */
public class MapSettingsFragmentBindingImpl extends MapSettingsFragmentBinding  {

    /**
     * Describes which included layouts sit under which container: each entry names the container's
     * slot, the include tags, the slots the included bindings take and their layout resources, so
     * mapBindings can inflate them in place.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slot numbers for views that mapBindings should collect by id; these occupy
     * slots 28 to 42, after the tagged views (0 to 16) and the included bindings (17 to 27).
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 43 matches the slot count passed to mapBindings in the public constructor; a slot
        // used below that is not within 0..42 would not fit in the bindings array.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(43);
        // The toolbar include sits under the root view in slot 0 and takes slot 17.
        sIncludes.setIncludes(0, 
            new String[] {"default_toolbar"},
            new int[] {17},
            new int[] {R.layout.default_toolbar});
        // Slot 1 holds six includes, the map type selector in slot 18 and five switch settings in
        // slots 20 to 24; the three arrays must stay the same length and in the same order.
        sIncludes.setIncludes(1, 
            new String[] {"map_type_selector", "switch_setting", "switch_setting", "switch_setting", "switch_setting",
                            "switch_setting"},
            new int[] {18, 20, 21, 22, 23, 24},
            new int[] {R.layout.map_type_selector, R.layout.switch_setting,
                R.layout.switch_setting, R.layout.switch_setting, R.layout.switch_setting,
                R.layout.switch_setting});
        // Slots 2, 3, 5 and 7 each wrap one switch setting include, taking slots 19, 25, 26 and
        // 27.
        sIncludes.setIncludes(2, 
            new String[] {"switch_setting"},
            new int[] {19},
            new int[] {R.layout.switch_setting});
        sIncludes.setIncludes(3, 
            new String[] {"switch_setting"},
            new int[] {25},
            new int[] {R.layout.switch_setting});
        sIncludes.setIncludes(5, 
            new String[] {"switch_setting"},
            new int[] {26},
            new int[] {R.layout.switch_setting});
        sIncludes.setIncludes(7, 
            new String[] {"switch_setting"},
            new int[] {27},
            new int[] {R.layout.switch_setting});
        // Only views that carry an id and have no binding expression are listed here; each ends up
        // cast and passed to the base constructor or left in the array.
        sViewsWithIds = new android.util.SparseIntArray();
        // For example the scroll view is collected into slot 28 and handed to the base constructor
        // as bindings[28].
        sViewsWithIds.put(R.id.scroll_view, 28);
        sViewsWithIds.put(R.id.compose_map_details, 29);
        sViewsWithIds.put(R.id.roughness_overlay_title, 30);
        sViewsWithIds.put(R.id.roughness_overlay_divider, 31);
        sViewsWithIds.put(R.id.explorer_mode_title, 32);
        sViewsWithIds.put(R.id.explorer_mode_divider, 33);
        sViewsWithIds.put(R.id.crash_detection_divider, 34);
        sViewsWithIds.put(R.id.time_to_hazard_title, 35);
        sViewsWithIds.put(R.id.time_to_hazard_description, 36);
        sViewsWithIds.put(R.id.hazard_seekbar_background, 37);
        sViewsWithIds.put(R.id.hazard_seek_bar, 38);
        sViewsWithIds.put(R.id.hazard_seconds_info, 39);
        sViewsWithIds.put(R.id.hazard_types_description, 40);
        sViewsWithIds.put(R.id.compose_voice_volume_buttons, 41);
        sViewsWithIds.put(R.id.voice_error, 42);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * The mboundView fields hold views that have binding expressions but no id, so they are taken
     * from the bindings array by slot number (0 and 8 to 16) and only this class keeps them.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView10;
    @NonNull
    private final android.view.View mboundView11;
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final android.widget.LinearLayout mboundView13;
    @NonNull
    private final android.view.View mboundView14;
    @NonNull
    private final android.widget.TextView mboundView15;
    @NonNull
    private final android.widget.LinearLayout mboundView16;
    /**
     * Shows or hides with the voice error value; see the visibility step at the end of
     * executeBindings.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;

    /**
     * Entry point for inflation: mapBindings walks the inflated view tree once and returns the
     * 43-slot array of views and included bindings that the private constructor unpacks.
     */
    public MapSettingsFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array must be built before the delegated constructor runs, because it feeds the
        // super call, which must come first in Java.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 43, sIncludes, sViewsWithIds));
    }
    /**
     * Unpacks the slot array; the casts must match the view types in the layout, or a
     * ClassCastException is thrown here.
     */
    private MapSettingsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 25 is the number of observable local fields this binding tracks, localFieldId 0 to
        // 24 in onFieldChange; the casts that follow are passed positionally, so their order must
        // match the base class constructor's parameters.
        super(bindingComponent, root, 25
            , (se.talrolor.garraro.databinding.SwitchSettingBinding) bindings[22]
            , (se.talrolor.garraro.databinding.SwitchSettingBinding) bindings[21]
            , (androidx.compose.ui.platform.ComposeView) bindings[29]
            , (androidx.compose.ui.platform.ComposeView) bindings[41]
            , (android.view.View) bindings[34]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (se.talrolor.garraro.databinding.SwitchSettingBinding) bindings[25]
            , (se.talrolor.garraro.databinding.SwitchSettingBinding) bindings[20]
            , (android.view.View) bindings[33]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[39]
            , (android.widget.SeekBar) bindings[38]
            , (android.widget.FrameLayout) bindings[37]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[40]
            , (android.widget.LinearLayout) bindings[6]
            , (se.talrolor.garraro.databinding.SwitchSettingBinding) bindings[26]
            , (android.widget.LinearLayout) bindings[1]
            , (se.talrolor.garraro.databinding.MapTypeSelectorBinding) bindings[18]
            , (android.widget.LinearLayout) bindings[2]
            , (android.view.View) bindings[31]
            , (se.talrolor.garraro.databinding.SwitchSettingBinding) bindings[19]
            , (android.widget.TextView) bindings[30]
            , (android.widget.ScrollView) bindings[28]
            , (se.talrolor.garraro.databinding.SwitchSettingBinding) bindings[24]
            , (se.talrolor.garraro.databinding.SwitchSettingBinding) bindings[23]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[35]
            , (se.talrolor.garraro.databinding.DefaultToolbarBinding) bindings[17]
            , (se.talrolor.garraro.databinding.SwitchSettingBinding) bindings[27]
            , (android.widget.TextView) bindings[42]
            , (android.widget.LinearLayout) bindings[7]
            );
        // Each included binding is registered as contained so its changes and pending state can be
        // forwarded to this binding.
        setContainedBinding(this.autoPauseSwitch);
        setContainedBinding(this.autoRecenterSwitch);
        // Clearing the tag removes the layout tag used only to locate the view during mapBindings,
        // so it is not left on the view.
        this.crashDetectionSettingsContainer.setTag(null);
        this.crashDetectionTitle.setTag(null);
        setContainedBinding(this.enableCrashDetectionSwitch);
        setContainedBinding(this.enableExplorerSwitch);
        this.hazardSettingsContainer.setTag(null);
        this.hazardTypesMenu.setTag(null);
        setContainedBinding(this.hazardWarningSwitch);
        this.innerContent.setTag(null);
        setContainedBinding(this.mapTypeSelector);
        // The untagged-field views are assigned only after the super call because the fields are
        // final and belong to this class.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.view.View) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.LinearLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.view.View) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.LinearLayout) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.niraDynamicsSettings.setTag(null);
        setContainedBinding(this.roughnessOverlaySwitch);
        setContainedBinding(this.showSpeedLimitSwitch);
        setContainedBinding(this.showSpeedometerSwitch);
        setContainedBinding(this.toolbar);
        setContainedBinding(this.voiceEnabledSwitch);
        this.voiceSettingsContainer.setTag(null);
        // Marks the root view as owned by this binding so the binding can later be found from the
        // view.
        setRootTag(root);
        // Sets the full-invalidation bit so the first executeBindings writes every value,
        // including the static titles and descriptions.
        invalidateAll();
    }

    /**
     * Forces a complete rebind of this binding and of each included binding, then schedules one
     * rebind.
     */
    @Override
    public void invalidateAll() {
        // The lock matches the one in executeBindings, which reads and clears mDirtyFlags; without
        // it a flag set here could be lost in between.
        synchronized(this) {
                // Plain assignment replaces any earlier bits (including the all-ones initial
                // value) with bit 26 alone; every section mask in executeBindings contains
                // 0x4000000, so this one bit makes all sections and the static text block run.
                mDirtyFlags = 0x4000000L;
        }
        // The included bindings keep their own dirty state, so they must be invalidated separately
        // or they would keep stale titles and checked states.
        toolbar.invalidateAll();
        mapTypeSelector.invalidateAll();
        roughnessOverlaySwitch.invalidateAll();
        enableExplorerSwitch.invalidateAll();
        autoRecenterSwitch.invalidateAll();
        autoPauseSwitch.invalidateAll();
        showSpeedometerSwitch.invalidateAll();
        showSpeedLimitSwitch.invalidateAll();
        enableCrashDetectionSwitch.invalidateAll();
        hazardWarningSwitch.invalidateAll();
        voiceEnabledSwitch.invalidateAll();
        // Schedules executeBindings rather than running it now, so several invalidations before
        // the next frame collapse into one pass.
        requestRebind();
    }

    /**
     * Reports true if this binding or any included binding still has unapplied changes; checks
     * stop at the first that has.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, whether it came from a view model field, an included binding or
            // a full invalidation.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The included bindings are checked after the own flags and outside the lock, since they
        // use their own state.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        if (mapTypeSelector.hasPendingBindings()) {
            return true;
        }
        if (roughnessOverlaySwitch.hasPendingBindings()) {
            return true;
        }
        if (enableExplorerSwitch.hasPendingBindings()) {
            return true;
        }
        if (autoRecenterSwitch.hasPendingBindings()) {
            return true;
        }
        if (autoPauseSwitch.hasPendingBindings()) {
            return true;
        }
        if (showSpeedometerSwitch.hasPendingBindings()) {
            return true;
        }
        if (showSpeedLimitSwitch.hasPendingBindings()) {
            return true;
        }
        if (enableCrashDetectionSwitch.hasPendingBindings()) {
            return true;
        }
        if (hazardWarningSwitch.hasPendingBindings()) {
            return true;
        }
        if (voiceEnabledSwitch.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Generic setter used when the variable is set by id; only id 82, the view model, is known
     * here.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // For example setVariable(82, vm) calls setViewModel(vm) and returns true; any other id
        // leaves everything unchanged and returns false.
        if (82 == variableId) {
            setViewModel((se.talrolor.garraro.ui.map.MapSettingsViewModel) variable);
        }
        else {
            // A false return tells the caller that this layout has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Replaces the view model; a null view model is accepted and makes every read in
     * executeBindings yield null or false.
     */
    @Override
    public void setViewModel(@Nullable se.talrolor.garraro.ui.map.MapSettingsViewModel ViewModel) {
        // The reference is stored before the flag is set, so a rebind that sees the flag also sees
        // the new view model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 25 (0x2000000) is part of every section mask in executeBindings, so a new view
            // model makes each LiveData and StateFlow be re-read and re-registered.
            mDirtyFlags |= 0x2000000L;
        }
        // Listeners registered for property id 82 on this binding are told that the view model
        // changed.
        notifyPropertyChanged(82);
        // Schedules a rebind so the new view model's values reach the views on the next pass.
        super.requestRebind();
    }

    /**
     * Sets the lifecycle owner used to observe LiveData and StateFlow values; without one, value
     * changes do not reach onFieldChange.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Each included binding needs the same owner so its own LiveData-bound views update with
        // this screen's lifecycle.
        toolbar.setLifecycleOwner(lifecycleOwner);
        mapTypeSelector.setLifecycleOwner(lifecycleOwner);
        roughnessOverlaySwitch.setLifecycleOwner(lifecycleOwner);
        enableExplorerSwitch.setLifecycleOwner(lifecycleOwner);
        autoRecenterSwitch.setLifecycleOwner(lifecycleOwner);
        autoPauseSwitch.setLifecycleOwner(lifecycleOwner);
        showSpeedometerSwitch.setLifecycleOwner(lifecycleOwner);
        showSpeedLimitSwitch.setLifecycleOwner(lifecycleOwner);
        enableCrashDetectionSwitch.setLifecycleOwner(lifecycleOwner);
        hazardWarningSwitch.setLifecycleOwner(lifecycleOwner);
        voiceEnabledSwitch.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Called when an observed LiveData, StateFlow or included binding reports a change; the
     * localFieldId is the slot it was registered under and selects the handler.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case number equals the bit index the handler sets, so case n sets bit 1 << n; for
        // example case 13 sets 0x2000 for viewModel.showSpeedometer.
        switch (localFieldId) {
            case 0 :
                return onChangeShowSpeedLimitSwitch((se.talrolor.garraro.databinding.SwitchSettingBinding) object, fieldId);
            case 1 :
                return onChangeViewModelHazardWarnings((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelAutoPauseEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeRoughnessOverlaySwitch((se.talrolor.garraro.databinding.SwitchSettingBinding) object, fieldId);
            case 4 :
                return onChangeViewModelWaypointPriorityModes((androidx.lifecycle.LiveData<java.util.ArrayList<se.talrolor.garraro.data.model.ReroutingSetting<se.talrolor.garraro.data.model.WaypointPriorityMode>>>) object, fieldId);
            case 5 :
                return onChangeViewModelExplorerModeVisible((kotlinx.coroutines.flow.StateFlow<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelRoughnessOverlayVisible((kotlinx.coroutines.flow.StateFlow<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeViewModelShowSpeedLimit((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeViewModelVoiceEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 9 :
                return onChangeViewModelSelectedMapType((androidx.lifecycle.LiveData<se.talrolor.garraro.data.enums.MapType>) object, fieldId);
            case 10 :
                return onChangeHazardWarningSwitch((se.talrolor.garraro.databinding.SwitchSettingBinding) object, fieldId);
            case 11 :
                return onChangeAutoPauseSwitch((se.talrolor.garraro.databinding.SwitchSettingBinding) object, fieldId);
            case 12 :
                return onChangeShowSpeedometerSwitch((se.talrolor.garraro.databinding.SwitchSettingBinding) object, fieldId);
            case 13 :
                return onChangeViewModelShowSpeedometer((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 14 :
                return onChangeEnableCrashDetectionSwitch((se.talrolor.garraro.databinding.SwitchSettingBinding) object, fieldId);
            case 15 :
                return onChangeViewModelCrashDetectionEnabled((kotlinx.coroutines.flow.StateFlow<java.lang.Boolean>) object, fieldId);
            case 16 :
                return onChangeMapTypeSelector((se.talrolor.garraro.databinding.MapTypeSelectorBinding) object, fieldId);
            case 17 :
                return onChangeViewModelCameraAngleSettings((androidx.lifecycle.LiveData<java.util.ArrayList<se.talrolor.garraro.data.interfaces.CheckableWithInfoText>>) object, fieldId);
            case 18 :
                return onChangeEnableExplorerSwitch((se.talrolor.garraro.databinding.SwitchSettingBinding) object, fieldId);
            case 19 :
                return onChangeToolbar((se.talrolor.garraro.databinding.DefaultToolbarBinding) object, fieldId);
            case 20 :
                return onChangeAutoRecenterSwitch((se.talrolor.garraro.databinding.SwitchSettingBinding) object, fieldId);
            case 21 :
                return onChangeViewModelVoiceError((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 22 :
                return onChangeViewModelReroutingModes((androidx.lifecycle.LiveData<java.util.ArrayList<se.talrolor.garraro.data.model.ReroutingSetting<se.talrolor.garraro.data.model.ReroutingMode>>>) object, fieldId);
            case 23 :
                return onChangeViewModelAutoRecenter((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 24 :
                return onChangeVoiceEnabledSwitch((se.talrolor.garraro.databinding.SwitchSettingBinding) object, fieldId);
        }
        // An id outside 0 to 24 is not tracked here, so nothing is marked and false is returned.
        return false;
    }
    /**
     * Marks bit 0 when the included show-speed-limit binding reports a change; no section in
     * executeBindings selects on this bit by itself.
     */
    private boolean onChangeShowSpeedLimitSwitch(se.talrolor.garraro.databinding.SwitchSettingBinding ShowSpeedLimitSwitch, int fieldId) {
        // Only field id 0 (any change) is acted on; other ids return false so no rebind is
        // requested.
        if (fieldId == 0) {
            synchronized(this) {
                    // The lock keeps this update from racing with executeBindings taking and
                    // clearing the flags.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // Returning false means the change did not dirty this binding and no rebind is requested
        // on its behalf.
        return false;
    }
    /**
     * Marks bit 1 when viewModel.hazardWarnings changes, which selects the hazard section that
     * drives the switch, menu alpha and clickability.
     */
    private boolean onChangeViewModelHazardWarnings(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelHazardWarnings, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 2 so the auto pause switch's checked state is re-read on the next pass.
     */
    private boolean onChangeViewModelAutoPauseEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelAutoPauseEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRoughnessOverlaySwitch(se.talrolor.garraro.databinding.SwitchSettingBinding RoughnessOverlaySwitch, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 4 so the waypoint priority list and its heading visibility are rebuilt.
     */
    private boolean onChangeViewModelWaypointPriorityModes(androidx.lifecycle.LiveData<java.util.ArrayList<se.talrolor.garraro.data.model.ReroutingSetting<se.talrolor.garraro.data.model.WaypointPriorityMode>>> ViewModelWaypointPriorityModes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 5 when the explorer mode StateFlow emits; StateFlow changes arrive here the same
     * way as LiveData changes.
     */
    private boolean onChangeViewModelExplorerModeVisible(kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> ViewModelExplorerModeVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRoughnessOverlayVisible(kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> ViewModelRoughnessOverlayVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowSpeedLimit(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelShowSpeedLimit, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVoiceEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelVoiceEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 9 so the map type selector receives the new selected map type.
     */
    private boolean onChangeViewModelSelectedMapType(androidx.lifecycle.LiveData<se.talrolor.garraro.data.enums.MapType> ViewModelSelectedMapType, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHazardWarningSwitch(se.talrolor.garraro.databinding.SwitchSettingBinding HazardWarningSwitch, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAutoPauseSwitch(se.talrolor.garraro.databinding.SwitchSettingBinding AutoPauseSwitch, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShowSpeedometerSwitch(se.talrolor.garraro.databinding.SwitchSettingBinding ShowSpeedometerSwitch, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowSpeedometer(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelShowSpeedometer, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEnableCrashDetectionSwitch(se.talrolor.garraro.databinding.SwitchSettingBinding EnableCrashDetectionSwitch, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 15 when the crash detection StateFlow emits, selecting the section that sets the
     * crash detection switch.
     */
    private boolean onChangeViewModelCrashDetectionEnabled(kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> ViewModelCrashDetectionEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 16 for changes from the included map type selector binding; that binding applies
     * its own values through executeBindingsOn.
     */
    private boolean onChangeMapTypeSelector(se.talrolor.garraro.databinding.MapTypeSelectorBinding MapTypeSelector, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 17 so the camera angle list is rebuilt and its related views shown or hidden.
     */
    private boolean onChangeViewModelCameraAngleSettings(androidx.lifecycle.LiveData<java.util.ArrayList<se.talrolor.garraro.data.interfaces.CheckableWithInfoText>> ViewModelCameraAngleSettings, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEnableExplorerSwitch(se.talrolor.garraro.databinding.SwitchSettingBinding EnableExplorerSwitch, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbar(se.talrolor.garraro.databinding.DefaultToolbarBinding Toolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAutoRecenterSwitch(se.talrolor.garraro.databinding.SwitchSettingBinding AutoRecenterSwitch, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 21 so the voice settings and voice error views swap visibility.
     */
    private boolean onChangeViewModelVoiceError(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelVoiceError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 22 so the rerouting mode list and its heading and divider visibility are rebuilt.
     */
    private boolean onChangeViewModelReroutingModes(androidx.lifecycle.LiveData<java.util.ArrayList<se.talrolor.garraro.data.model.ReroutingSetting<se.talrolor.garraro.data.model.ReroutingMode>>> ViewModelReroutingModes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAutoRecenter(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelAutoRecenter, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 24, the last localFieldId, for changes from the included voice switch binding.
     */
    private boolean onChangeVoiceEnabledSwitch(se.talrolor.garraro.databinding.SwitchSettingBinding VoiceEnabledSwitch, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies pending changes in two phases: first it reads the view model values whose bits are
     * set, then it writes only those values to the views, and last it lets each included binding
     * apply its own changes.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step, so any change reported during this
        // pass sets new bits and triggers another pass instead of being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once into a local so every section uses the same instance even if
        // setViewModel runs during the pass.
        MapSettingsViewModel viewModel = mViewModel;
        // All values start as null, false or 0 so that a section whose bit is clear leaves them
        // unused, and a null view model yields these defaults.
        Boolean viewModelHazardWarningsValue = null;
        boolean hazardWarningsEnabled = false;
        float hazardTypesMenuAlpha = 0;
        Boolean viewModelAutoPauseEnabledValue = null;
        ArrayList<ReroutingSetting<WaypointPriorityMode>> viewModelWaypointPriorityModesValue = null;
        int waypointPriorityModesVisibility = 0;
        Boolean viewModelExplorerModeVisibleValue = null;
        Boolean viewModelRoughnessOverlayVisibleValue = null;
        Boolean viewModelShowSpeedLimitValue = null;
        Boolean viewModelVoiceEnabledValue = null;
        MapType viewModelSelectedMapTypeValue = null;
        Boolean viewModelShowSpeedometerValue = null;
        Boolean viewModelCrashDetectionEnabledValue = null;
        ArrayList<CheckableWithInfoText> viewModelCameraAngleSettingsValue = null;
        int cameraAngleSettingsVisibility = 0;
        int voiceErrorVisibility = 0;
        int voiceSettingsVisibility = 0;
        ArrayList<ReroutingSetting<ReroutingMode>> viewModelReroutingModesValue = null;
        int reroutingModesVisibility = 0;
        Boolean viewModelAutoRecenterValue = null;

        // The mask 0x6e2a3f6 is the union of bits 1, 2, 4 to 9, 13, 15, 17, 21 to 23, 25 and 26,
        // meaning every view model value plus the view model and full-invalidation bits; changes
        // that only came from included bindings skip the whole read phase.
        if ((dirtyFlags & 0x6e2a3f6L) != 0) {

            // Each section mask is its own field bit OR 0x6000000, so the section runs when that
            // value changed, the view model was replaced, or everything was invalidated.
            if ((dirtyFlags & 0x6000002L) != 0) {
                    LiveData<Boolean> viewModelHazardWarnings = null;
                    if (viewModel != null) {
                        // read viewModel.hazardWarnings
                        viewModelHazardWarnings = viewModel.getHazardWarnings();
                    }
                    // Registers an observer on this LiveData under slot 1, replacing any earlier
                    // one for that slot; passing null removes the registration when the view model
                    // is null.
                    updateLiveDataRegistration(1, viewModelHazardWarnings);

                    if (viewModelHazardWarnings != null) {
                        // read viewModel.hazardWarnings.getValue()
                        viewModelHazardWarningsValue = viewModelHazardWarnings.getValue();
                    }
                    // safeUnbox turns a null Boolean into false, so a missing view model or an
                    // unset value leaves hazard warnings treated as off.
                    hazardWarningsEnabled = ViewDataBinding.safeUnbox(viewModelHazardWarningsValue);
                // This re-test uses the same mask as the enclosing block, so it always runs here;
                // it only records the chosen branch in bits 35 or 36 of the local copy.
                if((dirtyFlags & 0x6000002L) != 0) {
                    if(hazardWarningsEnabled) {
                            dirtyFlags |= 0x1000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000L;
                    }
                }

                    // the hazard types menu is dimmed while hazard warnings are off
                    hazardTypesMenuAlpha = ((hazardWarningsEnabled) ? (1.0f) : (0.5f));
            }

                // The auto pause value is passed on as a Boolean and may stay null, unlike the
                // hazard value, which is unboxed.
                if ((dirtyFlags & 0x6000004L) != 0) {
                        LiveData<Boolean> viewModelAutoPauseEnabled = null;
                        if (viewModel != null) {
                            // read viewModel.autoPauseEnabled
                            viewModelAutoPauseEnabled = viewModel.getAutoPauseEnabled();
                        }
                        // Slot 2 must match case 2 in onFieldChange so a later change marks the
                        // auto pause bit.
                        updateLiveDataRegistration(2, viewModelAutoPauseEnabled);

                        if (viewModelAutoPauseEnabled != null) {
                            // read viewModel.autoPauseEnabled.getValue()
                            viewModelAutoPauseEnabledValue = viewModelAutoPauseEnabled.getValue();
                        }
                }

                // The waypoint list section reads the list once and uses it both for entries and
                // for the visibility of its heading.
                if ((dirtyFlags & 0x6000010L) != 0) {
                        LiveData<ArrayList<ReroutingSetting<WaypointPriorityMode>>> viewModelWaypointPriorityModes = null;
                        if (viewModel != null) {
                            // read viewModel.waypointPriorityModes
                            viewModelWaypointPriorityModes = viewModel.getWaypointPriorityModes();
                        }
                        // Slot 4 links later list changes to bit 4 through onFieldChange.
                        updateLiveDataRegistration(4, viewModelWaypointPriorityModes);

                        if (viewModelWaypointPriorityModes != null) {
                            // read viewModel.waypointPriorityModes.getValue()
                            viewModelWaypointPriorityModesValue = viewModelWaypointPriorityModes.getValue();
                        }
                    // read viewModel.waypointPriorityModes.getValue().size() > 0
                    boolean hasWaypointPriorityModes = (viewModelWaypointPriorityModesValue != null ? viewModelWaypointPriorityModesValue.size() : 0) > 0;
                if((dirtyFlags & 0x6000010L) != 0) {
                    if(hasWaypointPriorityModes) {
                            dirtyFlags |= 0x400000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000L;
                    }
                }

                    // A null or empty list counts as size 0, so its heading is GONE; a list of
                    // three settings gives size 3 > 0 and VISIBLE.
                    waypointPriorityModesVisibility = ((hasWaypointPriorityModes) ? (View.VISIBLE) : (View.GONE));
                }

                // StateFlow values are read with getValue at bind time and observed through the
                // same slot scheme as LiveData.
                if ((dirtyFlags & 0x6000020L) != 0) {
                        StateFlow<Boolean> viewModelExplorerModeVisible = null;
                        if (viewModel != null) {
                            // read viewModel.explorerModeVisible
                            viewModelExplorerModeVisible = viewModel.getExplorerModeVisible();
                        }
                        // Registers a collector on the flow under slot 5 so later emissions call
                        // onFieldChange; a null flow clears the slot.
                        ViewDataBindingKtx.updateStateFlowRegistration(this, 5, viewModelExplorerModeVisible);

                        if (viewModelExplorerModeVisible != null) {
                            // read viewModel.explorerModeVisible.getValue()
                            viewModelExplorerModeVisibleValue = viewModelExplorerModeVisible.getValue();
                        }
                }

                // Same pattern as the explorer section, under slot 6 for the roughness overlay
                // flow.
                if ((dirtyFlags & 0x6000040L) != 0) {
                        StateFlow<Boolean> viewModelRoughnessOverlayVisible = null;
                        if (viewModel != null) {
                            // read viewModel.roughnessOverlayVisible
                            viewModelRoughnessOverlayVisible = viewModel.getRoughnessOverlayVisible();
                        }
                        ViewDataBindingKtx.updateStateFlowRegistration(this, 6, viewModelRoughnessOverlayVisible);

                        if (viewModelRoughnessOverlayVisible != null) {
                            // read viewModel.roughnessOverlayVisible.getValue()
                            viewModelRoughnessOverlayVisibleValue = viewModelRoughnessOverlayVisible.getValue();
                        }
                }

                // Reads the show-speed-limit LiveData under slot 7; the value may be null and is
                // passed on as is.
                if ((dirtyFlags & 0x6000080L) != 0) {
                        LiveData<Boolean> viewModelShowSpeedLimit = null;
                        if (viewModel != null) {
                            // read viewModel.showSpeedLimit
                            viewModelShowSpeedLimit = viewModel.getShowSpeedLimit();
                        }
                        updateLiveDataRegistration(7, viewModelShowSpeedLimit);

                        if (viewModelShowSpeedLimit != null) {
                            // read viewModel.showSpeedLimit.getValue()
                            viewModelShowSpeedLimitValue = viewModelShowSpeedLimit.getValue();
                        }
                }

                // Reads the voice enabled LiveData under slot 8 for the voice switch's checked
                // state.
                if ((dirtyFlags & 0x6000100L) != 0) {
                        LiveData<Boolean> viewModelVoiceEnabled = null;
                        if (viewModel != null) {
                            // read viewModel.voiceEnabled
                            viewModelVoiceEnabled = viewModel.getVoiceEnabled();
                        }
                        updateLiveDataRegistration(8, viewModelVoiceEnabled);

                        if (viewModelVoiceEnabled != null) {
                            // read viewModel.voiceEnabled.getValue()
                            viewModelVoiceEnabledValue = viewModelVoiceEnabled.getValue();
                        }
                }

                // Reads the selected map type under slot 9; null is passed to the selector when
                // the view model or the value is missing.
                if ((dirtyFlags & 0x6000200L) != 0) {
                        LiveData<MapType> viewModelSelectedMapType = null;
                        if (viewModel != null) {
                            // read viewModel.selectedMapType
                            viewModelSelectedMapType = viewModel.getSelectedMapType();
                        }
                        updateLiveDataRegistration(9, viewModelSelectedMapType);

                        if (viewModelSelectedMapType != null) {
                            // read viewModel.selectedMapType.getValue()
                            viewModelSelectedMapTypeValue = viewModelSelectedMapType.getValue();
                        }
                }

                // Mask 0x6002000 selects bit 13, the speedometer value, registered under slot 13.
                if ((dirtyFlags & 0x6002000L) != 0) {
                        LiveData<Boolean> viewModelShowSpeedometer = null;
                        if (viewModel != null) {
                            // read viewModel.showSpeedometer
                            viewModelShowSpeedometer = viewModel.getShowSpeedometer();
                        }
                        updateLiveDataRegistration(13, viewModelShowSpeedometer);

                        if (viewModelShowSpeedometer != null) {
                            // read viewModel.showSpeedometer.getValue()
                            viewModelShowSpeedometerValue = viewModelShowSpeedometer.getValue();
                        }
                }

                // Crash detection is read from a StateFlow, so it is registered through
                // updateStateFlowRegistration rather than updateLiveDataRegistration.
                if ((dirtyFlags & 0x6008000L) != 0) {
                        StateFlow<Boolean> viewModelCrashDetectionEnabled = null;
                        if (viewModel != null) {
                            // read viewModel.crashDetectionEnabled
                            viewModelCrashDetectionEnabled = viewModel.getCrashDetectionEnabled();
                        }
                        // Slot 15 matches case 15 in onFieldChange, which sets bit 15 (0x8000),
                        // part of this section's mask.
                        ViewDataBindingKtx.updateStateFlowRegistration(this, 15, viewModelCrashDetectionEnabled);

                        if (viewModelCrashDetectionEnabled != null) {
                            // read viewModel.crashDetectionEnabled.getValue()
                            viewModelCrashDetectionEnabledValue = viewModelCrashDetectionEnabled.getValue();
                        }
                }

                // The camera angle list section drives both the list entries and the visibility of
                // two related views.
                if ((dirtyFlags & 0x6020000L) != 0) {
                        LiveData<ArrayList<CheckableWithInfoText>> viewModelCameraAngleSettings = null;
                        if (viewModel != null) {
                            // read viewModel.cameraAngleSettings
                            viewModelCameraAngleSettings = viewModel.getCameraAngleSettings();
                        }
                        updateLiveDataRegistration(17, viewModelCameraAngleSettings);

                        if (viewModelCameraAngleSettings != null) {
                            // read viewModel.cameraAngleSettings.getValue()
                            viewModelCameraAngleSettingsValue = viewModelCameraAngleSettings.getValue();
                        }
                    // read viewModel.cameraAngleSettings.getValue().size() > 0
                    boolean hasCameraAngleSettings = (viewModelCameraAngleSettingsValue != null ? viewModelCameraAngleSettingsValue.size() : 0) > 0;
                if((dirtyFlags & 0x6020000L) != 0) {
                    if(hasCameraAngleSettings) {
                            dirtyFlags |= 0x4000000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000000L;
                    }
                }

                    // Same rule as the waypoint list: an empty or null camera angle list hides
                    // mboundView9 and mboundView11.
                    cameraAngleSettingsVisibility = ((hasCameraAngleSettings) ? (View.VISIBLE) : (View.GONE));
                }

                // The voice error value drives two opposite visibilities, so both are computed
                // together from one unboxed value.
                if ((dirtyFlags & 0x6200000L) != 0) {
                        LiveData<Boolean> viewModelVoiceError = null;
                        if (viewModel != null) {
                            // read viewModel.voiceError
                            viewModelVoiceError = viewModel.getVoiceError();
                        }
                        updateLiveDataRegistration(21, viewModelVoiceError);

                        // A missing LiveData or null value unboxes to false, which shows the voice
                        // settings and hides the error.
                        boolean voiceError = ViewDataBinding.safeUnbox(viewModelVoiceError != null ? viewModelVoiceError.getValue() : null);
                if((dirtyFlags & 0x6200000L) != 0) {
                    if(voiceError) {
                            dirtyFlags |= 0x110000000L;
                    }
                    else {
                            dirtyFlags |= 0x88000000L;
                    }
                }

                    // on a voice error the settings are hidden and the error is shown instead
                    voiceSettingsVisibility = ((voiceError) ? (View.GONE) : (View.VISIBLE));
                    // For example voiceError true gives settings GONE and error VISIBLE; false
                    // gives the reverse.
                    voiceErrorVisibility = ((voiceError) ? (View.VISIBLE) : (View.GONE));
                }

                // The rerouting mode list section follows the same size check, with its visibility
                // applied to two views.
                if ((dirtyFlags & 0x6400000L) != 0) {
                        LiveData<ArrayList<ReroutingSetting<ReroutingMode>>> viewModelReroutingModes = null;
                        if (viewModel != null) {
                            // read viewModel.reroutingModes
                            viewModelReroutingModes = viewModel.getReroutingModes();
                        }
                        updateLiveDataRegistration(22, viewModelReroutingModes);

                        if (viewModelReroutingModes != null) {
                            // read viewModel.reroutingModes.getValue()
                            viewModelReroutingModesValue = viewModelReroutingModes.getValue();
                        }
                    // read viewModel.reroutingModes.getValue().size() > 0
                    boolean hasReroutingModes = (viewModelReroutingModesValue != null ? viewModelReroutingModesValue.size() : 0) > 0;
                if((dirtyFlags & 0x6400000L) != 0) {
                    if(hasReroutingModes) {
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000L;
                    }
                }

                    // One visibility value is shared by mboundView14 and mboundView15 so they show
                    // and hide together with the rerouting list.
                    reroutingModesVisibility = ((hasReroutingModes) ? (View.VISIBLE) : (View.GONE));
                }

                // Reads the auto recenter LiveData under slot 23; mask 0x6800000 is bit 23 plus
                // the shared bits.
                if ((dirtyFlags & 0x6800000L) != 0) {
                        LiveData<Boolean> viewModelAutoRecenter = null;
                        if (viewModel != null) {
                            // read viewModel.autoRecenter
                            viewModelAutoRecenter = viewModel.getAutoRecenter();
                        }
                        updateLiveDataRegistration(23, viewModelAutoRecenter);

                        if (viewModelAutoRecenter != null) {
                            // read viewModel.autoRecenter.getValue()
                            viewModelAutoRecenterValue = viewModelAutoRecenter.getValue();
                        }
                }

        }
        // Only a full invalidation (bit 26) sets these fixed titles and descriptions, since they
        // come from resources and literals and never change with the view model.
        if ((dirtyFlags & 0x4000000L) != 0) {
                this.autoPauseSwitch.setTitle(getRoot().getResources().getString(R.string.Auto_Pause));
                this.autoRecenterSwitch.setTitle(getRoot().getResources().getString(R.string.auto_recenter));
                TextViewBindingAdapter.setText(this.crashDetectionTitle, crashDetectionTitle.getResources().getString(R.string.crash_detection));
                this.enableCrashDetectionSwitch.setTitle(getRoot().getResources().getString(R.string.enable_crash_detection));
                this.enableCrashDetectionSwitch.setDescription(getRoot().getResources().getString(R.string.enable_crash_detection_toggle_description));
                this.enableExplorerSwitch.setTitle(getRoot().getResources().getString(R.string.enable_explorer_mode));
                this.enableExplorerSwitch.setDescription(getRoot().getResources().getString(R.string.explorer_mode_description));
                this.hazardWarningSwitch.setTitle(getRoot().getResources().getString(R.string.enable_hazards));
                this.hazardWarningSwitch.setDescription(getRoot().getResources().getString(R.string.hazard_warnings_description));
                // The roughness overlay switch gets literal text instead of string resources, so
                // these two lines are not taken from the app's translations.
                this.roughnessOverlaySwitch.setTitle("Roughness Overlay");
                this.roughnessOverlaySwitch.setDescription("Show an overlay of average roughness on roads on the map, from green to red.");
                this.showSpeedLimitSwitch.setTitle(getRoot().getResources().getString(R.string.show_speed_limit));
                this.showSpeedLimitSwitch.setDescription(getRoot().getResources().getString(R.string.speed_limit_map_settings_description));
                this.showSpeedometerSwitch.setTitle(getRoot().getResources().getString(R.string.show_speedometer));
                this.voiceEnabledSwitch.setTitle(getRoot().getResources().getString(R.string.voice_instructions));
                this.voiceEnabledSwitch.setDescription(getRoot().getResources().getString(R.string.voice_description));
        }
        // The write phase uses the same masks as the read phase, so a view is written only when
        // its value was just read.
        if ((dirtyFlags & 0x6000004L) != 0) {
            // The included switch binding receives the Boolean, which is null when the view model
            // or LiveData was missing.
            this.autoPauseSwitch.setChecked(viewModelAutoPauseEnabledValue);
        }
        if ((dirtyFlags & 0x6800000L) != 0) {
            this.autoRecenterSwitch.setChecked(viewModelAutoRecenterValue);
        }
        if ((dirtyFlags & 0x6008000L) != 0) {
            this.enableCrashDetectionSwitch.setChecked(viewModelCrashDetectionEnabledValue);
        }
        if ((dirtyFlags & 0x6000020L) != 0) {
            this.enableExplorerSwitch.setChecked(viewModelExplorerModeVisibleValue);
        }
        // The hazard values computed in one read section feed three writes: menu alpha, menu
        // clickability and the switch state.
        if ((dirtyFlags & 0x6000002L) != 0) {
            // getBuildSdkInt gives the device API level; the alpha call is only made on level 11
            // or higher.
            if (getBuildSdkInt() >= 11) {
                this.hazardTypesMenu.setAlpha(hazardTypesMenuAlpha);
            }
            // With warnings off the menu is both dimmed to 0.5 and made not clickable, so the two
            // must be changed together.
            this.hazardTypesMenu.setClickable(hazardWarningsEnabled);
            this.hazardWarningSwitch.setChecked(viewModelHazardWarningsValue);
        }
        // The map type selector binding gets the value and applies it in its own executeBindingsOn
        // pass below.
        if ((dirtyFlags & 0x6000200L) != 0) {
            this.mapTypeSelector.setMapType(viewModelSelectedMapTypeValue);
        }
        // Rebuilds the camera angle entries and shows or hides the two related views in one step
        // so they stay consistent.
        if ((dirtyFlags & 0x6020000L) != 0) {
            // The list is handed to BindingAdaptersKt.setEntries with the
            // text_and_radio_button_item layout for each entry; the three lists in this method use
            // the same item layout.
            BindingAdaptersKt.setEntries(this.mboundView10, viewModelCameraAngleSettingsValue, R.layout.text_and_radio_button_item);
            this.mboundView11.setVisibility(cameraAngleSettingsVisibility);
            this.mboundView9.setVisibility(cameraAngleSettingsVisibility);
        }
        // The waypoint heading's visibility and the list entries are updated together under the
        // same mask.
        if ((dirtyFlags & 0x6000010L) != 0) {
            this.mboundView12.setVisibility(waypointPriorityModesVisibility);
            BindingAdaptersKt.setEntries(this.mboundView13, viewModelWaypointPriorityModesValue, R.layout.text_and_radio_button_item);
        }
        // The rerouting heading, divider and list update together under bit 22.
        if ((dirtyFlags & 0x6400000L) != 0) {
            this.mboundView14.setVisibility(reroutingModesVisibility);
            this.mboundView15.setVisibility(reroutingModesVisibility);
            BindingAdaptersKt.setEntries(this.mboundView16, viewModelReroutingModesValue, R.layout.text_and_radio_button_item);
        }
        // The error view and the voice settings container always receive opposite visibilities
        // from the voice error section.
        if ((dirtyFlags & 0x6200000L) != 0) {
            this.mboundView8.setVisibility(voiceErrorVisibility);
            this.voiceSettingsContainer.setVisibility(voiceSettingsVisibility);
        }
        // Remaining switches receive their checked values, each only when its own bit or a shared
        // bit was set.
        if ((dirtyFlags & 0x6000040L) != 0) {
            this.roughnessOverlaySwitch.setChecked(viewModelRoughnessOverlayVisibleValue);
        }
        if ((dirtyFlags & 0x6000080L) != 0) {
            this.showSpeedLimitSwitch.setChecked(viewModelShowSpeedLimitValue);
        }
        if ((dirtyFlags & 0x6002000L) != 0) {
            this.showSpeedometerSwitch.setChecked(viewModelShowSpeedometerValue);
        }
        if ((dirtyFlags & 0x6000100L) != 0) {
            this.voiceEnabledSwitch.setChecked(viewModelVoiceEnabledValue);
        }
        // Runs pending bindings of each included binding now, so the titles, descriptions and
        // checked states set above appear in this same pass.
        executeBindingsOn(toolbar);
        executeBindingsOn(mapTypeSelector);
        executeBindingsOn(roughnessOverlaySwitch);
        executeBindingsOn(enableExplorerSwitch);
        executeBindingsOn(autoRecenterSwitch);
        executeBindingsOn(autoPauseSwitch);
        executeBindingsOn(showSpeedometerSwitch);
        executeBindingsOn(showSpeedLimitSwitch);
        executeBindingsOn(enableCrashDetectionSwitch);
        executeBindingsOn(hazardWarningSwitch);
        executeBindingsOn(voiceEnabledSwitch);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): showSpeedLimitSwitch
        flag 1 (0x2L): viewModel.hazardWarnings
        flag 2 (0x4L): viewModel.autoPauseEnabled
        flag 3 (0x8L): roughnessOverlaySwitch
        flag 4 (0x10L): viewModel.waypointPriorityModes
        flag 5 (0x20L): viewModel.explorerModeVisible
        flag 6 (0x40L): viewModel.roughnessOverlayVisible
        flag 7 (0x80L): viewModel.showSpeedLimit
        flag 8 (0x100L): viewModel.voiceEnabled
        flag 9 (0x200L): viewModel.selectedMapType
        flag 10 (0x400L): hazardWarningSwitch
        flag 11 (0x800L): autoPauseSwitch
        flag 12 (0x1000L): showSpeedometerSwitch
        flag 13 (0x2000L): viewModel.showSpeedometer
        flag 14 (0x4000L): enableCrashDetectionSwitch
        flag 15 (0x8000L): viewModel.crashDetectionEnabled
        flag 16 (0x10000L): mapTypeSelector
        flag 17 (0x20000L): viewModel.cameraAngleSettings
        flag 18 (0x40000L): enableExplorerSwitch
        flag 19 (0x80000L): toolbar
        flag 20 (0x100000L): autoRecenterSwitch
        flag 21 (0x200000L): viewModel.voiceError
        flag 22 (0x400000L): viewModel.reroutingModes
        flag 23 (0x800000L): viewModel.autoRecenter
        flag 24 (0x1000000L): voiceEnabledSwitch
        flag 25 (0x2000000L): viewModel
    flag mapping end*/
}
