/*
 * Chooses the map style URI from the map type setting. Satellite gets a satellite style; other
 * types get a dark or light one by isDarkStyle. Each style comes from remote config when it
 * provides one, and from DefaultMapStyle otherwise.
 */
package se.talrolor.garraro.data.managers

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton
import se.talrolor.garraro.data.enums.MapType
import se.talrolor.garraro.data.repositories.MapSettingsRepository
import se.talrolor.garraro.isUsingNightMode

/** Picks the style of the chosen map type: remote-config styles first, the Mapbox defaults otherwise. */
@Singleton
class MapStyleManager @Inject constructor(
    private val remoteConfigManager: FirebaseRemoteConfigManager,
    private val mapSettingsRepository: MapSettingsRepository
) {
    enum class DefaultMapStyle(val defaultUri: String) {
        LIGHT("mapbox://styles/mapbox/light-v11"),
        DARK("mapbox://styles/mapbox/dark-v11"),
        SATELLITE("mapbox://styles/mapbox/satellite-streets-v12")
    }

    /** DEFAULT follows the system's night mode; topographic tiles lie on the light style. */
    fun isDarkStyle(context: Context): Boolean = when (mapSettingsRepository.currentMapType) {
        MapType.DARK, MapType.SATELLITE -> true
        MapType.LIGHT, MapType.TOPOGRAPHIC -> false
        MapType.DEFAULT -> context.isUsingNightMode()
    }

    fun getCurrentMapStyleUri(context: Context): String {
        val styles = remoteConfigManager.mapStyles()
        return when {
            // Satellite is checked before isDarkStyle, which is true for it, so satellite never
            // gets the dark style. Example: the DEFAULT type in night mode with no remote styles
            // gives the dark-v11 URI.
            mapSettingsRepository.currentMapType == MapType.SATELLITE ->
                styles?.satellite ?: DefaultMapStyle.SATELLITE.defaultUri
            isDarkStyle(context) -> styles?.dark ?: DefaultMapStyle.DARK.defaultUri
            else -> styles?.light ?: DefaultMapStyle.LIGHT.defaultUri
        }
    }
}
