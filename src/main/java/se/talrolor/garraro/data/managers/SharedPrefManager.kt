/*
 * Reads and writes the app's settings and saved state, one string key per value, with the keys in
 * the private companion. Plain reads go through stored, which gives null for an absent key, so
 * callers can tell never set from a stored false or 0. Several getters then fall back to a fixed
 * or caller-given default. Enums are kept by their names and read back through storedEnum. The
 * current ride is kept as Gson JSON, and log-file names are collected in string sets through
 * addToSet.
 */
package se.talrolor.garraro.data.managers

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import se.talrolor.garraro.data.enums.MapType
import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.model.CameraAngleSetting
import se.talrolor.garraro.data.model.CurrentRideTrackingModel
import se.talrolor.garraro.data.model.DistanceUnit
import se.talrolor.garraro.data.model.ReroutingMode
import se.talrolor.garraro.data.model.WaypointPriorityMode
import se.talrolor.garraro.data.model.getDistanceUnitFromString
import se.talrolor.garraro.data.utils.getDistanceUnit
import se.talrolor.garraro.ui.components.SpeedLimitDisplayType

/**
 * The app's stored settings and state, in the default shared preferences. A getter returning null
 * means the value was never stored.
 */
@Singleton
class SharedPrefManager @Inject constructor(@ApplicationContext context: Context) {
    /**
     * Every key here lives in this one app-wide default preferences file.
     */
    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Checking contains first makes an absent key read as null, which lets the getters below tell
     * never stored from a stored false or 0.
     */
    private inline fun <reified T : Any> stored(key: String): T? = if (prefs.contains(key)) prefs[key] else null

    /**
     * Matches the stored string against the entry names exactly. A missing key gives null instead
     * of an exception, and so does a name E no longer has, for example after an entry is renamed.
     */
    private inline fun <reified E : Enum<E>> storedEnum(key: String): E? =
        stored<String>(key)?.let { name -> enumValues<E>().find { it.name == name } }

    /**
     * Reads the current set, empty if absent, and stores a new set with the value added. A name
     * already present leaves the set as it was. The + builds a fresh set rather than changing the
     * one read.
     */
    private fun addToSet(key: String, value: String) {
        prefs[key] = stored<Set<String>>(key).orEmpty() + value
    }

    /** The user's unit, or the one of the device's country before the profile has set it. */
    val distanceUnit: DistanceUnit
        get() = prefs.get<String>(DistanceUnit.sharedPrefKey).getDistanceUnitFromString() ?: Locale.getDefault().getDistanceUnit()

    /** True once the profile image is cached, which stores its cache signature. */
    val hasProfileImage: Boolean get() = prefs.getLong(CACHED_SIGNATURE, 0L) != 0L

    /**
     * These routing choices read as null until the user picks one, leaving the default to the
     * caller.
     */
    fun getRoadType(): RoadType? = storedEnum<RoadType>(ROAD_TYPE)
    fun setRoadType(roadType: RoadType) = prefs.set(ROAD_TYPE, roadType.name)
    fun getAvoidFerries(): Boolean? = stored(AVOID_FERRIES)
    fun setAvoidFerries(avoid: Boolean) = prefs.set(AVOID_FERRIES, avoid)
    fun getAvoidTolls(): Boolean? = stored(AVOID_TOLLS)
    fun setAvoidTolls(avoid: Boolean) = prefs.set(AVOID_TOLLS, avoid)
    fun getAvoidUnpaved(): Boolean? = stored(AVOID_UNPAVED)
    fun setAvoidUnpaved(avoid: Boolean) = prefs.set(AVOID_UNPAVED, avoid)

