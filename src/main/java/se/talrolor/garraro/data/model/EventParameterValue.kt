/*
 * Analytics parameter values, logged by their lowerCamelCase entry names.
 */
package se.talrolor.garraro.data.model

@Suppress("EnumEntryName")
enum class EventParameterValue {
    image, text, youtube, link, unknown, like, unlike, noAccelerometer, noGyroscope, noGyroscopeAndAccelerometer
}
