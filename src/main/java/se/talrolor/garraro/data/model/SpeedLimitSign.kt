/*
 * Speed limit sign style; JSON carries the lowercase names given by SerialName.
 */
package se.talrolor.garraro.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class SpeedLimitSign {
    @SerialName("mutcd")
    MUTCD,

    @SerialName("vienna")
    VIENNA;
}
