/*
 * Holds the map settings screen's state and sends each change to the repository. Map type,
 * speedometer, voice volume and hazard warning seconds are copied into local LiveData once, at
 * construction, and updated from setters. Most other settings are read straight from the
 * repository's flows, and their setters only save. The rerouting and waypoint mode lists and the
 * voice volume stay in memory while the screen is open and are saved in onCleared, with defaults
 * when nothing is set. Remote config flags are read again on every access.
 */
package se.talrolor.garraro.ui.map

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import se.talrolor.garraro.data.enums.MapType
import se.talrolor.garraro.data.enums.TrackingState
import se.talrolor.garraro.data.interfaces.CheckableWithInfoText
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateAction
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine
import se.talrolor.garraro.data.machines.TrackingStateMachine
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.VoiceVolume
import se.talrolor.garraro.data.model.CameraAngleSetting
import se.talrolor.garraro.data.model.HazardType
import se.talrolor.garraro.data.model.ReroutingMode
import se.talrolor.garraro.data.model.ReroutingSetting
import se.talrolor.garraro.data.model.WaypointPriorityMode
import se.talrolor.garraro.data.repositories.HazardWarningsRepository
import se.talrolor.garraro.data.repositories.MapSettingsRepository
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository

@HiltViewModel
class MapSettingsViewModel @Inject constructor(
    private val mapSettingsRepository: MapSettingsRepository,
    private val remoteConfigManager: FirebaseRemoteConfigManager,
    private val autoRecenterTimerStateMachine: AutoRecenterTimerStateMachine,
    private val hazardWarningsRepository: HazardWarningsRepository,
    private val premiumSubscriptionRepository: PremiumSubscriptionRepository,
    private val trackingStateMachine: TrackingStateMachine,
) : ViewModel() {
    // region MAP TYPE
    private val _selectedMapType = MutableLiveData(mapSettingsRepository.currentMapType)
    /**
     * The repository is read only once, when the view model is built. After that, this value
     * changes only through setSelectedMapType, so changes made to the repository elsewhere are not
     * seen here.
     */
    val selectedMapType: LiveData<MapType> = _selectedMapType

    // endregion MAP TYPE

    // region REROUTING AND WAYPOINT PRIORITY MODES
    private val _reroutingModes = MutableLiveData<ArrayList<ReroutingSetting<ReroutingMode>>>(arrayListOf())
    /**
     * Starts as an empty list until one of the setters fills it. onCleared reads the first checked
     * entry from this list and saves it.
     */
    val reroutingModes: LiveData<ArrayList<ReroutingSetting<ReroutingMode>>> = _reroutingModes

    private val _waypointPriorityModes = MutableLiveData<ArrayList<ReroutingSetting<WaypointPriorityMode>>>(arrayListOf())
    val waypointPriorityModes: LiveData<ArrayList<ReroutingSetting<WaypointPriorityMode>>> = _waypointPriorityModes

    /**
     * Only the screen uses this list. The selected angle is saved separately, through
     * setCameraAngleSettings.
     */
    private val _cameraAngleSettings = MutableLiveData<ArrayList<CheckableWithInfoText>>(arrayListOf())
    val cameraAngleSettings: LiveData<ArrayList<CheckableWithInfoText>> = _cameraAngleSettings
    // endregion REROUTING AND WAYPOINT PRIORITY MODES

    // region SPEED LIMIT
    val showSpeedLimit = mapSettingsRepository.showSpeedLimit.asLiveData()
    // endregion SPEED LIMIT

    // region SPEEDOMETER
    private val _showSpeedometer = MutableLiveData(mapSettingsRepository.showSpeedometer)
    val showSpeedometer: LiveData<Boolean> = _showSpeedometer
    // endregion SPEEDOMETER

    // region VOICE GUIDANCE
    private val _voiceVolume = MutableLiveData(mapSettingsRepository.voiceVolume)
    /**
     * Seeded from the repository, but saved only in onCleared. setVoiceVolume changes just this
     * in-memory value.
     */
    val voiceVolume: LiveData<VoiceVolume> = _voiceVolume

    /**
     * Null is allowed here and is passed through to the repository unchanged by
     * setHazardSecondsToWarning.
     */
    private val _hazardSecondsToWarning = MutableLiveData<Int?>(mapSettingsRepository.getHazardSecondsToWarning())
    val hazardSecondsToWarning: LiveData<Int?> = _hazardSecondsToWarning

    /**
     * asLiveData collects the repository flow only while the LiveData has active observers, so
     * these values are live views of stored settings and are not copies.
     */
    val autoPauseEnabled = mapSettingsRepository.autoPauseEnabled.asLiveData()
    val hazardWarnings = mapSettingsRepository.hazardWarnings.asLiveData()
    val voiceEnabled = mapSettingsRepository.voiceEnabled.asLiveData()
    val voiceError = mapSettingsRepository.voiceError.asLiveData()
    val autoRecenter = mapSettingsRepository.autoRecenterEnabled.asLiveData()
    // endregion VOICE GUIDANCE

    // region LAYERS VISIBILITY
    val pavedSegmentsVisible = mapSettingsRepository.pavedSegmentsVisible
    /**
     * These layer flags are handed out as the repository's own objects, without the asLiveData
     * conversion used above.
     */
    val gravelSegmentsVisible = mapSettingsRepository.gravelSegmentsVisible
    val rainRadarVisible = mapSettingsRepository.rainRadarVisible
    val placesVisible = mapSettingsRepository.placesVisible
    val explorerModeVisible = mapSettingsRepository.explorerModeVisible
    val roughnessOverlayVisible = mapSettingsRepository.roughnessOverlayVisible

    // The current ride's override wins over the persisted setting when present
    val crashDetectionEnabled: StateFlow<Boolean> =
        combine(
            mapSettingsRepository.crashDetectionEnabled,
            mapSettingsRepository.currentRideCrashDetectionEnabled,
        ) { persistent, session ->
            session ?: persistent
        }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5_000),
            mapSettingsRepository.crashDetectionEnabled.value,
        )
    // endregion LAYERS VISIBILITY

    // region CAMERA ANGLE
    val cameraAngleSetting: CameraAngleSetting = mapSettingsRepository.cameraAngleSetting

    fun setCameraAngleSettings(
        cameraAngleSettings: ArrayList<CheckableWithInfoText>,
        selectedCameraAngleSetting: CameraAngleSetting,
    ) {
        // setValue requires the main thread. The list and selectedCameraAngleSetting are stored separately and are
        // not checked against each other.
        _cameraAngleSettings.value = cameraAngleSettings
        // The selection is saved at once, while the list above stays only in memory.
        mapSettingsRepository.saveCameraAngleSetting(selectedCameraAngleSetting)
    }
    // endregion CAMERA ANGLE

    // region HAZARD FILTER
    val enabledHazardTypes: StateFlow<List<HazardType>> = hazardWarningsRepository.enabledTypes
    // endregion HAZARD FILTER

    // region PREMIUM
    val isPremium = premiumSubscriptionRepository.isPremium()
    // endregion PREMIUM

    fun setReroutingModes(reroutingModes: ArrayList<ReroutingSetting<ReroutingMode>>) {
        // setValue throws off the main thread. For callers on other threads,
        // setupReroutingAndWaypointPriorityModes posts instead.
        _reroutingModes.value = reroutingModes
    }

    fun setWaypointPriorityModes(waypointPriorityModes: ArrayList<ReroutingSetting<WaypointPriorityMode>>) {
        _waypointPriorityModes.value = waypointPriorityModes
    }

    fun setupReroutingAndWaypointPriorityModes(
        reroutingModes: ArrayList<ReroutingSetting<ReroutingMode>>,
        waypointPriorityModes: ArrayList<ReroutingSetting<WaypointPriorityMode>>,
    ) {
        // postValue can be called from any thread, but the value is applied later on the main
        // thread. Reading .value right after this call may still return the old list, and if
        // several posts happen before that, only the last one is kept.
        _reroutingModes.postValue(reroutingModes)
        _waypointPriorityModes.postValue(waypointPriorityModes)
    }

    fun setSelectedMapType(mapType: MapType) {
        // Observers see the new type asynchronously, while the repository save happens at once.
        _selectedMapType.postValue(mapType)
        mapSettingsRepository.saveMapType(mapType)
    }

    fun setAutoPauseEnabled(autoPause: Boolean) {
        mapSettingsRepository.saveAutoPauseEnabled(autoPause)
    }

    fun setShowSpeedLimit(showSpeedLimit: Boolean) {
        mapSettingsRepository.setShowSpeedLimit(showSpeedLimit)
    }

    fun saveShowSpeedLimit(showSpeedLimit: Boolean) {
        mapSettingsRepository.saveShowSpeedLimit(showSpeedLimit)
    }

    fun setShowSpeedometer(showSpeedometer: Boolean) {
        // Same pattern as the map type: the value is posted for observers and saved right away.
        _showSpeedometer.postValue(showSpeedometer)
        mapSettingsRepository.saveShowSpeedometer(showSpeedometer)
    }

    fun setHazardWarnings(hazardWarnings: Boolean) {
        mapSettingsRepository.saveHazardWarnings(hazardWarnings)
    }

    fun setVoiceEnabled(voiceEnabled: Boolean) {
        mapSettingsRepository.saveVoiceEnabled(voiceEnabled)
    }

    fun setVoiceVolume(voiceVolume: VoiceVolume) {
        // This is not saved here. If the view model is cleared before this post reaches the main
        // thread, onCleared saves the previous volume.
        _voiceVolume.postValue(voiceVolume)
    }

    fun setPavedSegmentsVisible(isVisible: Boolean) {
        mapSettingsRepository.savePavedSegmentsVisible(isVisible)
    }

    fun setGravelSegmentsVisible(isVisible: Boolean) {
        mapSettingsRepository.saveGravelSegmentsVisible(isVisible)
    }

    fun setRainRadarVisible(isVisible: Boolean) {
        mapSettingsRepository.saveRainRadarVisible(isVisible)
    }

    fun setPlacesVisible(isVisible: Boolean) {
        mapSettingsRepository.savePlacesVisible(isVisible)
    }

    fun setExplorerModeVisible(visible: Boolean) {
        mapSettingsRepository.setExplorerModeVisible(visible)
    }

    fun setCrashDetectionEnabled(enabled: Boolean) {
        mapSettingsRepository.setCrashDetectionEnabled(enabled)
    }

    fun setRoughnessOverlayVisible(isVisible: Boolean) {
        mapSettingsRepository.setRoughnessOverlayVisible(isVisible)
    }

    fun saveCrashDetectionEnabled(isCrashDetectionEnabled: Boolean) {
        mapSettingsRepository.saveCrashDetectionEnabled(isCrashDetectionEnabled)
    }

    /**
     * Any state other than IDLE counts as tracking. The value is read at call time and is not
     * observed.
     */
    fun isCurrentlyTracking(): Boolean =
        trackingStateMachine.currentState.value != TrackingState.IDLE

    /**
     * Each of these getters asks remote config on every read, so a config refresh shows up on the
     * next access with no cached copy.
     */
    val segmentsEnabled: Boolean get() = remoteConfigManager.segmentsEnabled()

    val topographicEnabled: Boolean get() = remoteConfigManager.topographicMapEnabled()

    val rainRadarEnabled: Boolean get() = remoteConfigManager.rainMapEnabled()

    val placesEnabled: Boolean get() = remoteConfigManager.placesEnabled()

    val explorerFeatureEnabled: Boolean get() = remoteConfigManager.isExplorerFeatureEnabled()

    val crashDetectionToggleEnabled: Boolean get() = remoteConfigManager.isCrashDetectionFeatureEnabled()

    val speedLimitInTrackingEnabled: Boolean get() = remoteConfigManager.isSpeedLimitInTrackingFeatureEnabled()

    val speedLimitInNavigationEnabled: Boolean get() = remoteConfigManager.isSpeedLimitInNavigationFeatureEnabled()

    fun getIsCrashDetectionPremiumFeature(): Boolean = remoteConfigManager.isCrashDetectionPremiumFeature()

    /**
     * Only an explicit false blocks. For example, with the premium flag on and a null isPremium
     * value, where the type allows null, this returns false and crash detection is not blocked.
     */
    fun shouldPremiumBlockCrashDetection(): Boolean =
        getIsCrashDetectionPremiumFeature() && isPremium.value == false

    fun setAutoRecenterEnabled(autoRecenterEnabled: Boolean) {
        mapSettingsRepository.saveAutoRecenterEnabled(autoRecenterEnabled)
        // Only disabling drives the timer state machine. Enabling just saves the flag, and any
        // running timer state is left as it is.
        if (!autoRecenterEnabled) {
            autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.AUTO_RECENTER_DISABLED)
        }
    }

    fun setHazardSecondsToWarning(seconds: Int?) {
        mapSettingsRepository.setHazardSecondsToWarning(seconds)
        // The setting is saved first, and then the value is posted to observers.
        _hazardSecondsToWarning.postValue(seconds)
    }

    /**
     * Runs on the main thread when the owner is finally destroyed. This is the only place the mode
     * lists and the voice volume get saved.
     */
    override fun onCleared() {
        super.onCleared()

        // The first checked entry wins. If the list is empty or nothing is checked, the result is
        // null, and the default below is used.
        val reroutingMode = _reroutingModes.value?.firstOrNull { it.isChecked }?.type
        val waypointPriorityMode = _waypointPriorityModes.value?.firstOrNull { it.isChecked }?.type
        // Reads the same LiveData as _voiceVolume. A null value is saved as HIGH.
        val voiceVolume = this.voiceVolume.value ?: VoiceVolume.HIGH
        mapSettingsRepository.saveVoiceVolume(voiceVolume)

        // For example, if neither list was ever set, the two lists stay empty and RECALCULATE and
        // KEEP are saved.
        mapSettingsRepository.saveSettings(
            reroutingMode ?: ReroutingMode.RECALCULATE,
            waypointPriorityMode ?: WaypointPriorityMode.KEEP,
        )
    }
}
