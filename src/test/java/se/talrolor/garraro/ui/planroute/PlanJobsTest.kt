package se.talrolor.garraro.ui.planroute

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonParser
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import se.talrolor.garraro.AppRun
import se.talrolor.garraro.await
import se.talrolor.garraro.clickText
import se.talrolor.garraro.composeTexts
import se.talrolor.garraro.frames
import se.talrolor.garraro.typeAt
import se.talrolor.garraro.data.model.MapSearchResult
import se.talrolor.garraro.ui.map.MapFragment
import se.talrolor.garraro.ui.map.OpenMapSearch

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlanJobsTest {

    @Test
    fun searchAnAddressShowsItOnTheMapAndSearchesAgainHere() {
        AppRun().use { run ->
            run.backend.addresses += address("a1", "Storgatan", "Uppsala", 59.86, 17.64)
            run.backend.addresses += address("a2", "Storgatan", "Stockholm", 59.33, 18.06)
            val main = run.startMain()
            OpenMapSearch(main.find<MapFragment>())()
            run.idle()
            val search = main.find<SearchLocationFragment>()
            search.requireView().typeAt(0, "Storgatan")
            run.frames(400)
            assertTrue(run.await { "Show all 2 results" in search.requireView().composeTexts() })
            search.requireView().clickText("Show all 2 results")
            assertTrue(run.await { findAll(main.supportFragmentManager.fragments).any { it is SearchResultFragment } })
            val result = main.find<SearchResultFragment>()
            assertEquals("Storgatan", result.viewModel.uiState.value.title)
            assertTrue(main.searchResultManager.mapSearchResult.value is MapSearchResult.LocationResult)

            // The rider moves the map to Stockholm and searches there: the nearest result comes first.
            assertTrue(run.await { main.searchResultManager.shouldMonitorMapMove })
            main.mapBoxMap.setCamera(CameraOptions.Builder().center(Point.fromLngLat(18.06, 59.33)).zoom(12.0).build())
            main.onViewportSettled(false)
            // The "search here" pill shows; its click asks the view model (the pill's own lambda).
            assertTrue(run.await { result.viewModel.uiState.value.isSearchVisible })
            result.viewModel.onSearchHere()
            assertTrue(run.await { firstResult(main) == "a2" })
            run.screenshot(main.window.decorView, "plan-search")
        }
    }

    private fun firstResult(main: se.talrolor.garraro.ui.main.MainActivity) =
        (main.searchResultManager.mapSearchResult.value as MapSearchResult.LocationResult).searchLocationResults.first().id

    private fun address(id: String, name: String, context: String, lat: Double, lon: Double) = JsonParser.parseString(
        """{"id":"$id","source":"address","name":"$name","locationContext":"$context","coordinate":{"lon":$lon,"lat":$lat},"bbox":""}"""
    ).asJsonObject
}

/** The fragment of type [T] anywhere under this activity. */
inline fun <reified T : Fragment> FragmentActivity.find(): T = findAll(supportFragmentManager.fragments).filterIsInstance<T>().last()

fun findAll(fragments: List<Fragment>): List<Fragment> = fragments.flatMap { listOf(it) + findAll(it.childFragmentManager.fragments) }
