package se.talrolor.garraro.data

import android.location.Location
import backend.BackendStandIn
import com.google.gson.JsonParser
import com.mapbox.geojson.Point
import com.mapbox.geojson.utils.PolylineUtils
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import se.talrolor.garraro.data.dataSources.HazardWarningsRemoteDataSource
import se.talrolor.garraro.data.dataSources.LocationSearchDataSource
import se.talrolor.garraro.data.dataSources.PlacesRemoteDataSource
import se.talrolor.garraro.data.dataSources.SegmentsRemoteDataSource
import se.talrolor.garraro.data.dataSources.SpeedLimitRemoteDataSource
import se.talrolor.garraro.data.di.ExplorerPoiModule
import se.talrolor.garraro.data.di.KtorModule
import se.talrolor.garraro.data.di.RainViewerAPI
import se.talrolor.garraro.data.di.SystemServicesModule
import se.talrolor.garraro.data.managers.AudioPlaybackManager
import se.talrolor.garraro.data.managers.ExplorerType
import se.talrolor.garraro.data.managers.HazardWarningsManager
import se.talrolor.garraro.data.managers.RainRadarApiManager
import se.talrolor.garraro.data.managers.SearchResultManager
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.HazardType
import se.talrolor.garraro.data.model.MapSearchResult
import se.talrolor.garraro.data.model.PlaceCategory
import se.talrolor.garraro.data.model.RoadSurface
import se.talrolor.garraro.data.model.SpeedLimitValueType
import se.talrolor.garraro.data.repositories.HazardWarningsRepository
import se.talrolor.garraro.data.repositories.HazardWarningsRepository.HazardUploadStatus
import se.talrolor.garraro.data.repositories.MapSettingsRepository
import se.talrolor.garraro.data.repositories.PlacesRepository
import se.talrolor.garraro.data.repositories.SegmentsRepository

@RunWith(RobolectricTestRunner::class)
class MapDataTest {
    private val app = TestBackend()
    private val backend = app.backend
    private val json = { text: String -> JsonParser.parseString(text).asJsonObject }
    /**
     * The view is laid out to 1000 by 1000 so the map has a visible region. The camera centres on
     * longitude 18.06, latitude 59.33, because Point.fromLngLat takes longitude first while
     * Coordinate takes latitude first.
     */
    private val mapView = MapView(app.context, null).apply {
        layout(0, 0, 1000, 1000)
        mapboxMap.setCamera(CameraOptions.Builder().center(Point.fromLngLat(18.06, 59.33)).zoom(12.0).build())
    }

    @After
    fun stop() = app.close()

    /**
     * Polls read every 10 ms until until accepts the value, then returns a fresh read rather than
     * the accepted one. There is no timeout, so a condition that never holds leaves the test
     * hanging.
     */
    private fun <T> eventually(read: () -> T, until: (T) -> Boolean) = onBackground {
        while (!until(read())) delay(10)
        read()
    }

    @Test
    fun speedLimitAtAPositionOnlyForAPaidUser() {
        // The area spans 18.0 to 18.1 and 59.3 to 59.4, so (59.33, 18.06) falls inside it and
        // (57.7, 11.97) falls outside.
        backend.speedLimits += BackendStandIn.SpeedLimitArea(18.0, 59.3, 18.1, 59.4, """[{"value":50,"unit":"km/h","sign":"vienna","conditional":false}]""")
        val source = SpeedLimitRemoteDataSource(KtorModule.provideKtorClient(), app.tokens, app.config)
        // An unpaid user gets null. A paid user gets a list, which is empty where no area covers
        // the point.
        assertNull(onBackground { source.getSpeedLimits(Coordinate(59.33, 18.06)) })
        app.pay()
        assertEquals(SpeedLimitValueType.Numeric(50), onBackground { source.getSpeedLimits(Coordinate(59.33, 18.06)) }!!.single().value)
        assertEquals(emptyList<Any>(), onBackground { source.getSpeedLimits(Coordinate(57.7, 11.97)) })
    }

