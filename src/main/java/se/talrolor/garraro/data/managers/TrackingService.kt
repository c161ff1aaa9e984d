/*
 * Runs a foreground service that records a ride from start to end, driven by intent actions sent
 * to onStartCommand. Locations from the injected location manager flow through onLocationUpdated,
 * which updates rider state, adds distance and elapsed seconds, stores each point, and publishes
 * shared values through companion-object LiveData and StateFlows for other code to read. A
 * tracking state machine gates recording; its collected transitions trigger automatic pause and
 * resume. The ongoing notification is rebuilt from one cached builder on each new second and each
 * state change, and offers a Pause or Resume action that routes back here. Sensor callbacks build
 * crash-detection samples that feed a detection algorithm; a detection starts a cloud crash alarm
 * and, when the app is not visible, a 60 second countdown with vibration and sound before the
 * alarm is triggered.
 */
package se.talrolor.garraro.data.managers

import android.Manifest
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.location.Location
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.MutableLiveData
import com.google.firebase.firestore.GeoPoint
import dagger.hilt.android.AndroidEntryPoint
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import kotlin.concurrent.timerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.enums.RiderState
import se.talrolor.garraro.data.enums.TrackingState
import se.talrolor.garraro.data.local.SensorData
import se.talrolor.garraro.data.local.filterGravity
import se.talrolor.garraro.data.machines.RiderStateAction
import se.talrolor.garraro.data.machines.RiderStateMachine
import se.talrolor.garraro.data.machines.TrackingStateAction
import se.talrolor.garraro.data.machines.TrackingStateMachine
import se.talrolor.garraro.data.managers.FirestoreSubManagers.CloudFunctionsManager
import se.talrolor.garraro.data.managers.FirestoreSubManagers.RidesManager
import se.talrolor.garraro.data.managers.FirestoreSubManagers.SafetyTrackingManager
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.CrashDetectionSample
import se.talrolor.garraro.data.model.CurrentRideTrackingState
import se.talrolor.garraro.data.model.DistanceUnit
import se.talrolor.garraro.data.model.Event
import se.talrolor.garraro.data.model.PrivateSafetyTrackingModel
import se.talrolor.garraro.data.model.SafetyTrackingModel
import se.talrolor.garraro.data.model.TrackingSample
import se.talrolor.garraro.data.model.distanceTo
import se.talrolor.garraro.data.repositories.CurrentRideRepository
import se.talrolor.garraro.data.repositories.MapSettingsRepository
import se.talrolor.garraro.data.services.EventService
import se.talrolor.garraro.data.utils.convertLengthUnit
import se.talrolor.garraro.data.utils.getBatteryLevel
import se.talrolor.garraro.data.utils.getLocale
import se.talrolor.garraro.data.utils.MILLISECONDS_PER_SECOND
import se.talrolor.garraro.data.utils.secondsToElapsedTimeString
import se.talrolor.garraro.data.utils.toFormattedDataString
import se.talrolor.garraro.ui.main.MainActivity

/**
 * Per-ride counters live in instance fields and are reset by postInitialValues or released by
 * endTracking. Values other screens observe live in the companion object, so they are shared by
 * the whole process and outlast a single ride.
 */
@AndroidEntryPoint
class TrackingService : Hilt_TrackingService() {

    @Inject
    lateinit var trackingStateMachine: TrackingStateMachine


    /**
     * The SupervisorJob keeps one failing child, such as a file flush, from cancelling the
     * location collector launched in the same scope. Work launched here runs on the Default
     * dispatcher, off the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Tracking
     */
    companion object {
        // Used both for startForeground and for every notify call, so each update replaces the
        // foreground notification instead of posting a second one.
        const val SERVICE_ID = 999
        // Serves as both the channel id and the channel name shown to the user.
        const val NOTIFICATION_CHANNEL = "Current Tracking"

        // Actions dispatched by onStartCommand. The notification's action button sends
        // PAUSE_TRACKING or RESUME_TRACKING back to this service.
        const val PAUSE_TRACKING = "PAUSE_TRACKING"
        const val RESUME_TRACKING = "RESUME_TRACKING"
        const val START_TRACKING = "START_TRACKING"
        const val START_TRACKING_FROM_BACKUP = "START_TRACKING_FROM_BACKUP"
        const val END_TRACKING = "END_TRACKING"
        const val UPLOAD_LOG_FILE = "UPLOAD_LOG_FILE"
        const val STOP_CRASH_ALARM = "STOP_CRASH_ALARM"
        const val ON_CRASH_ALARM_OPEN = "ON_CRASH_ALARM_OPEN"
        const val SET_CRASH_ALARM_TIMER = "SET_CRASH_ALARM_TIMER"

        // Actions put on intents that open MainActivity from the notification; which one is used
        // depends on turn-by-turn mode and on whether a crash alarm is showing.
        const val SHOW_TRACKING_UI = "SHOW_TRACKING_UI"
        const val SHOW_NAVIGATION_UI = "SHOW_NAVIGATION_UI"
        const val SHOW_CRASH_ALARM_UI = "SHOW_CRASH_ALARM_UI"

        // Data
        var isServiceActive = false
        // isSafetyTracking and isTurnByTurnActive are read from the start intent's extras.
        // isTurnByTurnActive also picks the screen the notification opens and whether hazards are
        // fetched on each location.
        var isTurnByTurnActive = false
        var isSafetyTracking = false
        // Read when the notification distance is formatted; only MILES switches the unit label,
        // and every other value is labelled as kilometres.
        var distanceUnit = DistanceUnit.KILOMETER

        // Last non-null fix received; cleared in endTracking. Crash samples cannot be built while
        // it is null.
        var latestLocation: Location? = null

        // These are written with postValue because the location collector runs on a background
        // thread, so a read of value right after a post can still return the older value.
        // currentSpeed holds the raw Location speed in metres per second, while lastSpeeds holds
        // km/h.
        val metersTraveled = MutableLiveData<Double>()
        val timerInSeconds = MutableLiveData<Long>()
        val currentSpeed = MutableLiveData<Double>()
        val isCrashAlarmRunning = MutableLiveData<Boolean>()

        // Holds the whole recorded route. Each point is appended by assigning a new list, so
        // collectors receive a fresh value every time.
        val coordinatesFlow = MutableStateFlow<List<Coordinate>>(listOf())
        val latestLocationFlow = MutableStateFlow<Location?>(null)

        // Shown as the notification's content text while no crash alarm runs; null clears that
        // line.
        var upcomingManeuver: String? = null

        // Crash alarm
        var isCrashAlarmTriggered = false
        // Null while a crash alarm request is pending; the completion posts the address, or an
        // empty string when none came back.
        val userAddress = MutableLiveData<String?>()
        // Filled by the crash alarm completion and passed on when the alarm is triggered in the
        // background.
        var crashId: String? = null
        // Chooses between the SOS wording and the contacts wording in the crash countdown
        // notification.
        var shouldSendToSOSAlarm = false
        val smsSentCallback = MutableLiveData<ArrayList<HashMap<String, Any>>?>()
        // Seconds counted by the background crash countdown; null until a countdown runs in the
        // current ride.
        var crashAlarmPassedTime: Int? = null

        // Safety Tracking
        var safetyTracking: PrivateSafetyTrackingModel? = null
        var safetyTrackingUserName: String? = null

        // Current Tracking
        val isTrackingFileFailed = MutableLiveData<Boolean>()

        // Crash Detection
        val hasCrashed = MutableStateFlow(false)
    }

