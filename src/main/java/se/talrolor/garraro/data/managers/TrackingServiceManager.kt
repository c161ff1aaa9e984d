/*
 * Gives screens one entry point to the tracking service. Commands go out as Intents started
 * against TrackingService, where the action string picks the command and optional Boolean or Int
 * extras carry its arguments. State is read from, and settings are written to, shared members
 * reached through the TrackingService type itself. Nothing here holds state of its own, so every
 * getter reflects the service at the moment it is read. The observe helpers first drop whatever
 * the given lifecycle owner already observes on that source, so calling them again does not stack
 * observers.
 */
package se.talrolor.garraro.data.managers

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import se.talrolor.garraro.data.model.DistanceUnit
import se.talrolor.garraro.data.model.PrivateSafetyTrackingModel

object TrackingServiceManager {

    /**
     * These are read-only views of the service's mutable flows, so callers can collect them but
     * cannot write to them.
     */
    val coordinatesFlow = TrackingService.coordinatesFlow.asStateFlow()
    /**
     * Unlike the two flows around it, hasCrashed is handed out without a read-only wrapper, and
     * setHasCrashed writes to it.
     */
    val hasCrashed = TrackingService.hasCrashed
    val latestLocationFlow = TrackingService.latestLocationFlow.asStateFlow()

    fun shouldSendToSOSAlarm() = TrackingService.shouldSendToSOSAlarm
    /**
     * These getters read the service on every access instead of keeping a copy taken when this
     * object was created.
     */
    val isCrashAlarmTriggered get() = TrackingService.isCrashAlarmTriggered
    val crashAlarmPassedTime get() = TrackingService.crashAlarmPassedTime
    val crashId get() = TrackingService.crashId
    /**
     * Before any value has been set, the LiveData holds null, and this reports false.
     */
    val isCrashAlarmRunning get() = TrackingService.isCrashAlarmRunning.value ?: false
    val userAddress get() = TrackingService.userAddress.value
    /**
     * Gives a bearing only when the latest location reports one. A location without a bearing, or
     * no location at all, gives null rather than Location's default of 0.
     */
    val lastLocationBearing get() =
        if (TrackingService.latestLocation?.hasBearing() == true) {
            TrackingService.latestLocation?.bearing
        } else {
            null
        }
    val latestLocation get() = TrackingService.latestLocation

    /**
     * Reports 0.0 while the speed LiveData holds no value yet.
     */
    val currentSpeed get() = TrackingService.currentSpeed.value ?: 0.0

