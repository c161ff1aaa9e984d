package se.talrolor.garraro.data.managers

import androidx.annotation.StringRes
import se.talrolor.garraro.R

/** The loudness of the spoken navigation, volume as a share of the stream's maximum. */
enum class VoiceVolume(@StringRes private val stringResource: Int, val volume: Float) {
    LOW(R.string.voice_volume_low, 0.3f), MEDIUM(R.string.voice_volume_medium, 0.6f), HIGH(R.string.voice_volume_high, 1f);

    fun getStringResourceId() = stringResource
}