    @Test
    fun placesAndSegmentsOfTheViewportBecomeExplorerPoisAndCanBeSelected() {
        // Only p1 lies near the camera centre; p2 is far outside the viewport, so the expected
        // list holds p1 alone.
        backend.places += json("""{"id":"p1","name":"Quay Cafe","category":"CAFE","location":{"latitude":59.331,"longitude":18.07}}""")
        backend.places += json("""{"id":"p2","name":"Far Cafe","category":"CAFE","location":{"latitude":57.7,"longitude":11.97}}""")
        // The segment line is encoded at precision 6 and runs from (59.32, 18.05) to (59.34,
        // 18.08), crossing the viewport.
        val line = PolylineUtils.encode(listOf(Point.fromLngLat(18.05, 59.32), Point.fromLngLat(18.08, 59.34)), 6)
        backend.segments += json("""{"id":"s1","name":"Coast road","rating":4,"roadSurface":"GRAVEL","sceneries":["COAST"],
            "polyline":"$line","distanceInMeters":2800.0,"estDurationInSeconds":300}""")
        val places = PlacesRepository(Dispatchers.Default, PlacesRemoteDataSource(app.config, app.tokens))
        val segments = SegmentsRepository(SegmentsRemoteDataSource(app.config, app.tokens), Dispatchers.Default)
        // Both repositories load from the map's current viewport and publish results
        // asynchronously to their StateFlows, hence the eventually calls below.
        places.onViewportSettled(mapView)
        segments.onViewportSettled(mapView)
        assertEquals(listOf("p1"), eventually({ places.places.value.map { it.id } }) { it.isNotEmpty() })
        assertEquals(RoadSurface.GRAVEL, eventually({ segments.segments.value }) { it.isNotEmpty() }.single().roadSurface)

        // The providers yield the segment's POI before the place's, matching the expected order of
        // types.
        val providers = ExplorerPoiModule.provideExplorerPoiProviders(segments, places)
        val pois = onBackground { providers.flatMap { it.explorerPois.first() } }
        assertEquals(listOf(ExplorerType.Segment(RoadSurface.GRAVEL), ExplorerType.Place(PlaceCategory.CAFE)), pois.map { it.type })
        // The selection goes to every provider. Only the places repository takes it, and the
        // segment repository's selection stays null.
        providers.forEach { it.selectExplorerPoi("p1", ExplorerType.Place(PlaceCategory.CAFE)) }
        assertEquals("Quay Cafe", eventually({ places.selectedPlace.value }) { it != null }!!.name)
        assertNull(segments.selectedSegment.value)
    }

    @Test
    fun speedCamerasAreHiddenFromAnUnpaidUserAndAReportedHazardIsKept() {
        // h2 is a speed camera, which an unpaid user is not shown, so only h1 is expected before
        // pay.
        backend.hazards += json("""{"id":"h1","coordinate":{"latitude":59.33,"longitude":18.06},"type":"ACCIDENT"}""")
        backend.hazards += json("""{"id":"h2","coordinate":{"latitude":59.331,"longitude":18.061},"type":"SPEED_CAMERA"}""")
        val hazards = HazardWarningsRepository(app.context, HazardWarningsRemoteDataSource(app.config), app.sharedPrefManager,
            app.premium, app.config, app.tokens, Dispatchers.Default)
        hazards.onViewportSettled(mapView)
        assertEquals(listOf("h1"), eventually({ hazards.visibleHazards.value.map { it.id } }) { it.isNotEmpty() })

        // The upload status is polled until it leaves Loading and must then be Success.
        hazards.addHazard(HazardType.ROADWORK, Coordinate(59.332, 18.062), bearing = 90f)
        assertEquals(HazardUploadStatus.Success, eventually({ hazards.hazardUploadStatus.value }) { it != HazardUploadStatus.Loading })
        app.pay()
        assertEquals(setOf("h1", "h2", "hazard-3"), eventually({ hazards.visibleHazards.value.map { it.id }.toSet() }) { it.size == 3 })
    }

