/*
 * Drives the app under Robolectric through two paid features, round-trip generation and random
 * detours on a route leg, by tapping window points worked out from views, Compose nodes and map
 * pixels rather than by calling handlers. Each test first meets the paywall as an unpaid rider,
 * then paywallThenPay closes it and makes the rider paid through the auth custom claim and the
 * Firestore subscription document. Both finally blocks undo those two changes, so the rider is
 * unpaid again for later tests even when an assertion fails.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.ui.semantics.SemanticsActions
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonParser
import com.mapbox.geojson.Point
import com.mapbox.geojson.utils.PolylineUtils
import com.mapbox.maps.CameraOptions
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import se.talrolor.garraro.AppRun
import se.talrolor.garraro.R
import se.talrolor.garraro.await
import se.talrolor.garraro.composeNodes
import se.talrolor.garraro.frames
import se.talrolor.garraro.texts
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.managers.inWindow
import se.talrolor.garraro.ui.common.CurrentUserViewModel
import se.talrolor.garraro.ui.main.MainActivity
import se.talrolor.garraro.ui.map.allowLocation
import se.talrolor.garraro.ui.map.gps
import se.talrolor.garraro.ui.map.tap
import se.talrolor.garraro.ui.map.tapLowestButton
import se.talrolor.garraro.ui.premium.PremiumInfoFragment
import se.talrolor.garraro.ui.roundtrip.RoundTripGeneratorFragment

/**
 * The qualifiers fix a 360 by 800 dp portrait screen, so the slider, arrow and sheet positions
 * asserted below are measured at this size.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
class RoundTripAndDetoursJobsTest {

    /** J14: the generator's Generate sends an unpaid rider to the paywall; a paid one sees the loop previewed. */
    @Test
    fun aRoundTripIsPaidAndItsLoopIsPreviewed() {
        AppRun().use { run ->
            allowLocation(run)
            val main = run.startMain()
            gps(main, 59.33, 18.06)
            // Opens the generator from the Round trip node, checks its layout, sets the distance
            // by a tap and presses View route; it runs once, as an unpaid rider, so that press is
            // what opens the paywall paywallThenPay expects.
            fun generate() {
                run.frames(600)
                tapNode(main, main.getString(R.string.round_trip))
                assertTrue(run.await { findAll(main.supportFragmentManager.fragments).any { it is RoundTripGeneratorFragment } })
                run.frames(600)
                val binding = main.find<RoundTripGeneratorFragment>().binding
                run.screenshot(main.window.decorView, "plan-round-trip")
                // The rider sets the distance with a finger on the slider; it, the start and the arrow lie clear of the sheet.
                assertTrue(binding.directionArrow.inWindow().bottom <= binding.bottomSheet.root.inWindow().top)
                val slider = binding.distanceSlider
                // A tap at 75% of the slider's width should move progress to about three quarters
                // of its range; the check divides by 250, treating 250 as the full range, and
                // allows 0.05 either way, so progress 188 gives 0.752 and passes.
                slider.inWindow().let { tap(main.window.decorView, it.left + it.width() * 0.75f, it.exactCenterY()) }
                assertEquals(0.75, slider.progress / 250.0, 0.05)
                // The label is progress plus 30, so progress 188 must show "218 miles".
                assertTrue(run.await { "${slider.progress + 30} miles" in binding.root.texts() })
                tapAt(main, binding.bottomSheet.viewRouteButton.root)
            }
            generate()
            try {
                // Paid (set by the test alone): the loop is fetched and previewed.
                paywallThenPay(run, main)
                run.frames(600)
                // The generator is still under the closed paywall, so its View route is pressed
                // again, now as a paid rider.
                tapAt(main, main.find<RoundTripGeneratorFragment>().binding.bottomSheet.viewRouteButton.root)
                assertTrue(run.await { findAll(main.supportFragmentManager.fragments).any { it is PreviewRouteFragment } })
                val trip = main.tripPlannerManager
                assertTrue(run.await { trip.routePreviewState.value is TripPlannerManager.RoutePreviewState.Success })
                assertEquals(TripPlannerManager.RoutePreviewType.ROUND_TRIP, trip.routePreviewType.value)
                assertTrue(run.await { main.getString(R.string.round_trip) in main.find<PreviewRouteFragment>().requireView().texts() })
                // The rider taps reverse, the lowest of the preview's left buttons: the loop is fetched the other way round.
                val ahead = trip.routePreviewState.value
                run.frames(600)
                tapLowestButton(main.find<PreviewRouteFragment>().requireView().findViewById(R.id.left_map_buttons))
                assertTrue(run.await {
                    // The comparison is by identity, so any new Success object counts as a fresh
                    // fetch; the reversed loop must also keep its waypoint indices in ascending
                    // order.
                    trip.routePreviewState.value.let { it is TripPlannerManager.RoutePreviewState.Success && it !== ahead && it.routePreview.waypointIndices.let { i -> i == i.sorted() } }
                })
                // The rider taps the preview's Regenerate pill: another loop is fetched.
                val loop = trip.routePreviewState.value
                run.frames(600)
                tapNode(main, main.getString(R.string.regenerate))
                assertTrue(run.await { trip.routePreviewState.value.let { it is TripPlannerManager.RoutePreviewState.Success && it !== loop } })
            } finally {
                // Undoes what paywallThenPay set, even when an assertion above failed.
                FirebaseAuth.getInstance().currentUser!!.customClaims.remove("scope")
                FirestoreManager.userPremiumSubscriptionRef!!.delete()
            }
        }
    }

    /** J15: a rider asks a planned leg for detours; unpaid, picking one meets the paywall; paid, the rider rerolls, picks one by its callout and confirms it. */
    @Test
    fun detoursOnALegAreRerolledSelectedAndConfirmed() {
        AppRun().use { run ->
            val harbour = Point.fromLngLat(18.0, 59.36)
            // A place named Harbour at the same point as harbour, so the map tap there can offer
            // "Set as destination".
            run.backend.places += JsonParser.parseString("""{"id":"p1","name":"Harbour","category":"CAFE","location":{"latitude":59.36,"longitude":18.0},"address":"Harbour street"}""").asJsonObject
            allowLocation(run)
            val main = run.startMain()
            // Places are turned on before the camera moves, so the Harbour place can be shown for
            // the tap below.
            main.mapSettingsRepository.savePlacesVisible(true)
            gps(main, 59.33, 18.0)
            try {
                // The camera first settles on the rider's fix, then the rider moves it to the harbour.
                run.frames(1000)
                main.mapBoxMap.setCamera(CameraOptions.Builder().center(harbour).zoom(15.0).build())
                main.onViewportSettled(false)
                run.frames(1000)
                tapMap(main, harbour)
                assertTrue(run.await { node(main, "Set as destination") != null })
                tapText(main, "Set as destination")
                val trip = main.tripPlannerManager
                assertTrue(run.await { trip.routePreviewState.value is TripPlannerManager.RoutePreviewState.Success })
                val leg = (trip.routePreviewState.value as TripPlannerManager.RoutePreviewState.Success).routePreview!!.legs.first()
                val line = PolylineUtils.decode(leg.polyline, 6)
                // The midpoint of the leg's first and last decoded points; the decode precision of
                // 6 matches the encoding used for the leg line. With ends near 59.33 and 59.36 at
                // longitude 18.0 it lands near 59.345, 18.0.
                val mid = Point.fromLngLat((line.first().longitude() + line.last().longitude()) / 2, (line.first().latitude() + line.last().latitude()) / 2)
                main.mapBoxMap.setCamera(CameraOptions.Builder().center(mid).zoom(13.0).build())
                run.frames(1000)
                tapMap(main, mid)
                assertTrue(run.await { findAll(main.supportFragmentManager.fragments).any { it is RouteLegBottomSheetFragment } && node(main, main.getString(R.string.random_detours)) != null })
                run.frames(600)
                run.screenshot(main.window.decorView, "plan-route-leg")
                tapText(main, main.getString(R.string.random_detours))
                val detours = main.randomDetourManager
                assertTrue(run.await { detours.randomDetours.value.size > 1 && node(main, main.getString(R.string.reroll)) != null })
                // Unpaid, the rider sees the detours; picking one by its callout meets the paywall.
                fun callout() = main.window.decorView.views().first { it.getTag(R.id.composeView) == true && it.isShown && it.width > 0 }
                run.frames(1000)
                tapAt(main, callout())
                // Paid (set by the test alone): reroll, pick and confirm.
                paywallThenPay(run, main)
                // The paywall closed the leg's sheet; the rider taps the leg again.
                tapMap(main, mid)
                assertTrue(run.await { node(main, main.getString(R.string.reroll)) != null })
                // Kept so the reroll can be told apart by list inequality.
                val first = detours.randomDetours.value
                run.frames(600)
                tapText(main, main.getString(R.string.reroll))
                assertTrue(run.await { detours.randomDetours.value.let { it.size > 1 && it != first } })
                run.frames(1000)
                run.screenshot(main.window.decorView, "plan-detours")
                val original = detours.selectedDetour.value
                tapAt(main, callout())
                assertTrue(run.await { detours.selectedDetour.value != original })
                // The located waypoints of the picked detour; after confirming, the plan must hold
                // the same number of located waypoints.
                val chosen = detours.selectedDetour.value!!.settingsAndPreview.routeSettings.waypoints.size
                run.frames(600)
                // The confirm control has no text: the last clickable, textless Compose node whose
                // top is no more than 5 px above the Reroll node's top.
                main.window.decorView.composeNodes().last { SemanticsActions.OnClick in it.config && it.texts().isEmpty() && it.boundsInWindow.top > node(main, main.getString(R.string.reroll))!!.boundsInWindow.top - 5 }
                    .boundsInWindow.center.let { tap(main.window.decorView, it.x, it.y) }
                assertTrue(run.await { detours.randomDetours.value.isEmpty() && trip.routeSettings.value.waypoints.filter { it.location != null }.size == chosen })
            } finally {
                FirebaseAuth.getInstance().currentUser!!.customClaims.remove("scope")
                FirestoreManager.userPremiumSubscriptionRef!!.delete()
            }
        }
    }

    /** The paywall the rider's tap opened shows; the rider closes it, then the test makes the rider paid. */
    private fun paywallThenPay(run: AppRun, main: MainActivity) {
        // Idling and running pending transactions attach a paywall committed by the preceding tap
        // before it is looked for.
        run.idle(100)
        main.supportFragmentManager.executePendingTransactions()
        assertTrue(findAll(main.supportFragmentManager.fragments).any { it is PremiumInfoFragment })
        // Closes the paywall at once, so the next taps reach the screen beneath it.
        main.supportFragmentManager.popBackStackImmediate()
        FirebaseAuth.getInstance().currentUser!!.customClaims["scope"] = "premium"
        FirestoreManager.userPremiumSubscriptionRef!!.set(mapOf("active" to true, "state" to "active"))
        // Waits until the current-user view model reports premium, so the next taps run as a paid
        // rider.
        assertTrue(run.await { ViewModelProvider(main)[CurrentUserViewModel::class.java].isPremium })
    }

    /**
     * Takes the last clickable node whose texts include text, which skips plain labels with the
     * same words.
     */
    private fun node(main: MainActivity, text: String) = main.window.decorView.composeNodes().lastOrNull { text in it.texts() && SemanticsActions.OnClick in it.config }

    private fun tapText(main: MainActivity, text: String) = node(main, text)!!.boundsInWindow.center.let { tap(main.window.decorView, it.x, it.y) }

    /**
     * pixelForCoordinate gives a point inside the map view; adding the map view's window offset
     * turns it into the window point tap needs.
     */
    private fun tapMap(main: MainActivity, at: Point) {
        val p = main.mapBoxMap.pixelForCoordinate(at)
        val xy = IntArray(2).also { main.findViewById<android.view.View>(R.id.mapview).getLocationInWindow(it) }
        tap(main.window.decorView, xy[0] + p.x.toFloat(), xy[1] + p.y.toFloat())
    }

    /**
     * Unlike node, needs no click action and takes the first match; it throws if no node has the
     * text.
     */
    private fun tapNode(main: MainActivity, text: String) =
        main.window.decorView.composeNodes().first { text in it.texts() }.boundsInWindow.center.let { tap(main.window.decorView, it.x, it.y) }
}