    /**
     * Auto-pause and auto-recenter read as on until the user turns them off.
     */
    fun getAutoPauseEnabled(): Boolean = stored(AUTO_PAUSE) ?: true
    fun setAutoPauseEnabled(enabled: Boolean) = prefs.set(AUTO_PAUSE, enabled)
    fun getAutoRecenterEnabled(): Boolean = stored(AUTO_RECENTER) ?: true
    fun setAutoRecenterEnabled(enabled: Boolean) = prefs.set(AUTO_RECENTER, enabled)
    fun getCameraAngleSetting(): CameraAngleSetting? = storedEnum<CameraAngleSetting>(CAMERA_ANGLE)
    fun setCameraAngleSetting(setting: CameraAngleSetting) = prefs.set(CAMERA_ANGLE, setting.name)
    fun getCrashDetectionEnabled(): Boolean? = stored(CRASH_DETECTION)
    fun setCrashDetectionEnabled(enabled: Boolean) = prefs.set(CRASH_DETECTION, enabled)
    /**
     * The caller's default applies only while nothing is stored; once set, the stored value wins
     * whatever default is passed.
     */
    fun getExplorerModeVisible(default: Boolean): Boolean = stored(EXPLORER_MODE) ?: default
    fun setExplorerModeVisible(visible: Boolean) = prefs.set(EXPLORER_MODE, visible)
    fun getGravelSegmentsVisible(): Boolean? = stored(GRAVEL_SEGMENTS)
    fun setGravelSegmentsVisible(visible: Boolean) = prefs.set(GRAVEL_SEGMENTS, visible)
    fun getPavedSegmentsVisible(): Boolean? = stored(PAVED_SEGMENTS)
    fun setPavedSegmentsVisible(visible: Boolean) = prefs.set(PAVED_SEGMENTS, visible)
    /**
     * The elvis with the caller's default means this never actually returns null, though it is
     * typed nullable; getPlacesVisible works the same way.
     */
    fun getHazardWarnings(default: Boolean): Boolean? = stored(HAZARD_WARNINGS) ?: default
    fun setHazardWarnings(enabled: Boolean) = prefs.set(HAZARD_WARNINGS, enabled)
    /**
     * A missing set reads as empty, so callers can test membership without a null check.
     */
    fun getDisabledHazardTypes(): Set<String> = stored(DISABLED_HAZARD_TYPES) ?: emptySet()
    fun setDisabledHazardTypes(types: Set<String>) = prefs.set(DISABLED_HAZARD_TYPES, types)
    fun getMapType(): MapType? = storedEnum<MapType>(MAP_TYPE)
    fun setMapType(mapType: MapType) = prefs.set(MAP_TYPE, mapType.name)
    fun getPlacesVisible(default: Boolean): Boolean? = stored(PLACES) ?: default
    fun setPlacesVisible(visible: Boolean) = prefs.set(PLACES, visible)
    fun getRainRadarVisible(): Boolean? = stored(RAIN_RADAR)
    fun setRainRadarVisible(visible: Boolean) = prefs.set(RAIN_RADAR, visible)
    fun getReroutingMode(): ReroutingMode? = storedEnum<ReroutingMode>(REROUTING_MODE)
    fun setReroutingMode(mode: ReroutingMode) = prefs.set(REROUTING_MODE, mode.name)
    /**
     * Reads as off until stored.
     */
    fun getRoughnessOverlayVisible(): Boolean = stored(ROUGHNESS) ?: false
    fun setRoughnessOverlayVisible(visible: Boolean) = prefs.set(ROUGHNESS, visible)

