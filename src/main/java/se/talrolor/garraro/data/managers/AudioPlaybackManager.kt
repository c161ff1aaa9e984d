/*
 * Speaks messages through a lazily created TextToSpeech engine and loops the default alarm
 * ringtone at the alarm stream's maximum volume. Texts asked for before the engine has reported
 * its init status are queued and spoken from the init callback. shutdownTextToSpeech drops the
 * engine, status and queue, so the next speak builds a fresh engine. The alarm saves the previous
 * alarm volume and puts it back on stop.
 */
package se.talrolor.garraro.data.managers

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Bundle
import android.speech.tts.TextToSpeech
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import se.talrolor.garraro.data.repositories.MapSettingsRepository

/** Spoken messages while riding, and the crash alarm's sound. */
@Singleton
class AudioPlaybackManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val mapSettingsRepository: MapSettingsRepository,
    private val audioManager: AudioManager
) {
    private var textToSpeech: TextToSpeech? = null
    /**
     * Null until the init callback reports; speak treats null as "engine not ready yet".
     */
    private var textToSpeechStatus: Int? = null
    /**
     * Texts asked for during init, spoken in order by the init callback.
     */
    private val pendingSpeech = mutableListOf<String>()
    private var crashAlarm: Ringtone? = null
    /**
     * The alarm volume saved by playCrashAlarmSound; null while no alarm was started.
     */
    private var volumeBeforeAlarm: Int? = null

    /** Speaks [text] when voice is on, at the chosen volume; a voice that can't start is reported in the settings. */
    fun speak(text: String) {
        if (!mapSettingsRepository.voiceEnabled.value) return
        val tts = textToSpeech ?: TextToSpeech(context) { status ->
            mapSettingsRepository.setVoiceError(status != TextToSpeech.SUCCESS)
            textToSpeechStatus = status
            textToSpeech?.let { engine -> pendingSpeech.forEach { speakNow(engine, it) } }
            pendingSpeech.clear()
        }.also { textToSpeech = it }
        if (textToSpeechStatus == null) {
            pendingSpeech.add(text)
            return
        }
        speakNow(tts, text)
    }

    private fun speakNow(tts: TextToSpeech, text: String) {
        val params = Bundle().apply { putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, mapSettingsRepository.voiceVolume.volume) }
        // QUEUE_ADD plays messages one after another instead of cutting off the one being spoken.
        tts.speak(text, TextToSpeech.QUEUE_ADD, params, UUID.randomUUID().toString())
    }

    fun shutdownTextToSpeech() {
        textToSpeech?.shutdown()
        textToSpeech = null
        textToSpeechStatus = null
        pendingSpeech.clear()
    }

    /** Plays the alarm sound in a loop at full alarm volume until [stopCrashAlarmSound]. */
    fun playCrashAlarmSound() {
        // A repeated call while the alarm plays does nothing, so the saved volume stays the one
        // from before the first call.
        if (crashAlarm != null) return
        volumeBeforeAlarm = audioManager.getStreamVolume(AudioManager.STREAM_ALARM)
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0)
        crashAlarm = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM))?.apply {
            audioAttributes = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build()
            isLooping = true
            play()
        }
    }

    fun stopCrashAlarmSound() {
        crashAlarm?.stop()
        crashAlarm = null
        // Without a saved volume, as after a stop with no play, the volume is left as it is.
        volumeBeforeAlarm?.let { audioManager.setStreamVolume(AudioManager.STREAM_ALARM, it, 0) }
        volumeBeforeAlarm = null
    }
}