    /**
     * Location tracking
     */
    private var currentMetersTraveled = 0F
    /**
     * Non-null while the ticking coroutine exists. startTimer returns early when it is set, so
     * every stop path must null it or the timer can never restart.
     */
    private var timerJob: Job? = null
    /**
     * Wall-clock milliseconds at start. A restore from file moves it back in time so that elapsed
     * time includes the restored seconds.
     */
    private var trackingStartedTimestamp = 0L

    /**
     * Set when a manual or automatic pause begins. On resume, updatePausedTime adds the gap to
     * pausedTimeInMillis, which updateTimerInSeconds subtracts from elapsed time.
     */
    private var pauseStartedTimestamp: Long? = null
    private var pausedTimeInMillis: Long = 0L

    /**
     * Built in onCreate around the platform sensor service and the two callbacks below.
     */
    private lateinit var sensorManger: SensorManager
    /**
     * Rolling window of at most four speeds in km/h; onLocationUpdated trims it after each add.
     */
    private val lastSpeeds = arrayListOf<Double>()
    private val sensorUpdateFrequency = 5

    @Inject
    lateinit var currentRideRepository: CurrentRideRepository

    @Inject
    lateinit var mapSettingsRepository: MapSettingsRepository

    @Inject
    lateinit var audioPlaybackManager: AudioPlaybackManager

    @Inject
    lateinit var hazardWarningsManager: HazardWarningsManager

    @Inject
    lateinit var rideSessionManager: RideSessionManager

    @Inject
    lateinit var locationManager: LocationManager

    /**
     * Collector of the location flow; cancelled on manual pause and on end, and relaunched on
     * start and on manual resume.
     */
    private var locationObservingJob: Job? = null

    /**
     * Crash Detection
     */
    private val crashDetectionSamples = arrayListOf<CrashDetectionSample>()
    /**
     * The latest readings from each source. A crash sample is produced only once location,
     * acceleration and gyroscope values all exist, and the timestamp is taken from the
     * acceleration callback alone.
     */
    private var latestAccelerationData: SensorData? = null
    private var latestGyroscopeData: SensorData? = null
    private var latestSensorDataTimestamp: Long = 0L
    /**
     * Thread names given to the two java.util.Timer instances.
     */
    private val CRASH_TIMER = "CRASH_TIMER"
    private val VIBRATION_TIMER = "VIBRATION_TIMER"
    /**
     * crashTimer fires once when the countdown expires; vibrationTimer repeats the vibration. Both
     * are cancelled when the alarm screen opens.
     */
    private var crashTimer: Timer? = null
    private var vibrationTimer: Timer? = null
    /**
     * 60 000 ms is 60 seconds, the same 60 used as the starting value of the countdown
     * notification.
     */
    private val crashAlarmTimeOutDuration = 60000L
    /**
     * Serves as both the initial delay and the period of the repeating vibration: a 500 ms pulse
     * every 1000 ms.
     */
    private val vibrateFrequency = 1000L
    /**
     * True when the app was visible at detection or when the alarm screen reports that it opened.
     * The background countdown loop stops once it is set.
     */
    private var alarmScreenOpened = false
    /**
     * Base time for the background countdown loop.
     */
    private var crashAlarmStartTime: Long = 0

    @Inject
    lateinit var loggingManager: LoggingManager

    /**
     * Notifications
     */
    private var notificationBuilder: NotificationCompat.Builder? = null
    /**
     * Assigned in onCreate; every notification path depends on it.
     */
    private lateinit var notificationManager: NotificationManagerCompat

    /**
     * Methods
     */
    override fun onCreate() {
        super.onCreate()
        // Both collaborators are created here, before any start command arrives, because the
        // onStartCommand paths use them directly.
        notificationManager = NotificationManagerCompat.from(this)
        // The platform sensor service is wrapped in the app's SensorManager, which is handed the
        // acceleration and gyroscope callbacks. These callback properties are initialised at
        // construction, so they exist by the time onCreate runs.
        val systemSensorManager = getSystemService(Context.SENSOR_SERVICE) as android.hardware.SensorManager
        sensorManger = SensorManager(
            systemSensorManager,
            onAcceleration,
            onGyroscope,
            sensorUpdateFrequency
        )
    }