    /** -1 when never set, 0 when hazard warnings are switched off. */
    fun getSecondsToHazard(): Int = stored(SECONDS_TO_HAZARD) ?: -1
    /**
     * A null argument is stored as 0, the value getSecondsToHazard documents as warnings off, so
     * setSecondsToHazard(null) switches warnings off. The -1 can therefore only be read before the
     * first call.
     */
    fun setSecondsToHazard(seconds: Int?) = prefs.set(SECONDS_TO_HAZARD, seconds ?: 0)
    fun getShowSpeedLimit(): Boolean = stored(SHOW_SPEED_LIMIT) ?: false
    fun setShowSpeedLimit(show: Boolean) = prefs.set(SHOW_SPEED_LIMIT, show)
    fun getShowSpeedometer(): Boolean? = stored(SHOW_SPEEDOMETER)
    fun setShowSpeedometer(show: Boolean) = prefs.set(SHOW_SPEEDOMETER, show)
    fun getVoiceEnabled(): Boolean? = stored(VOICE_ENABLED)
    fun setVoiceEnabled(enabled: Boolean) = prefs.set(VOICE_ENABLED, enabled)
    /**
     * An unset or unknown name falls back to HIGH, whose volume is 1f, the full stream level.
     */
    fun getVoiceVolumeLevel(): VoiceVolume = storedEnum<VoiceVolume>(VOICE_VOLUME) ?: VoiceVolume.HIGH
    fun setVoiceVolumeLevel(volume: VoiceVolume) = prefs.set(VOICE_VOLUME, volume.name)
    fun getWaypointPriorityMode(): WaypointPriorityMode? = storedEnum<WaypointPriorityMode>(WAYPOINT_PRIORITY)
    fun setWaypointPriorityMode(mode: WaypointPriorityMode) = prefs.set(WAYPOINT_PRIORITY, mode.name)
    fun getLatestSpeedLimitDisplayType(): SpeedLimitDisplayType? = storedEnum<SpeedLimitDisplayType>(SPEED_LIMIT_DISPLAY_TYPE)
    fun setLatestSpeedLimitDisplayType(type: SpeedLimitDisplayType) = prefs.set(SPEED_LIMIT_DISPLAY_TYPE, type.name)
    fun getLatestSpeedUnit(): DistanceUnit? = storedEnum<DistanceUnit>(SPEED_UNIT)
    fun setLatestSpeedUnit(unit: DistanceUnit?) = prefs.set(SPEED_UNIT, unit?.name)

    /**
     * A missing key gives null, and any Gson failure on malformed JSON is caught by runCatching
     * and also gives null. A corrupt saved ride therefore reads as no ride.
     */
    fun getCurrentRide(): CurrentRideTrackingModel? =
        stored<String>(CURRENT_RIDE)?.let { runCatching { Gson().fromJson(it, CurrentRideTrackingModel::class.java) }.getOrNull() }
    /**
     * Serialises the whole model, state included, so a changed state is only kept once
     * setCurrentRide is called again.
     */
    fun setCurrentRide(ride: CurrentRideTrackingModel) = prefs.set(CURRENT_RIDE, Gson().toJson(ride))
    fun clearCurrentRide() = prefs.set(CURRENT_RIDE, null)

    fun getCurrentLogFileName(): String? = stored(CURRENT_LOG_FILE)
    fun setCurrentLogFileName(fileName: String) = prefs.set(CURRENT_LOG_FILE, fileName)
    fun clearCurrentLogFileName() = prefs.set(CURRENT_LOG_FILE, null)
    /**
     * Both add to string sets through addToSet. In this class, only failed uploads can be removed
     * again, through deleteFailedUpload.
     */
    fun addUploadingLogFileToList(fileName: String) = addToSet(UPLOADING_LOG_FILES, fileName)
    fun saveFailedUpload(fileName: String) = addToSet(FAILED_UPLOADS, fileName)
    /**
     * Removing a name not in the set leaves it as it was. If the key was absent, an empty set is
     * stored, so the key then exists.
     */
    fun deleteFailedUpload(fileName: String) = prefs.set(FAILED_UPLOADS, stored<Set<String>>(FAILED_UPLOADS).orEmpty() - fileName)

