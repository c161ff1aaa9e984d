/*
 * One decoded speed limit entry; its value is decoded through SpeedLimitValueTypeSerializer.
 */
package se.talrolor.garraro.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SpeedLimitData(
    @Serializable(with = SpeedLimitValueTypeSerializer::class)
    val value: SpeedLimitValueType,
    val unit: SpeedLimitUnit,
    val sign: SpeedLimitSign,
    val conditional: Boolean,
)