    fun startTracking(
        activity: Activity?,
        isSafetyTrackingEnabled: Boolean,
        isTurnByTurnActive: Boolean,
        fromBackup: Boolean,
        callback: (SensorErrorType?) -> Unit
    ) {
        // With a null activity, both checks come out false, so the call reports NO_SENSORS and
        // sends nothing.
        val hasGyroscope = activity?.packageManager?.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE) ?: false
        val hasAccelerometer = activity?.packageManager?.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER) ?: false
        // Tracking needs both sensors. Each missing combination reports its own error through
        // callback, and no Intent is sent. For example, an accelerometer without a gyroscope gives
        // NO_GYROSCOPE.
        if (!hasGyroscope && !hasAccelerometer) {
            callback(SensorErrorType.NO_SENSORS)
        } else if (!hasGyroscope && hasAccelerometer) {
            callback(SensorErrorType.NO_GYROSCOPE)
        } else if (hasGyroscope && !hasAccelerometer) {
            callback(SensorErrorType.NO_ACCELEROMETER)
        } else {
            // fromBackup changes only the action string. The two extras are the same in both
            // cases.
            val startTrackingAction =
                if (fromBackup) "START_TRACKING_FROM_BACKUP" else "START_TRACKING"

            callService(
                activity,
                startTrackingAction,
                arrayListOf(
                    "isSafetyTrackingEnabled" to isSafetyTrackingEnabled,
                    "isTurnByTurnActive" to isTurnByTurnActive
                )
            )
            // A null error means the start request was handed to startService. That call is
            // asynchronous, so the service may not be running yet.
            callback(null)
        }
    }

    fun resumeTracking(
        activity: Activity?,
        isSafetyTrackingEnabled: Boolean,
        isTurnByTurnActive: Boolean
    ) {
        callService(
            activity,
            "RESUME_TRACKING",
            arrayListOf(
                "isSafetyTrackingEnabled" to isSafetyTrackingEnabled,
                "isTurnByTurnActive" to isTurnByTurnActive
            )
        )
    }

    /**
     * Sends the same START_TRACKING action as startTracking, but skips the sensor checks and has
     * no callback.
     */
    fun startTrackingAfterAlert(
        activity: Activity?,
        isSafetyTrackingEnabled: Boolean,
        isTurnByTurnActive: Boolean
    ) {
        callService(
            activity,
            "START_TRACKING",
            arrayListOf(
                "isSafetyTrackingEnabled" to isSafetyTrackingEnabled,
                "isTurnByTurnActive" to isTurnByTurnActive
            )
        )
    }

    fun onCrashAlarmOpen(activity: Activity?) {
        callService(
            activity,
            "ON_CRASH_ALARM_OPEN"
        )
    }

    fun stopBackgroundCrashAlarm(activity: Activity?) {
        callService(
            activity,
            "STOP_CRASH_ALARM"
        )
    }

    /**
     * secondsLeft is sent as an Int extra through the Int overload of callService.
     */
    fun setNotificationCrashAlarmTimer(activity: Activity?, secondsLeft: Int) {
        callService(
            activity,
            "SET_CRASH_ALARM_TIMER",
            "secondsLeft",
            secondsLeft
        )
    }

    fun endTracking(activity: Activity?) {
        callService(
            activity,
            "END_TRACKING"
        )
    }

    fun pauseTracking(activity: Activity?) {
        callService(activity, "PAUSE_TRACKING")
    }

    /**
     * Each overload builds an explicit Intent for TrackingService from the application context,
     * sets the action and any extras, and then starts the service.
     */
    private fun callService(activity: Activity?, action: String) {
        Intent(activity?.applicationContext, TrackingService::class.java).let {
            it.action = action
            activity?.applicationContext?.startService(it)
        }
    }

    private fun callService(
        activity: Activity?,
        action: String,
        extraName: String,
        extra: Int
    ) {
        Intent(activity?.applicationContext, TrackingService::class.java).let {
            it.action = action
            it.putExtra(extraName, extra)
            activity?.applicationContext?.startService(it)
        }
    }

    private fun callService(
        activity: Activity?,
        action: String,
        extraName: String,
        extra: String
    ) {
        Intent(activity?.applicationContext, TrackingService::class.java).let {
            it.action = action
            it.putExtra(extraName, extra)
            activity?.applicationContext?.startService(it)
        }
    }

    /**
     * Each pair becomes a Boolean extra keyed by its first value. If a key appears twice, the
     * later pair's value replaces the earlier one.
     */
    private fun callService(
        activity: Activity?,
        action: String,
        extraArray: ArrayList<Pair<String, Boolean>>
    ) {
        Intent(activity?.applicationContext, TrackingService::class.java).let {
            it.action = action

            extraArray.forEach { extra ->
                it.putExtra(extra.first, extra.second)
            }

            activity?.applicationContext?.startService(it)
        }
    }

    /**
     * A null unit leaves the current distance unit unchanged.
     */
    fun updateDistanceUnit(unit: DistanceUnit?) {
        unit?.let { TrackingService.distanceUnit = it }
    }

    /**
     * Each argument is written only when it is not null, so either one can be updated alone
     * without clearing the other.
     */
    fun setupSafetyTracking(
        safetyTrackingModel: PrivateSafetyTrackingModel?,
        userName: String?
    ) {
        safetyTrackingModel?.let { TrackingService.safetyTracking = it }
        userName?.let { TrackingService.safetyTrackingUserName = it }
    }

    fun toggleSafetyTracking(enabled: Boolean) {
        TrackingService.isSafetyTracking = enabled
    }

    /**
     * The update lambda ignores the old value, so this simply sets the new one.
     */
    fun setHasCrashed(hasCrashed: Boolean) {
        TrackingService.hasCrashed.update { hasCrashed }
    }

    /**
     * removeObservers drops every observer this owner had on the source, not only an earlier copy
     * of observer. Through these helpers, each owner therefore keeps at most one observer per
     * source.
     */
    fun observeIsCrashAlarmRunning(viewLifecycleOwner: LifecycleOwner, observer: Observer<Boolean>) {
        TrackingService.isCrashAlarmRunning.removeObservers(viewLifecycleOwner)
        TrackingService.isCrashAlarmRunning.observe(viewLifecycleOwner, observer)
    }

    fun observeCurrentSpeed(viewLifecycleOwner: LifecycleOwner, observer: Observer<Double>) {
        TrackingService.currentSpeed.removeObservers(viewLifecycleOwner)
        TrackingService.currentSpeed.observe(viewLifecycleOwner, observer)
    }

    fun observeMetersTraveled(viewLifecycleOwner: LifecycleOwner, observer: Observer<Double>) {
        TrackingService.metersTraveled.removeObservers(viewLifecycleOwner)
        TrackingService.metersTraveled.observe(viewLifecycleOwner, observer)
    }

    fun observeTimerInSeconds(viewLifecycleOwner: LifecycleOwner, observer: Observer<Long>) {
        TrackingService.timerInSeconds.removeObservers(viewLifecycleOwner)
        TrackingService.timerInSeconds.observe(viewLifecycleOwner, observer)
    }

    fun observeUserAddress(viewLifecycleOwner: LifecycleOwner, observer: Observer<String?>) {
        TrackingService.userAddress.removeObservers(viewLifecycleOwner)
        TrackingService.userAddress.observe(viewLifecycleOwner, observer)
    }

    fun observeSmsSentCallback(
        viewLifecycleOwner: LifecycleOwner,
        observer: Observer<ArrayList<HashMap<String, Any>>?>
    ) {
        TrackingService.smsSentCallback.removeObservers(viewLifecycleOwner)
        TrackingService.smsSentCallback.observe(viewLifecycleOwner, observer)
    }

    fun observeIsTrackingFileFailed(viewLifecycleOwner: LifecycleOwner, observer: Observer<Boolean>) {
        TrackingService.isTrackingFileFailed.removeObservers(viewLifecycleOwner)
        TrackingService.isTrackingFileFailed.observe(viewLifecycleOwner, observer)
    }

    fun removeIsCrashAlarmRunningObserver(viewLifecycleOwner: LifecycleOwner) {
        TrackingService.isCrashAlarmRunning.removeObservers(viewLifecycleOwner)
    }

    /**
     * This covers five sources. Observers added through observeUserAddress and
     * observeSmsSentCallback stay registered until they are removed separately or the owner's
     * lifecycle is destroyed.
     */
    fun removeAllTrackingObservers(viewLifecycleOwner: LifecycleOwner) {
        TrackingService.currentSpeed.removeObservers(viewLifecycleOwner)
        TrackingService.metersTraveled.removeObservers(viewLifecycleOwner)
        TrackingService.timerInSeconds.removeObservers(viewLifecycleOwner)
        TrackingService.isCrashAlarmRunning.removeObservers(viewLifecycleOwner)
        TrackingService.isTrackingFileFailed.removeObservers(viewLifecycleOwner)
    }

    /**
     * This only sends UPLOAD_LOG_FILE. What gets uploaded or cleared is decided inside the
     * service.
     */
    fun uploadAndClearCrashDetectionLogFile(activity: Activity?) {
        callService(
            activity,
            "UPLOAD_LOG_FILE"
        )
    }
}
