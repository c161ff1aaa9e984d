/*
 * Exercises the place sheet end to end against the test backend. A place is seeded into the
 * backend's places list, the camera is centred on it, and a real touch on its pixel opens
 * PlaceBottomSheetFragment. From that sheet the test adds the place as a stop, then sends three
 * suggestions: an edit, a move and a removal. Each one is checked as one more JSON object in
 * backend.placeSuggestions. The helpers take the last fragment of a type in the fragment manager,
 * so the screen opened most recently is the one used.
 */
package se.talrolor.garraro.ui.places

import android.os.SystemClock
import android.view.MotionEvent
import android.widget.Button
import com.google.gson.JsonParser
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView
import com.mapbox.geojson.Point
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import se.talrolor.garraro.AppRun
import se.talrolor.garraro.R
import se.talrolor.garraro.clickText
import se.talrolor.garraro.frames
import se.talrolor.garraro.tapRadio
import se.talrolor.garraro.texts
import se.talrolor.garraro.typeAt
import se.talrolor.garraro.ui.main.MainActivity

/** J12 (places): the place sheet shows a place and plans with it; a rider suggests an edit, a move or a removal. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlacesJobsTest {
    private inline fun <reified T> MainActivity.top(): T? = supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull()

    /** The place as the places API serves it; the map shows it where the camera settles and the rider taps it. */
    private fun AppRun.select(main: MainActivity): PlaceBottomSheetFragment {
        // The place is seeded only when the list is empty, so select can run once per suggestion
        // without adding it twice.
        if (backend.places.isEmpty()) backend.places.add(JsonParser.parseString(
            """{"id":"place-1","name":"Gravel Cafe","category":"CAFE","location":{"latitude":59.33,"longitude":18.06},"address":"Main street 1"}"""
        ).asJsonObject)
        main.mapSettingsRepository.savePlacesVisible(true)
        val map = main.findViewById<MapView>(R.id.mapview)
        val at = Point.fromLngLat(18.06, 59.33)
        map.mapboxMap.setCamera(CameraOptions.Builder().center(at).zoom(15.0).build())
        // The wait below holds until the places repository has loaded places for the camera's
        // viewport.
        main.onViewportSettled(false)
        assertTrue(waitUntil { main.placesRepository.places.value.isNotEmpty() })
        // The frames let the place layer draw before the coordinate is turned into a pixel.
        frames(100)
        val pixel = map.mapboxMap.pixelForCoordinate(at)
        val t = SystemClock.uptimeMillis()
        // A down and an up 50 ms apart on the same pixel make a tap on the place's map feature.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pixel.x.toFloat(), pixel.y.toFloat(), 0))
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, pixel.x.toFloat(), pixel.y.toFloat(), 0))
        frames(400)
        assertTrue(waitUntil { main.top<PlaceBottomSheetFragment>()?.view?.let { "Gravel Cafe" in it.texts() } == true })
        return main.top()!!
    }

    private fun AppRun.open(main: MainActivity): android.view.View {
        val sheet = select(main)
        // Each suggestion starts from a freshly selected sheet, because sending closes the suggest
        // screen.
        sheet.requireView().clickText("Suggest an edit")
        waitUntil { main.top<SuggestPlaceFragment>()?.view != null }
        frames()
        return main.top<SuggestPlaceFragment>()!!.requireView()
    }

    @Test
    fun aPlaceSheetPlansWithThePlaceAndSendsSuggestions() = AppRun().use { run ->
        val main = run.startMain()

        val sheet = run.select(main)
        assertTrue(sheet.requireView().texts().containsAll(listOf("Main street 1", "Set as stop", "Set as start location")))
        sheet.requireView().clickText("Set as stop")
        assertTrue(run.waitUntil { main.tripPlannerManager.routeSettings.value.waypoints.any { it.title == "Gravel Cafe" } })
        run.frames()

        // An edit: a new name.
        var suggest = run.open(main)
        // Field 0 of the suggest form is the place name, checked below as the name sent.
        suggest.typeAt(0, "Gravel Cafe & Bikes")
        run.frames()
        suggest.clickText("Send")
        assertTrue(run.waitUntil { run.backend.placeSuggestions.size == 1 })
        // Each send appends one entry, so index 0 is the edit, 1 the move and 2 the removal.
        assertEquals("place-1", run.backend.placeSuggestions[0]["placeId"].asString)
        assertEquals("Gravel Cafe & Bikes", run.backend.placeSuggestions[0]["name"].asString)
        assertTrue(run.waitUntil { main.top<SuggestPlaceFragment>() == null })

        // A move: the map under the pin is dragged, then confirmed.
        suggest = run.open(main)
        suggest.clickText("Move the place")
        assertTrue(run.waitUntil { main.top<EditPlaceMapLocationFragment>()?.view != null })
        val edit = main.top<EditPlaceMapLocationFragment>()!!.requireView() as android.view.ViewGroup
        (edit.getChildAt(0) as MapView).mapboxMap.setCamera(CameraOptions.Builder().center(Point.fromLngLat(18.07, 59.34)).build())
        (edit.getChildAt(2) as Button).performClick()
        run.waitUntil { main.top<EditPlaceMapLocationFragment>() == null }
        run.frames()
        suggest = main.top<SuggestPlaceFragment>()!!.requireView()
        // The picked location returns to the suggest form as latitude and longitude with five
        // decimals.
        assertTrue("59.34000, 18.07000" in suggest.texts())
        suggest.clickText("Send")
        assertTrue(run.waitUntil { run.backend.placeSuggestions.size == 2 })
        assertEquals(59.34, run.backend.placeSuggestions[1]["location"].asJsonObject["latitude"].asDouble, 1e-9)
        run.waitUntil { main.top<SuggestPlaceFragment>() == null }

        // A removal, for a reason.
        run.open(main).clickText("Remove the place")
        assertTrue(run.waitUntil { main.top<RemovePlaceFragment>()?.view != null })
        run.frames()
        val remove = main.top<RemovePlaceFragment>()!!.requireView()
        // The first radio option is the reason that arrives as "closed" in the third suggestion.
        remove.tapRadio(0)
        run.frames()
        remove.clickText("Send")
        assertTrue(run.waitUntil { run.backend.placeSuggestions.size == 3 })
        assertEquals("closed", run.backend.placeSuggestions[2]["removalReason"].asString)
    }
}