    /**
     * A null intent or an action not listed here is ignored. Starting actions must arrive before
     * pause, resume or end, because startTracking sets up the timestamps, the state collector and
     * the foreground notification.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            when (it.action) {
                START_TRACKING -> {
                    startNewTracking(it)
                }

                START_TRACKING_FROM_BACKUP -> {
                    startTrackingFromBackup(it)
                }

                PAUSE_TRACKING -> {
                    pauseTracking()
                }

                RESUME_TRACKING -> {
                    resumeTracking()
                }

                END_TRACKING -> {
                    endTracking()
                }

                STOP_CRASH_ALARM -> {
                    stopCrashAlarm()
                }

                UPLOAD_LOG_FILE -> uploadAndClearLogFile()

                ON_CRASH_ALARM_OPEN -> onScreenOpenedWhenAlarmIsRunning()

                // Bundle.getInt returns 0 when the key is absent, and 0 selects the "have been
                // notified" wording.
                SET_CRASH_ALARM_TIMER -> {
                    it.extras?.let { bundle ->
                        updateNotificationWhenCrash(bundle.getInt("secondsLeft"))
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Begins a fresh ride and creates a new current-ride record; the creation result is ignored.
     */
    private fun startNewTracking(intent: Intent) {
        startTracking(intent)
        // Create new current ride
        currentRideRepository.createNewCurrentRide { }
    }

    /**
     * Ignored while a ride is active, so restoring from backup cannot reset a ride that is already
     * running.
     */
    private fun startTrackingFromBackup(intent: Intent) {
        if (isServiceActive) return
        startTracking(intent)
        // Restore route from backup file stored on device
        restoreTrackingFromFile()
    }

    /**
     * The order matters here. Extras are applied first because the first notification build reads
     * isTurnByTurnActive. postInitialValues sets the start timestamp before the timer reads it.
     * The START transition comes before startTimer because the timer loop runs only while
     * isTracking() is true.
     */
    private fun startTracking(intent: Intent) {
        applyExtrasToIntent(intent)
        listenForStateChanges()

        postInitialValues()
        trackingStateMachine.transition(TrackingStateAction.START)


        // Build the notification and start the service
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(SERVICE_ID, getNotificationBuilder().build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
        } else {
            startForeground(SERVICE_ID, getNotificationBuilder().build())
        }

        startTimer()
        startSensorUpdates()
        startLocationUpdates()
        // Observed with the service as lifecycle owner. Each new second refreshes the
        // notification, except at zero and while a crash alarm is running, so the countdown text
        // is not overwritten.
        timerInSeconds.observe(this) {
            if (it > 0 && isCrashAlarmRunning.value == false) {
                updateNotification(it, trackingStateMachine.currentState.value)
            }
        }
    }

    private var trackingStateMachineJob: Job? = null
    
    /**
     * Collected on the main thread. Entering AUTO_PAUSED runs autoPauseTracking. Leaving
     * AUTO_PAUSED for TRACKING_ALLOWING_AUTO_PAUSE runs autoResumeTracking, unless the action was
     * RESUME, because resumeTracking already does that bookkeeping itself.
     */
    private fun listenForStateChanges() {
        trackingStateMachineJob = CoroutineScope(Dispatchers.Main).launch {
            trackingStateMachine.latestTransition.collect { transition ->
                // Apply automatic pause and resume coming from the state machine
                if (transition?.toState == TrackingState.AUTO_PAUSED) {
                    autoPauseTracking()
                } else if (
                    transition?.fromState == TrackingState.AUTO_PAUSED &&
                    transition?.toState == TrackingState.TRACKING_ALLOWING_AUTO_PAUSE &&
                    transition?.action != TrackingStateAction.RESUME
                ) {
                    autoResumeTracking()
                }
            }
        }
    }



    /**
     * getBoolean yields false for a missing key; if the intent carries no extras at all, both
     * flags keep their previous values.
     */
    private fun applyExtrasToIntent(intent: Intent) {
        intent.extras?.let {
            isSafetyTracking = it.getBoolean("isSafetyTrackingEnabled")
        }
        intent.extras?.let {
            isTurnByTurnActive = it.getBoolean("isTurnByTurnActive")
        }
    }

    /**
     * Paused time is closed first so that elapsed seconds exclude the pause. The PAUSED check must
     * come before the RESUME transition, which changes the state. Only a manual pause stops
     * location and sensors, so only a manual pause restarts them here.
     */
    private fun resumeTracking() {
        updatePausedTime()
        currentRideRepository.updateCurrentRideState(CurrentRideTrackingState.DRIVING)
        if (isSafetyTracking) {
            SafetyTrackingManager.pauseSafetyTracking(false)
        }

        // Start sensor updates and location updates if paused
        if (trackingStateMachine.currentState.value == TrackingState.PAUSED) {
            startLocationUpdates()
            resumeSensorUpdates()
        }
        startTimer()

        trackingStateMachine.transition(TrackingStateAction.RESUME)
    }

    /**
     * Resets per-ride shared values at each start. LiveData is posted, while StateFlows and plain
     * fields are assigned directly.
     */
    private fun postInitialValues() {
        isServiceActive = true
        trackingStartedTimestamp = System.currentTimeMillis()
        shouldSendToSOSAlarm = false
        isCrashAlarmTriggered = false
        crashAlarmPassedTime = null
        crashId = null
        coordinatesFlow.value = listOf()
        currentMetersTraveled = 0F
        metersTraveled.postValue(0.0)
        currentSpeed.postValue(0.0)
        timerInSeconds.postValue(0)
        isCrashAlarmRunning.postValue(false)
        userAddress.postValue(null)
        smsSentCallback.postValue(null)
        isTrackingFileFailed.postValue(false)
        hasCrashed.value = false
    }

    /**
     * Each tick recomputes seconds from the wall clock, so a late tick causes no drift. The 500 ms
     * period notices a change of second within half a second.
     */
    private fun startTimer() {
        if (timerJob != null) return

        timerJob = CoroutineScope(Dispatchers.Main).launch {
            while (trackingStateMachine.isTracking()) {
                updateTimerInSeconds()
                delay(500)
            }
        }
    }

    private fun stopTimer() {
        timerJob?.cancel()
        timerJob = null
    }

    /**
     * Example: start at 1 000 000 ms, now 1 130 500 ms, 30 000 ms paused, giving 100 500 ms
     * elapsed. That is divided by MILLISECONDS_PER_SECOND using integer division, which drops the
     * fraction. A value is posted only when it differs from the current one, which avoids needless
     * notification refreshes.
     */
    private fun updateTimerInSeconds(): Long {
        val currentTime = System.currentTimeMillis()
        val elapsedTime = currentTime - trackingStartedTimestamp - pausedTimeInMillis

        val calculatedSeconds = elapsedTime / MILLISECONDS_PER_SECOND
        val previousSeconds = timerInSeconds.value

        if (previousSeconds == null || previousSeconds != calculatedSeconds) {
            timerInSeconds.postValue(calculatedSeconds)
        }

        return calculatedSeconds
    }