    @Test
    fun aHazardAheadOfTheRiderIsWarnedOfOnce() {
        // The hazard sits 0.01 degrees due north of the rider's start on the same longitude, about
        // 1.1 km ahead.
        backend.hazards += json("""{"id":"h1","coordinate":{"latitude":59.34,"longitude":18.06},"type":"ROADWORK"}""")
        // With a 60 second window, a hazard about 1,112 m ahead at the rider's 25 m/s is roughly
        // 44 s away, inside the window.
        val settings = MapSettingsRepository(app.sharedPrefManager, app.config).apply { setHazardSecondsToWarning(60) }
        val hazards = HazardWarningsRepository(app.context, HazardWarningsRemoteDataSource(app.config), app.sharedPrefManager,
            app.premium, app.config, app.tokens, Dispatchers.Default)
        val warnings = HazardWarningsManager(app.context, hazards,
            AudioPlaybackManager(app.context, settings, SystemServicesModule.provideAudioManager(app.context)), settings, Dispatchers.Default)
        // Every rider position heads due north (bearing 0) at 25 m/s on longitude 18.06.
        fun riderAt(latitude: Double) = Location("gps").apply { this.latitude = latitude; longitude = 18.06; bearing = 0f; speed = 25f }
        // Hazards are fetched around the rider and awaited through the repository's visible
        // hazards before any nearby check.
        warnings.fetchHazardsDuringTracking(riderAt(59.33))
        eventually({ hazards.visibleHazards.value }) { it.isNotEmpty() }

        warnings.updateHazardsNearby(riderAt(59.33), false)
        assertEquals("h1", warnings.showingHazardWarning.value?.id)
        // Once h1 is hidden, moving the rider about 111 m further north must not bring the warning
        // back.
        warnings.hideShowingHazardWarning("h1")
        warnings.updateHazardsNearby(riderAt(59.331), false)
        assertNull(warnings.showingHazardWarning.value)
    }

    @Test
    fun searchFindsPlacesAndAddressesNearestFirstAndShowsThemAsExplorerPois() {
        // The cafe is far from the search origin and the address is close to it. Both match the
        // query, and the nearer address must come first.
        backend.places += json("""{"id":"p1","name":"Harbour Cafe","category":"CAFE","location":{"latitude":57.7,"longitude":11.97},"address":"Quay 1"}""")
        backend.addresses += json("""{"id":"a1","source":"address","name":"Harbour Street 2","locationContext":"Stockholm",
            "coordinate":{"lon":18.07,"lat":59.33},"bbox":"18.0,59.3,18.1,59.4"}""")
        val results = onBackground { LocationSearchDataSource(app.tokens, app.config).search("harbour", Coordinate(59.33, 18.06)) }!!
        assertEquals(listOf("a1", "p1"), results.map { it.id })
        // The address's bbox string yields a bounding box on the result.
        assertTrue(results.first().boundingBox != null)

        val searchResults = SearchResultManager(Dispatchers.Default)
        // Feeding the results into the manager exposes them as explorer POIs keyed by result id,
        // in the same order.
        searchResults.setMapSearchResult(MapSearchResult.LocationResult(true, results))
        assertEquals(listOf("a1", "p1"), onBackground { searchResults.searchExplorerPois.first() }.map { it.markerId })
        searchResults.selectExplorerPoi("p1", ExplorerType.SearchResult)
        // Selecting p1 makes its location the selected point, written longitude first.
        assertEquals(Point.fromLngLat(11.97, 57.7), searchResults.getSelectedResultPoint())
    }

    @Test
    fun rainRadarGivesTheTilesOfTheNewestFrame() {
        // Retrofit requires a base URL that ends in a slash.
        val api = Retrofit.Builder().baseUrl(backend.url + "/").addConverterFactory(GsonConverterFactory.create())
            .build().create(RainViewerAPI::class.java)
        val manager = RainRadarApiManager(api, Dispatchers.Default)
        // Waits for the first non-null tiles URL. The refresh timer is cancelled right after so it
        // does not keep running past the test.
        val tiles = onBackground { manager.getLatestTilesUrl().first { it != null } }!!
        manager.cancelRefreshRainTimer()
        // The expected frame time is the current Unix time in seconds rounded down to a multiple
        // of 600; for example, 1799 gives 1200.
        val newest = System.currentTimeMillis() / 1000 / 600 * 600
        assertEquals("${backend.url}/v2/radar/$newest/256/{z}/{x}/{y}/2/1_1.png", tiles)
    }

}
