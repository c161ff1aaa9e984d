/*
 * Describes the RainViewer weather-maps call: a host plus past radar frames, each with a time and
 * a path.
 */
package se.talrolor.garraro.data.di

import retrofit2.http.GET

interface RainViewerAPI {
    @GET("public/weather-maps.json")
    suspend fun getWeatherMaps(): WeatherMaps

    data class WeatherMaps(val host: String, val radar: Radar)

    data class Radar(val past: List<Frame>)

    data class Frame(val time: Long, val path: String)
}