    /**
     * The PAUSE transition comes first so that the notification below reads the paused state and
     * offers Resume. Location, sensors and timer stop, and the pause start is recorded for the
     * later resume.
     */
    private fun pauseTracking() {
        trackingStateMachine.transition(TrackingStateAction.PAUSE)
        RiderStateMachine.transition(RiderStateAction.STOP)
        pauseStartedTimestamp = System.currentTimeMillis()

        stopLocationUpdates()
        sensorManger.stopSensorUpdates()
        stopTimer()
        // The timer's ticks refresh the notification and have stopped, so it offers Resume from here.
        updateNotification(timerInSeconds.value ?: 0, trackingStateMachine.currentState.value)

        // The buffered ride is written to its backup file on the background scope, off the main
        // thread.
        scope.launch {
            currentRideRepository.flushToFile()
        }

        currentRideRepository.updateCurrentRideState(CurrentRideTrackingState.PAUSED)
        if (isSafetyTracking) {
            SafetyTrackingManager.pauseSafetyTracking(true)
            EventService.logEvent(Event.pauseRideWithSafetyTracking)
        }
    }

    /**
     * isServiceActive is cleared first, so a later backup restore is no longer blocked. The shared
     * ride state moves to ENDED/IDLE before collectors, timers and speech are released, and then
     * the service leaves the foreground and stops.
     */
    private fun endTracking() {
        isServiceActive = false
        RiderStateMachine.transition(RiderStateAction.STOP)
        trackingStateMachine.transition(TrackingStateAction.END)
        if (isSafetyTracking) SafetyTrackingManager.endSafetyTracking { }

        currentRideRepository.updateCurrentRideState(CurrentRideTrackingState.ENDED)
        RidesManager.changeRideState(TrackingState.IDLE)
        CrashEvaluationLoggingManager.clear()
        mapSettingsRepository.setCurrentRideCrashDetectionEnabled(null) // Reset the crash detection flag


        stopLocationUpdates()
        sensorManger.stopSensorUpdates()
        // Cancelling the collector keeps a late auto-pause transition from running pause logic
        // after the service has ended.
        trackingStateMachineJob?.cancel()
        trackingStateMachineJob = null
        audioPlaybackManager.shutdownTextToSpeech()
        latestLocation = null
        stopTimer()
        crashTimer?.cancel()

        stopForeground(true)
        stopSelf()
    }

