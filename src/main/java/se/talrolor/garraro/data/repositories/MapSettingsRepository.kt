/*
 * Holds map and navigation settings in memory and writes each change through to SharedPrefManager,
 * with some defaults coming from FirebaseRemoteConfigManager. Plain properties with private
 * setters are read once at construction, while MutableStateFlows are exposed read-only so the UI
 * can observe them. Most save methods update memory first and then persist. Speed limit and crash
 * detection split this in two: one method changes only the flow, another only persists, and a
 * ToSharedPrefValue method reloads the flow from storage.
 */
package se.talrolor.garraro.data.repositories

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import se.talrolor.garraro.data.enums.MapType
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.managers.VoiceVolume
import se.talrolor.garraro.data.model.CameraAngleSetting
import se.talrolor.garraro.data.model.ReroutingMode
import se.talrolor.garraro.data.model.WaypointPriorityMode

/**
 * A singleton repository that holds and manages map-related settings.
 */
@Singleton
class MapSettingsRepository @Inject constructor(
    private val sharedPrefManager: SharedPrefManager,
    private val firebaseRemoteConfigManager: FirebaseRemoteConfigManager
) {

    // --- Non-volatile State (Read from SharedPrefManager on init) ---
    var currentMapType: MapType = sharedPrefManager.getMapType() ?: MapType.DEFAULT
        /**
         * Only saveMapType changes this after construction. MapType.DEFAULT is used when
         * SharedPrefManager returns null.
         */
        private set

    var reroutingMode: ReroutingMode = sharedPrefManager.getReroutingMode() ?: ReroutingMode.SMART
        private set

    var waypointPriorityMode: WaypointPriorityMode = sharedPrefManager.getWaypointPriorityMode() ?: WaypointPriorityMode.KEEP
        private set

    var cameraAngleSetting: CameraAngleSetting = sharedPrefManager.getCameraAngleSetting() ?: CameraAngleSetting.CLASSIC
        private set

    var showSpeedometer: Boolean = sharedPrefManager.getShowSpeedometer() ?: true
        private set

    /**
     * Unlike its neighbours there is no null fallback here, so whatever getVoiceVolumeLevel
     * returns is used as is.
     */
    var voiceVolume: VoiceVolume = sharedPrefManager.getVoiceVolumeLevel()
        private set

    // --- Non-volatile State (From SharedPrefManager, falling back to Firebase; null means off) ---
    private var hazardSecondsToWarning: Int? = getDefaultSecondsToHazardWarning()

    // --- Volatile State (StateFlows for reactive UI) ---

    // Initialize StateFlows synchronously, mostly with SharedPrefManager values
    private val _avoidFerries = MutableStateFlow(sharedPrefManager.getAvoidFerries() ?: false)
    /**
     * Every flow initializer runs during construction in declaration order. The private helper
     * calls below only touch the constructor-injected managers, so they can run before the class
     * body has finished initializing.
     */
    val avoidFerries = _avoidFerries.asStateFlow()

    private val _avoidTolls = MutableStateFlow(sharedPrefManager.getAvoidTolls() ?: false)
    val avoidTolls = _avoidTolls.asStateFlow()

    private val _avoidUnpaved = MutableStateFlow(sharedPrefManager.getAvoidUnpaved() ?: true)
    val avoidUnpaved = _avoidUnpaved.asStateFlow()

    /**
     * Auto-pause and auto-recenter take the stored value directly, with no fallback applied in
     * this class.
     */
    private val _autoPauseEnabled = MutableStateFlow(sharedPrefManager.getAutoPauseEnabled())
    val autoPauseEnabled = _autoPauseEnabled.asStateFlow()

    private val _autoRecenterEnabled = MutableStateFlow(sharedPrefManager.getAutoRecenterEnabled())
    val autoRecenterEnabled = _autoRecenterEnabled.asStateFlow()

    /**
     * The remote global hazard flag is passed as the stored-value default and used again if the
     * getter returns null. When mapSettingsHazards() itself is null, both places resolve to true.
     */
    private val _hazardWarnings = MutableStateFlow(
        sharedPrefManager.getHazardWarnings(
            firebaseRemoteConfigManager.mapSettingsHazards()?.global ?: true
        ) ?: firebaseRemoteConfigManager.mapSettingsHazards()?.global ?: true
    )
    val hazardWarnings = _hazardWarnings.asStateFlow()

    private val _voiceEnabled = MutableStateFlow(sharedPrefManager.getVoiceEnabled() ?: true)
    val voiceEnabled = _voiceEnabled.asStateFlow()

    /**
     * The voice error flag is not persisted and starts false on every construction. Only
     * setVoiceError changes it.
     */
    private val _voiceError = MutableStateFlow(false)
    val voiceError = _voiceError.asStateFlow()

    private val _pavedSegmentsVisible = MutableStateFlow(sharedPrefManager.getPavedSegmentsVisible() ?: true)
    val pavedSegmentsVisible = _pavedSegmentsVisible.asStateFlow()

    private val _gravelSegmentsVisible = MutableStateFlow(sharedPrefManager.getGravelSegmentsVisible() ?: true)
    val gravelSegmentsVisible = _gravelSegmentsVisible.asStateFlow()

    private val _rainRadarVisible = MutableStateFlow(sharedPrefManager.getRainRadarVisible() ?: false)
    val rainRadarVisible = _rainRadarVisible.asStateFlow()

    /**
     * This is false whenever the places feature is off in Remote Config, regardless of what is
     * stored.
     */
    private val _placesVisible = MutableStateFlow(getDefaultPlacesVisible())
    val placesVisible = _placesVisible.asStateFlow()

    private val _explorerModeVisible = MutableStateFlow(getDefaultExplorerModeVisible())
    val explorerModeVisible = _explorerModeVisible.asStateFlow()

    private val _crashDetectionEnabled = MutableStateFlow(getDefaultCrashDetectionEnabled())
    val crashDetectionEnabled = _crashDetectionEnabled.asStateFlow()

    private val _roughnessOverlayVisible = MutableStateFlow(sharedPrefManager.getRoughnessOverlayVisible())
    val roughnessOverlayVisible = _roughnessOverlayVisible.asStateFlow()

    /**
     * This starts false and is not read from storage until setShowSpeedLimitToSharedPrefValue is
     * called.
     */
    private val _showSpeedLimit = MutableStateFlow(false)
    val showSpeedLimit = _showSpeedLimit.asStateFlow()

    // Current ride override for crash detection
    private val _currentRideCrashDetectionEnabled = MutableStateFlow<Boolean?>(null)
    /**
     * A null value means there is no per-ride override. This class never combines this flow with
     * crashDetectionEnabled, so consumers must do that themselves.
     */
    val currentRideCrashDetectionEnabled = _currentRideCrashDetectionEnabled.asStateFlow()

    // --- Public Functions ---

    fun saveSettings(
        reroutingMode: ReroutingMode,
        waypointPriorityMode: WaypointPriorityMode
    ) {
        // Memory is updated before persisting, so later readers of these properties see the new
        // values even before storage is written.
        this.reroutingMode = reroutingMode
        this.waypointPriorityMode = waypointPriorityMode

        sharedPrefManager.setReroutingMode(reroutingMode)
        sharedPrefManager.setWaypointPriorityMode(waypointPriorityMode)
    }

    fun saveAvoidFerries(avoidFerries: Boolean){
        // The update lambda ignores the current value, so this acts as a plain assignment. A
        // StateFlow does not emit again when the new value equals the old one.
        _avoidFerries.update { avoidFerries }
        sharedPrefManager.setAvoidFerries(avoidFerries)
    }

    fun saveAutoPauseEnabled(autoPause: Boolean) {
        _autoPauseEnabled.update { autoPause }
        sharedPrefManager.setAutoPauseEnabled(autoPause)
    }

    fun saveAvoidTolls(avoidTolls: Boolean){
        _avoidTolls.update { avoidTolls }
        sharedPrefManager.setAvoidTolls(avoidTolls)
    }

    fun saveAvoidUnpaved(avoidUnpaved: Boolean){
        _avoidUnpaved.update { avoidUnpaved }
        sharedPrefManager.setAvoidUnpaved(avoidUnpaved)
    }

    fun saveMapType(mapType: MapType) {
        this.currentMapType = mapType
        sharedPrefManager.setMapType(mapType)
    }

    /**
     * This only changes the observable flow. Nothing is written to storage.
     */
    fun setShowSpeedLimit(showSpeedLimit: Boolean) {
        _showSpeedLimit.update { showSpeedLimit }
    }

    /**
     * This only persists the value. The showSpeedLimit flow keeps its old value until
     * setShowSpeedLimitToSharedPrefValue copies storage back into it.
     */
    fun saveShowSpeedLimit(show: Boolean) {
        sharedPrefManager.setShowSpeedLimit(show)
    }

    fun setShowSpeedLimitToSharedPrefValue() {
        // This copies the stored value into the flow, undoing any setShowSpeedLimit change that
        // was never persisted.
        _showSpeedLimit.update { sharedPrefManager.getShowSpeedLimit() }
    }

    fun saveCameraAngleSetting(cameraAngleSetting: CameraAngleSetting) {
        this.cameraAngleSetting = cameraAngleSetting
        sharedPrefManager.setCameraAngleSetting(cameraAngleSetting)
    }

    fun saveShowSpeedometer(showSpeedometer: Boolean) {
        this.showSpeedometer = showSpeedometer
        sharedPrefManager.setShowSpeedometer(showSpeedometer)
    }

    fun saveHazardWarnings(hazardWarnings: Boolean) {
        _hazardWarnings.update { hazardWarnings }
        sharedPrefManager.setHazardWarnings(hazardWarnings)
    }

    fun saveVoiceEnabled(voiceEnabled: Boolean) {
        _voiceEnabled.update { voiceEnabled }
        sharedPrefManager.setVoiceEnabled(voiceEnabled)
    }

    fun saveVoiceVolume(voiceVolume: VoiceVolume) {
        this.voiceVolume = voiceVolume
        sharedPrefManager.setVoiceVolumeLevel(voiceVolume)
    }

    fun setVoiceError(error: Boolean) {
        _voiceError.update { error }
    }

    fun savePavedSegmentsVisible(isVisible: Boolean) {
        _pavedSegmentsVisible.update { isVisible }
        sharedPrefManager.setPavedSegmentsVisible(isVisible)
    }

    fun saveGravelSegmentsVisible(isVisible: Boolean) {
        _gravelSegmentsVisible.update { isVisible }
        sharedPrefManager.setGravelSegmentsVisible(isVisible)
    }

    fun saveRainRadarVisible(isVisible: Boolean) {
        _rainRadarVisible.update { isVisible }
        sharedPrefManager.setRainRadarVisible(isVisible)
    }

    fun saveAutoRecenterEnabled(autoRecenterEnabled: Boolean) {
        _autoRecenterEnabled.update { autoRecenterEnabled }
        sharedPrefManager.setAutoRecenterEnabled(autoRecenterEnabled)
    }

    /**
     * A null value means hazard warnings have no lead time, which the init comment describes as
     * off.
     */
    fun getHazardSecondsToWarning(): Int? = hazardSecondsToWarning
    fun setHazardSecondsToWarning(seconds: Int?) {
        hazardSecondsToWarning = seconds
        // A null value is passed straight through to storage. How null is stored is decided by
        // SharedPrefManager, and on the next construction getDefaultSecondsToHazardWarning
        // interprets it.
        sharedPrefManager.setSecondsToHazard(seconds)
    }

    fun savePlacesVisible(placesVisible: Boolean) {
        _placesVisible.update { placesVisible }
        sharedPrefManager.setPlacesVisible(placesVisible)
    }

    fun setExplorerModeVisible(visible: Boolean) {
        _explorerModeVisible.update { visible }
        sharedPrefManager.setExplorerModeVisible(visible)
    }

    /**
     * This is in-memory only, the counterpart of saveCrashDetectionEnabled, which persists without
     * touching the flow.
     */
    fun setCrashDetectionEnabled(enabled: Boolean) {
        _crashDetectionEnabled.update { enabled }
    }

    /**
     * This persists only. Call setCrashDetectionEnabledToSharedPrefValue, or
     * setCrashDetectionEnabled, to make observers see the value.
     */
    fun saveCrashDetectionEnabled(enabled: Boolean) {
        sharedPrefManager.setCrashDetectionEnabled(enabled)
    }

    fun setRoughnessOverlayVisible(isVisible: Boolean) {
        _roughnessOverlayVisible.update { isVisible }
        sharedPrefManager.setRoughnessOverlayVisible(isVisible)
    }

    /**
     * Updates the reactive crash detection state from SharedPreferences,
     * only when the feature is enabled via Firebase Remote Config.
     */
    fun setCrashDetectionEnabledToSharedPrefValue() {
        // When the feature is off, the flow is left unchanged. The constructor helper has then
        // already set it to true.
        if (!firebaseRemoteConfigManager.isCrashDetectionFeatureEnabled()) return
        // A null stored value becomes true, matching the constructor default.
        _crashDetectionEnabled.update {
            sharedPrefManager.getCrashDetectionEnabled() ?: true
        }
    }

    /**
     * Sets a per-ride override for crash detection.
     * @param enabled true/false to override, null to clear
     */
    fun setCurrentRideCrashDetectionEnabled(enabled: Boolean?) {
        // A null value clears the override. Each call replaces any earlier override, whether it
        // was true, false or null.
        _currentRideCrashDetectionEnabled.update { enabled }
    }

    /**
     * Helper function to get the Explorer Mode visible default value.
     * Always returns false if the feature is not enabled via Firebase Remote Config.
     */
    private fun getDefaultExplorerModeVisible(): Boolean {
        // If feature is not enabled via Remote Config, explorer mode should never be visible
        if (!firebaseRemoteConfigManager.isExplorerFeatureEnabled()) return false

        // The remote toggle default is used both as the getter's default argument and as the
        // fallback when the getter returns null, so the two cannot disagree.
        return sharedPrefManager.getExplorerModeVisible(firebaseRemoteConfigManager.explorerToggleDefaultValue())
            ?: firebaseRemoteConfigManager.explorerToggleDefaultValue()
    }
    /**
     * Helper function to get the Places visible default value.
     * Always returns false if the feature is not enabled via Firebase Remote Config.
     */
    private fun getDefaultPlacesVisible(): Boolean {
        // The feature gate is checked first. When it is on, a missing stored value defaults to
        // true.
        if (!firebaseRemoteConfigManager.placesEnabled()) return false
        return sharedPrefManager.getPlacesVisible(true) ?: true
    }

    /**
     * Helper function to get the seconds to hazard warning default value.
     * If the value is not set, it will return the default value from Firebase Remote Config.
     */
    private fun getDefaultSecondsToHazardWarning(): Int? {
        // The stored value is interpreted as follows. With -1 stored, a remote value of 8 gives 8,
        // while a remote value of 0 gives null. A stored 0 gives null, and a stored 12 gives 12.
        return when (val secondsToHazard = sharedPrefManager.getSecondsToHazard()) {
            -1 -> { // Not set flag
                firebaseRemoteConfigManager
                    .secondsToHazardWarning()
                    .takeIf { it != 0 } // Null means off
            }
            // A stored 0 is an explicit user choice to turn warnings off, so Remote Config is not
            // consulted.
            0 -> null // Explicit off
            else -> secondsToHazard
        }
    }

    /**
     * Helper function to get the crash detection enabled default value.
     * Always returns true if the feature is not enabled via Firebase Remote Config.
     */
    private fun getDefaultCrashDetectionEnabled(): Boolean {
        // When the feature is off in Remote Config, the stored preference is ignored and true is
        // returned.
        if (!firebaseRemoteConfigManager.isCrashDetectionFeatureEnabled()) return true

        return sharedPrefManager.getCrashDetectionEnabled() ?: true
    }
}