    fun getHasSeenPopups(): Set<String> = stored(SEEN_POPUPS) ?: emptySet()
    fun setHasSeenPopups(popups: Set<String>) = prefs.set(SEEN_POPUPS, popups)
    fun getLatestInfoPopupUid(): String? = stored(INFO_POPUP_UID)
    fun setLatestInfoPopupUid(uid: String) = prefs.set(INFO_POPUP_UID, uid)
    /**
     * Each sale tag gets its own key made of the prefix and the tag. Tag "summer" is kept under
     * lastSalePopupDate_summer, so dates of different sales don't overwrite each other.
     */
    fun getLastSalePopupDate(saleTag: String): Long? = stored(SALE_POPUP_DATE + saleTag)
    fun setLastSalePopupDate(saleTag: String, millis: Long) = prefs.set(SALE_POPUP_DATE + saleTag, millis)
    fun getLastPremiumPopupDate(): Long? = stored(PREMIUM_POPUP_DATE)
    fun setLastPremiumPopupDate(millis: Long) = prefs.set(PREMIUM_POPUP_DATE, millis)
    fun setIsCurrentlyFreeTrial(isFreeTrial: Boolean) = prefs.set(FREE_TRIAL, isFreeTrial)
    fun getIsCurrentlyFreeTrial(): Boolean = stored(FREE_TRIAL) ?: false
    fun getRideSessionId(): String? = stored(RIDE_SESSION_ID)
    fun setRideSessionId(id: String?) = prefs.set(RIDE_SESSION_ID, id)
    fun getQuestionnaireAnswers(): Set<String> = stored(QUESTIONNAIRE_ANSWERS) ?: emptySet()
    fun setQuestionnaireAnswers(answers: Set<String>) = prefs.set(QUESTIONNAIRE_ANSWERS, answers)

    /** The name of the device's country in the device's language, e.g. "Sverige". */
    fun getUserCountryInUserLocale(): String? = Locale.getDefault().let { it.getDisplayCountry(it) }.ifEmpty { null }

    /**
     * Renaming a key leaves values under the old name unread, because the getters then see the key
     * as absent.
     */
    private companion object {
        const val QUESTIONNAIRE_ANSWERS = "questionnaireAnswers"
        /**
         * Read in this class only by hasProfileImage, as a long where absence or 0 means no cached
         * image.
         */
        const val CACHED_SIGNATURE = "cachedSignature"
        const val ROAD_TYPE = "roadType"
        const val AVOID_FERRIES = "avoidFerries"
        const val AVOID_TOLLS = "avoidTolls"
        const val AVOID_UNPAVED = "avoidUnpaved"
        const val AUTO_PAUSE = "autoPauseEnabled"
        const val AUTO_RECENTER = "autoRecenterEnabled"
        const val CAMERA_ANGLE = "cameraAngleSetting"
        const val CRASH_DETECTION = "crashDetectionEnabled"
        const val EXPLORER_MODE = "explorerModeVisible"
        const val GRAVEL_SEGMENTS = "gravelSegmentsVisible"
        const val PAVED_SEGMENTS = "pavedSegmentsVisible"
        const val HAZARD_WARNINGS = "hazardWarnings"
        const val DISABLED_HAZARD_TYPES = "disabledHazardTypes"
        const val MAP_TYPE = "mapType"
        const val PLACES = "placesVisible"
        const val RAIN_RADAR = "rainRadarVisible"
        const val REROUTING_MODE = "reroutingMode"
        const val ROUGHNESS = "roughnessOverlayVisible"
        const val SECONDS_TO_HAZARD = "secondsToHazard"
        const val SHOW_SPEED_LIMIT = "showSpeedLimit"
        const val SHOW_SPEEDOMETER = "showSpeedometer"
        const val VOICE_ENABLED = "voiceEnabled"
        const val VOICE_VOLUME = "voiceVolume"
        const val WAYPOINT_PRIORITY = "waypointPriorityMode"
        const val SPEED_LIMIT_DISPLAY_TYPE = "latestSpeedLimitDisplayType"
        const val SPEED_UNIT = "latestSpeedUnit"
        const val CURRENT_RIDE = "currentRide"
        const val CURRENT_LOG_FILE = "currentLogFileName"
        const val UPLOADING_LOG_FILES = "uploadingLogFiles"
        const val FAILED_UPLOADS = "failedUploads"
        const val SEEN_POPUPS = "hasSeenPopups"
        const val INFO_POPUP_UID = "latestInfoPopupUid"
        /**
         * A prefix only; the sale popup date methods add the sale tag.
         */
        const val SALE_POPUP_DATE = "lastSalePopupDate_"
        const val PREMIUM_POPUP_DATE = "lastPremiumPopupDate"
        const val FREE_TRIAL = "isCurrentlyFreeTrial"
        const val RIDE_SESSION_ID = "rideSessionId"
    }
}
