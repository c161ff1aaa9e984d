package se.talrolor.garraro.ui.alarm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.managers.AudioPlaybackManager
import se.talrolor.garraro.data.managers.FirestoreSubManagers.CloudFunctionsManager
import se.talrolor.garraro.data.managers.TrackingServiceManager

/**
 * The crash alarm's countdown. While it runs the alarm sounds; stopping it silences the alarm, and
 * reaching zero notifies the rider's contacts (or the SOS alarm) through the crash cloud function.
 */
@HiltViewModel
class AlarmViewModel @Inject constructor(
    private val audioPlaybackManager: AudioPlaybackManager
) : ViewModel() {

    private val _secondsLeft = MutableLiveData<Int>()
    val secondsLeft: LiveData<Int> = _secondsLeft

    /** Null until the countdown ends; then whether the contacts were notified. */
    private val _alarmTriggered = MutableLiveData<Boolean?>(null)
    val alarmTriggered: LiveData<Boolean?> = _alarmTriggered

    private var countdownJob: Job? = null

    fun startCountdown(passedTime: Int) {
        if (countdownJob != null) return
        audioPlaybackManager.playCrashAlarmSound()
        countdownJob = viewModelScope.launch {
            var secondsLeft = ALARM_SECONDS - passedTime.coerceAtLeast(0)
            while (secondsLeft > 0) {
                _secondsLeft.value = secondsLeft
                delay(1000)
                secondsLeft -= 1
            }
            _secondsLeft.value = 0
            triggerAlarm()
        }
    }

    fun stopAlarm() {
        countdownJob?.cancel()
        audioPlaybackManager.stopCrashAlarmSound()
    }

    private fun triggerAlarm() {
        audioPlaybackManager.stopCrashAlarmSound()
        CloudFunctionsManager.triggerCrashAlarm(TrackingServiceManager.crashId, inBackground = false, stoppedCallback = false) {
            _alarmTriggered.postValue(it)
        }
    }

    override fun onCleared() = stopAlarm()

    companion object {
        const val ALARM_SECONDS = 60
    }
}