    /**
     * Update the current notification
     * @param seconds The tracked time in seconds
     * @param state Tracking / Paused
     */
    private fun updateNotification(
        seconds: Long,
        state: TrackingState,
        resumeAfterAlarm: Boolean = false
    ) {

        // resumeAfterAlarm marks a refresh after a crash alarm. Because getNotificationBuilder
        // returns one shared builder, the priority, colour, lights and content intent set by
        // updateNotificationWhenCrash carry into later updates, so this path reapplies the
        // ongoing, non-colorized settings. The title reads "<Duration>: <time> · <Distance>:
        // <value> <unit>".
        val duration = "${getString(R.string.Duration)}: ${
            secondsToElapsedTimeString(
                seconds
            )
        }"
        val distance = "${getString(R.string.Distance)}: ${
            convertLengthUnit(
                distanceUnit,
                currentMetersTraveled.toDouble()
            ).toFormattedDataString()
        } ${
            if (distanceUnit == DistanceUnit.MILES) {
                getString(R.string.Miles)
            } else {
                getString(R.string.km)
            }
        }"
        val headline = "$duration · $distance"

        // The sub text names the current state; IDLE shows nothing.
        val subText = when (state) {
            TrackingState.TRACKING,
            TrackingState.TRACKING_ALLOWING_AUTO_PAUSE -> getString(R.string.tracking)
            TrackingState.PAUSED -> getString(R.string.paused)
            TrackingState.AUTO_PAUSED -> getString(R.string.Auto_Paused)
            TrackingState.IDLE -> ""
        }

        val headlineBuilder = getNotificationBuilder().setContentTitle(headline).setSubText(subText)
        // The builder is reused, so without clearing, each update would add another Pause/Resume
        // button.
        headlineBuilder.mActions.clear()

        val actionTitle = when (state) {
            TrackingState.TRACKING,
            TrackingState.TRACKING_ALLOWING_AUTO_PAUSE -> getString(R.string.pause)

            TrackingState.PAUSED,
            TrackingState.AUTO_PAUSED -> getString(R.string.Resume_Session)

            TrackingState.IDLE -> ""
        }

        val actionIcon =
            if (state == TrackingState.PAUSED || state == TrackingState.AUTO_PAUSED) R.drawable.no_tracking_icon else R.drawable.tracking_icon
        // Request codes 1 and 2 keep the Resume and Pause PendingIntents separate.
        // FLAG_UPDATE_CURRENT refreshes an existing one, and a mutability flag is required from
        // Android 12.
        val requestCode = if (state == TrackingState.PAUSED || state == TrackingState.AUTO_PAUSED) 1 else 2
        val pendingIntent = PendingIntent.getService(this, requestCode, Intent(this, TrackingService::class.java).apply {
            action = when (state) {
                TrackingState.TRACKING,
                TrackingState.TRACKING_ALLOWING_AUTO_PAUSE -> PAUSE_TRACKING

                TrackingState.PAUSED,
                TrackingState.AUTO_PAUSED -> RESUME_TRACKING

                // IDLE produces an empty action, which onStartCommand ignores.
                TrackingState.IDLE -> ""
            }
        }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        headlineBuilder.addAction(
            actionIcon,
            actionTitle,
            pendingIntent
        )

        if (resumeAfterAlarm) {
            headlineBuilder.setOnlyAlertOnce(true).setAutoCancel(false).setOngoing(true)
                .setColorized(false)
        }

        // Only outside a crash alarm, so the countdown text is not replaced by the maneuver line.
        if (isCrashAlarmRunning.value != true) {
            TrackingService.upcomingManeuver?.let { headlineBuilder.setContentText(it) } ?: run {
                headlineBuilder.setContentText(null)
            }
        }

        // The update is posted only when POST_NOTIFICATIONS is granted; otherwise it is dropped
        // without error.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            notificationManager.notify(
                SERVICE_ID,
                headlineBuilder.build()
            )
        }
    }

    /**
     * A positive secondsLeft shows the countdown, so 45 gives "will notify … in" plus the
     * formatted 45 seconds; zero or less shows the notified wording. This changes the shared
     * builder, and those changes persist until updateNotification is called with resumeAfterAlarm.
     */
    private fun updateNotificationWhenCrash(secondsLeft: Int) {
        val notification = getNotificationBuilder().setPriority(Notification.PRIORITY_MAX)
            .setContentIntent(getShowCrashAlarmPendingIntent())
            .setSubText(getString(R.string.warning)).setColor(getColor(R.color.colorPrimary))
            .setLights(getColor(R.color.colorPrimary), 500, 500).setColorized(true)

        if (secondsLeft > 0) {
            notification.setContentTitle(getString(R.string.Crash_detected)).setContentText(
                if (shouldSendToSOSAlarm) {
                    getString(
                        R.string.will_notify_sos_in,
                        secondsToElapsedTimeString(secondsLeft)
                    )
                } else {
                    getString(
                        R.string.will_notify_contacts_in,
                        secondsToElapsedTimeString(secondsLeft)
                    )
                }
            )
        } else {
            notification.setContentTitle(getString(R.string.Crash_alarm_header))
                .setContentText(
                    if (shouldSendToSOSAlarm) {
                        getString(R.string.sos_have_been_notified)
                    } else {
                        getString(R.string.contacts_have_been_notified)
                    }
                )
        }
        // Removes the Pause/Resume button while the alarm is shown.
        notification.mActions.clear()

        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            notificationManager.notify(
                SERVICE_ID,
                notification.build()
            )
        }
    }

    /**
     * Built once and cached. The first call also registers the channel, so the content intent
     * chosen from isTurnByTurnActive at that moment stays until a crash alarm replaces it.
     */
    private fun getNotificationBuilder(): NotificationCompat.Builder {
        if (notificationBuilder != null) {
            return notificationBuilder!!
        }


        // High importance with the sound removed makes the notification prominent without sound;
        // setOnlyAlertOnce on the builder limits repeated alerts from frequent updates.
        val channel = NotificationChannel(NOTIFICATION_CHANNEL,
            NOTIFICATION_CHANNEL,
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            setSound(null, null)
        }

        // delete old notification channel and register the current one
        notificationManager.deleteNotificationChannel("Route Tracking")
        notificationManager.createNotificationChannel(channel)

        val builder = NotificationCompat.Builder(applicationContext, NOTIFICATION_CHANNEL)
            .setPriority(Notification.PRIORITY_MAX).setOnlyAlertOnce(true)
            .setAutoCancel(false).setOngoing(true)
            .setColor(getColor(R.color.colorPrimary)).setSmallIcon(R.drawable.ic_notification)
            .setSubText(getString(R.string.tracking))
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setContentIntent(
                if (isTurnByTurnActive) {
                    getShowNavigationPendingIntent()
                } else {
                    getShowTrackingPendingIntent()
                }
            )
        notificationBuilder = builder
        builder.setChannelId(NOTIFICATION_CHANNEL)
        return builder
    }

    /**
     * All three activity intents share request code 0. Because their actions differ, Android
     * treats them as distinct PendingIntents, and they do not overwrite each other.
     */
    private fun getShowTrackingPendingIntent(): PendingIntent {
        val intent = Intent(this, MainActivity::class.java)
        intent.action = SHOW_TRACKING_UI
        return PendingIntent.getActivity(
            this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun getShowNavigationPendingIntent(): PendingIntent {
        val intent = Intent(this, MainActivity::class.java)
        intent.action = SHOW_NAVIGATION_UI
        return PendingIntent.getActivity(
            this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun getShowCrashAlarmPendingIntent(): PendingIntent {
        val intent = Intent(this, MainActivity::class.java)
        intent.action = SHOW_CRASH_ALARM_UI
        return PendingIntent.getActivity(
            this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Any previous collector is cancelled first, so only one runs at a time. collectLatest cancels
     * a still-running handler at its next suspension point when a newer location arrives.
     */
    private fun startLocationUpdates() {
        locationObservingJob?.cancel()
        locationObservingJob = scope.launch {
            locationManager.latestLocation.collectLatest { location ->
                onLocationUpdated(location)
            }
        }
    }

    private fun stopLocationUpdates() {
        locationObservingJob?.cancel()
        locationObservingJob = null
    }

    /**
     * Copies the global crash-detection setting into the per-ride flag, so a resume keeps the
     * choice made at start even if the setting changes during the ride. Sensors do not start when
     * the setting is false or null.
     */
    private fun startSensorUpdates() {
        mapSettingsRepository.setCurrentRideCrashDetectionEnabled(
            mapSettingsRepository.crashDetectionEnabled.value
        )
        if (mapSettingsRepository.crashDetectionEnabled.value != true) return

        sensorManger.startSensorUpdates { }
    }

    /**
     * Uses the per-ride flag and falls back to the global setting when that flag is null.
     */
    private fun resumeSensorUpdates() {
        if (mapSettingsRepository.currentRideCrashDetectionEnabled.value ?: (mapSettingsRepository.crashDetectionEnabled.value == true)) {
            sensorManger.startSensorUpdates(ResumeSensorUpdatesCallback)
        }
    }

    /**
     * Restore the current ride from the samples stored on the device
     */
    private fun restoreTrackingFromFile() {
        // The ride is marked PAUSED before the file is read. A null result restores nothing and
        // leaves the fresh start values in place.
        currentRideRepository.updateCurrentRideState(CurrentRideTrackingState.PAUSED)
        currentRideRepository.readSamplesFromFile { samples: List<TrackingSample>? ->
            if (samples == null) return@readSamplesFromFile

            // Sample timestamps are elapsed seconds. If the last sample is at 600, the start moves
            // back 600 000 ms, so the live timer continues from 600 instead of 0. Distance is
            // taken as the last sample's cumulative value.
            trackingStartedTimestamp -= (samples.lastOrNull()?.timestamp ?: 0) * 1000
            currentMetersTraveled = samples.lastOrNull()?.distance?.toFloat() ?: 0F
            metersTraveled.postValue(currentMetersTraveled.toDouble())
            // tryEmit on a MutableStateFlow always succeeds, so the restored route replaces the
            // current list.
            coordinatesFlow.tryEmit(
                samples.map { Coordinate(latitude = it.latitude, longitude = it.longitude) }
            )
            timerInSeconds.postValue(samples.lastOrNull()?.timestamp?.toLong() ?: 0L)
            MixpanelService.Event.RouteUpload.rideRestoredFromFile(
                this,
                samples.lastOrNull()?.distance ?: 0.0,
                samples.lastOrNull()?.timestamp ?: 0
            )
        }
    }


    // ============================================== Auto pause ==============================================

    /**
     * Start auto pause
     */
    internal fun autoPauseTracking() {
        // Unlike pauseTracking, this leaves location and sensor collection running and makes no
        // transition, because the state machine has already entered AUTO_PAUSED.
        pauseStartedTimestamp = System.currentTimeMillis()
        scope.launch { currentRideRepository.flushToFile() }
        currentRideRepository.updateCurrentRideState(CurrentRideTrackingState.PAUSED)
        if (isSafetyTracking) {
            SafetyTrackingManager.pauseSafetyTracking(true)
            EventService.logEvent(Event.pauseRideWithSafetyTracking)
        }
        stopTimer()
        updateNotification(timerInSeconds.value ?: 0, trackingStateMachine.currentState.value)
        MixpanelService.Event.Tracking.autoPaused(this)
    }

    /**
     * Repeats the resume bookkeeping without restarting location or sensors, which auto pause
     * never stopped, and without a transition, which the state machine has already made.
     */
    internal fun autoResumeTracking() {
        updatePausedTime()
        currentRideRepository.updateCurrentRideState(CurrentRideTrackingState.DRIVING)
        if (isSafetyTracking) {
            SafetyTrackingManager.pauseSafetyTracking(false)
        }
        startTimer()
        MixpanelService.Event.Tracking.autoResumed(this)
    }
    
    /**
     * Example: a pause opened at 5 000 ms and closed at 65 000 ms adds 60 000 ms. The timestamp is
     * then nulled, so a second call adds nothing.
     */
    private fun updatePausedTime() {
        pauseStartedTimestamp?.let { pauseTime ->
            pausedTimeInMillis += System.currentTimeMillis() - pauseTime
            pauseStartedTimestamp = null
        }
    }

    /**
     * Calculate if rider is riding
     */
    private fun updateRiderState() {
        // Only RIDING and STATIONARY are evaluated; other rider states are left unchanged here.
        when (RiderStateMachine.currentState.value) {
            RiderState.RIDING -> checkIfRiderStationary()
            RiderState.STATIONARY -> checkIfRiderRiding()
            else -> {}
        }
    }

    /**
     * Calculate if rider is stationary
     */
    private fun checkIfRiderStationary() {
        // Needs at least three speeds, and each of the last three must be under 1 km/h. For 0.5,
        // 0.8 and 1.2 the loop returns at 1.2 and the rider stays RIDING.
        if (lastSpeeds.size >= 3) {
            val lastSpeedSubset = lastSpeeds.subList(lastSpeeds.size - 3, lastSpeeds.size)
            for (speed in lastSpeedSubset) {
                if (speed < 1.0) continue else return
            }

            RiderStateMachine.transition(RiderStateAction.STOP)
        }
    }

    /**
     * Calculate if rider has started riding
     */
    private fun checkIfRiderRiding() {
        // The window holds at most four values, so this needs exactly four with a mean above 9
        // km/h. For 8, 9, 10 and 11 the mean is 9.5, so START_RIDING is sent.
        if (lastSpeeds.size > 3 && lastSpeeds.average() > 9.0) {
            RiderStateMachine.transition(RiderStateAction.START_RIDING)
        }
    }

    /**
     * Location, speed, rider state and the ride session update even while paused. Only the part
     * after the isTracking check records route data.
     */
    internal suspend fun onLocationUpdated(lastLocation: Location?) {
        if (lastLocation == null) return

        latestLocation = lastLocation
        latestLocationFlow.value = lastLocation

        if (lastLocation.hasSpeed()) {
            // Location speed is in metres per second; times 3.6 gives km/h, so 5 m/s becomes 18
            // km/h.
            lastSpeeds.add(lastLocation.speed * 3.6)
            currentSpeed.postValue(lastLocation.speed.toDouble())
        }

        // Trimming after the add caps the window at four entries.
        if (lastSpeeds.size > 4) {
            lastSpeeds.removeAt(0)
        }

        updateRiderState()

        // Keep ride session manager updated with current location
        rideSessionManager.updateLatestCoordinate(
            Coordinate(
                latitude = lastLocation.latitude,
                longitude = lastLocation.longitude
            )
        )

        if (!trackingStateMachine.isTracking()) return

        // Record tracking data
        val previousCoordinates = coordinatesFlow.value
        // The first recorded point adds no distance; each later point adds its distance from the
        // previous stored coordinate.
        if (previousCoordinates.isNotEmpty()) {
            val distanceTraveled = previousCoordinates.last().distanceTo(lastLocation)
            currentMetersTraveled += distanceTraveled
            metersTraveled.postValue(currentMetersTraveled.toDouble())
        }

        // The stored location carries the same second count that is published to the timer.
        val elapsedTime = updateTimerInSeconds()
        val locationCoordinate = Coordinate(latitude = lastLocation.latitude, longitude = lastLocation.longitude)
        coordinatesFlow.value = coordinatesFlow.value + locationCoordinate
        currentRideRepository.addLocation(lastLocation, elapsedTime)

        if (!isTurnByTurnActive) {
            hazardWarningsManager.fetchHazardsDuringTracking(lastLocation)
        }

        hazardWarningsManager.updateHazardsNearby(lastLocation, isTurnByTurnActive)

        // Update ride tracking every 30 coordinates.
        if (previousCoordinates.size % 30 == 0) {
            RidesManager.updateRide(lastLocation)
        }

        // Update safety tracking data on every location update.
        if (isSafetyTracking) {
            // Safety tracking receives a full snapshot on each recorded location.
            SafetyTrackingManager.updateSafetyTracking(getNewSafetyTrackingData())
        }
    }


    // ============================================== Crash detection ==============================================
    /**
     * Get the current acceleration data
     */
    private val onAcceleration = object : OnSensorChanged {
        // Gravity is filtered from each axis, and a sample is appended only when location and
        // gyroscope data also exist. Any exception is caught and discarded, so sensor delivery
        // continues.
        override fun updateSensorValues(values: FloatArray, timestamp: Long) {
            try {
                latestAccelerationData = SensorData(
                    filterGravity(values[0]),
                    filterGravity(values[1]),
                    filterGravity(values[2]),
                )
                latestSensorDataTimestamp = timestamp
                getLatestCrashDetectionSample()?.let {
                    addCrashDetectionSample(it)
                }
                evaluateForCrash()
            } catch (error: Exception) {
            }
        }
    }

    /**
     * Get the current calculated orientation
     */
    private val onGyroscope = object : OnSensorChanged {
        // Stores the raw gyroscope values and re-evaluates the latest sample without adding a new
        // one, so samples are produced at the acceleration rate.
        override fun updateSensorValues(values: FloatArray, timestamp: Long) {
            try {
                latestGyroscopeData =
                    SensorData(
                        values[0],
                        values[1],
                        values[2]
                    )
                evaluateForCrash()
            } catch (error: Exception) {
            }
        }
    }

    /**
     * At 1000 samples the buffer is copied and cleared, and the copy is written on the IO
     * dispatcher, so the writer never sees the live list change.
     */
    private fun addCrashDetectionSample(sample: CrashDetectionSample) {
        crashDetectionSamples.add(sample)

        if (crashDetectionSamples.size >= 1000) {
            val samplesSnapshot = ArrayList(crashDetectionSamples.map { it.copy() })
            crashDetectionSamples.clear()
            CoroutineScope(Dispatchers.IO).launch {
                loggingManager.write(samplesSnapshot)
            }
        }
    }

    /**
     * Only the most recent sample is evaluated; the lambda reports the algorithm's first phase. An
     * alarm starts only when isCrashAlarmRunning reads false, and a null value starts nothing.
     */
    private fun evaluateForCrash() {
        val crashDetected = crashDetectionSamples.lastOrNull()?.let { sample ->
            CrashDetectionAlgorithm.evaluate(sample) {
                MixpanelService.Event.Crash.CrashDetectionPhaseOne.track(this)
            }
        } ?: false

        if (crashDetected) {
            if (isCrashAlarmRunning.value == false) {
                isCrashAlarmRunning.postValue(true)
                EventService.logEvent(Event.crashDetected)
                MixpanelService.Event.Crash.CrashDetected.track(this)

                startCrashAlarm()

                isCrashAlarmRunning.postValue(true)
                // The samples leading up to the detection are written with an upload action, and
                // the buffer is then cleared.
                val samplesSnapshot = ArrayList(crashDetectionSamples.map { it.copy() })
                crashDetectionSamples.clear()
                CoroutineScope(Dispatchers.IO).launch {
                    loggingManager.write(samplesSnapshot, EvaluateForCrashUploadAction(this@TrackingService))
                }

                // When the app is visible, the alarm is left to the visible UI; otherwise the
                // background countdown with vibration and sound starts.
                if (isAppInForeground()) {
                    alarmScreenOpened = true
                } else {
                    alarmScreenOpened = false
                    startAlarmInBackground()
                }
            }
        }
    }

    /**
     * Returns null until location, acceleration and gyroscope data all exist. Speed is the raw
     * Location value in metres per second.
     */
    private fun getLatestCrashDetectionSample(): CrashDetectionSample? {
        val lastLocation = latestLocation ?: return null
        val accelerationData = latestAccelerationData ?: return null
        val gyroscopeData = latestGyroscopeData ?: return null
        val timestamp = latestSensorDataTimestamp
        return CrashDetectionSample(
            timestamp = timestamp,
            location = GeoPoint(lastLocation.latitude, lastLocation.longitude),
            speed = lastLocation.speed.toDouble(),
            altitude = lastLocation.altitude,
            accelerometer = accelerationData,
            gyroscope = gyroscopeData,
            absAcc = accelerationData.absoluteValue,
            absGyro = gyroscopeData.absoluteValue,
            rawLocation = lastLocation
        )
    }

    /**
     * Write the collected crash detection samples to the log and clear the list
     */
    private fun uploadAndClearLogFile() {

        // Uses the per-ride flag, falling back to the global setting. When detection is off,
        // buffered samples are left in place.
        if (
            !(mapSettingsRepository.currentRideCrashDetectionEnabled.value
                ?: (mapSettingsRepository.crashDetectionEnabled.value == true))
        ) {
            return
        }

        val samplesSnapshot = ArrayList(crashDetectionSamples.map { it.copy() })
        crashDetectionSamples.clear()
        CoroutineScope(Dispatchers.IO).launch {
            loggingManager.write(samplesSnapshot, UploadAndClearLogFileAction(this@TrackingService))
        }
    }


    // ============================================== Safety tracking ==============================================
    private fun getNewSafetyTrackingData(): SafetyTrackingModel {
        // Missing values default to zero. gpsSignal is the fix's accuracy radius in metres, and
        // totalRideTime comes from the published timer.
        val lastCoordinate = latestLocation?.let {
            GeoPoint(it.latitude, it.longitude)
        }
        val gpsSignal = latestLocation?.accuracy?.toDouble() ?: 0.0
        val batteryPercentage = getBatteryLevel(this) ?: 0
        val totalRideTime = timerInSeconds.value?.toInt() ?: 0
        val totalDistance = metersTraveled.value ?: 0.0
        val currentSpeed = latestLocation?.speed?.toDouble() ?: 0.0
        
        val safetyTrackingData = SafetyTrackingModel()
        safetyTrackingData.lastCoordinate = lastCoordinate
        safetyTrackingData.gpsSignal = gpsSignal
        safetyTrackingData.totalRideTime = totalRideTime
        safetyTrackingData.totalDistance = totalDistance
        safetyTrackingData.currentSpeed = currentSpeed
        safetyTrackingData.batteryPercentage = batteryPercentage
        
        return safetyTrackingData
    }


    // ============================================== Crash alarm ==============================================
    private fun startCrashAlarm() {
        // Previous alarm results are cleared before the request, so observers see null until the
        // completion arrives.
        val locale = getLocale()
        val country = locale.country

        userAddress.postValue(null)
        crashId = null
        shouldSendToSOSAlarm = false

        fun callback(
            crashId: String?,
            userAddress: String?,
            shouldSendToSOSAlarm: Boolean = false
        ) {
            // A null address becomes an empty string, which lets observers tell a finished request
            // from a pending one.
            TrackingService.userAddress.postValue(userAddress ?: "")
            TrackingService.crashId = crashId
            TrackingService.shouldSendToSOSAlarm = shouldSendToSOSAlarm
        }

        // Falls back to the last recorded route point when no live fix exists; the value is null
        // when neither is available.
        val latitude = latestLocation?.latitude ?: coordinatesFlow.value.lastOrNull()?.latitude
        val longitude = latestLocation?.longitude ?: coordinatesFlow.value.lastOrNull()?.longitude
        val bearing = latestLocation?.bearing?.toDouble() ?: 0.0
        val speed = latestLocation?.speed?.toDouble() ?: 0.0

        CloudFunctionsManager.startCrashAlarm(
            initAlarm = false,
            isCrash = true,
            latitude = latitude,
            longitude = longitude,
            bearing = bearing,
            speed = speed,
            locale = country,
            crashEvaluationLogFileName = CrashEvaluationLoggingManager.getLatestUploadFilename(),
            completion = { resultCrashId, resultAddress, sendToSOSAlarm ->
                callback(resultCrashId, resultAddress, sendToSOSAlarm)
            }
        )
    }

    /**
     * Vibration starts after 1 s and repeats every second, and the alarm sound plays, only while
     * the alarm screen is not open. crashTimer fires after 60 001 ms, triggers the alarm and stops
     * the vibration and sound.
     */
    private fun startAlarmInBackground() {
        crashAlarmStartTime = System.currentTimeMillis()

        if (!alarmScreenOpened) {
            val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrationTimer = Timer(VIBRATION_TIMER)
            vibrationTimer?.scheduleAtFixedRate(
                timerTask {
                    vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
                },
                vibrateFrequency,
                vibrateFrequency
            )
            
            audioPlaybackManager.playCrashAlarmSound()
        }

        crashTimer = Timer(CRASH_TIMER)
        crashTimer?.schedule(object : TimerTask() {
            override fun run() {
                triggerCrashAlarmInBackground()

                vibrationTimer?.cancel()
                audioPlaybackManager.stopCrashAlarmSound()
                crashTimer?.cancel()
            }
        }, crashAlarmTimeOutDuration + 1)

        // The countdown starts from zero elapsed seconds and shows 60 remaining.
        crashAlarmPassedTime = 0
        updateNotificationWhenCrash(60)

        // Polls every 200 ms on the main thread. Each time another full second has passed, the
        // count goes up and the notification shows 60 minus it: at about 1 000 ms it shows 59, at
        // about 2 000 ms it shows 58. The loop ends when the alarm stops running or the screen
        // opens.
        CoroutineScope(Dispatchers.Main).launch {
            var secondsToStop: Long = 0
            while (isCrashAlarmRunning.value == true && !alarmScreenOpened) {

                // Update notification every second
                val timeSinceStarted = System.currentTimeMillis() - crashAlarmStartTime
                if (timeSinceStarted >= (1000 + secondsToStop)) {
                    crashAlarmPassedTime = (crashAlarmPassedTime ?: 0) + 1
                    updateNotificationWhenCrash(60 - crashAlarmPassedTime!!)
                    secondsToStop += 1000
                }
                delay(200)
            }
        }
    }

    /**
     * Cancels the ride timer and rebuilds the notification with resumeAfterAlarm, so the crash
     * colouring is cleared. The timer value must already have been posted.
     */
    private fun stopCrashAlarm() {
        isCrashAlarmRunning.postValue(false)
        isCrashAlarmTriggered = false
        timerJob?.cancel()
        timerJob = null
        val timerInSeconds = timerInSeconds.value!!
        updateNotification(timerInSeconds, trackingStateMachine.currentState.value, true)
    }

    /**
     * Runs on the crash timer's thread. It marks the crash on safety tracking, on the ride and in
     * hasCrashed, then triggers the cloud alarm with the crashId stored earlier, which is still
     * null if that completion has not arrived.
     */
    private fun triggerCrashAlarmInBackground() {
        isCrashAlarmTriggered = true

        if (isSafetyTracking) SafetyTrackingManager.toggleHasCrashed(true)
        RidesManager.updateRide(true)
        hasCrashed.value = true

        CloudFunctionsManager.triggerCrashAlarm(
            crashId = crashId,
            inBackground = true,
            stoppedCallback = false,
            callback = { }
        )
    }

    /**
     * Cancels the pending trigger before it fires and stops vibration and sound; the countdown
     * loop exits at its next poll.
     */
    private fun onScreenOpenedWhenAlarmIsRunning() {
        alarmScreenOpened = true
        crashTimer?.cancel()
        vibrationTimer?.cancel()
        audioPlaybackManager.stopCrashAlarmSound()
    }

    private fun isAppInForeground(): Boolean {
        val appProcessInfo = ActivityManager.RunningAppProcessInfo()
        // getMyMemoryState fills the info for this process; both foreground and visible importance
        // count as in the foreground.
        ActivityManager.getMyMemoryState(appProcessInfo)
        return appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
                appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
    }
}
