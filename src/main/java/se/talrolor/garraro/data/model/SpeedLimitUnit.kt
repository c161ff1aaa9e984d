/*
 * Speed limit units; each constant decodes from the exact JSON string in SerialName.
 */
package se.talrolor.garraro.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class SpeedLimitUnit {
    @SerialName("km/h") KMH,

    @SerialName("mph") MPH,

    @SerialName("knots") KNOTS;
}
