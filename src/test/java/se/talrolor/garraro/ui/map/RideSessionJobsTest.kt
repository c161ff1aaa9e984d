/*
 * Drives the whole ride-session flow in one Robolectric run. The real MainActivity opens the
 * session sheet from the map's left buttons, starts a session and leaves it, then rejoins it
 * through a deep-link intent. Other riders are written straight into Firestore as participant
 * documents. Progress is checked by polling the sheet's Compose texts and the feature ids of the
 * map's participant GeoJSON source. The steps depend on their order: the session id is read before
 * leaving, and the final paywall relies on the free capacity of 2 and on both riders added
 * earlier.
 */
package se.talrolor.garraro.ui.map

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import com.google.firebase.Timestamp
import com.google.firebase.firestore.GeoPoint
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import se.talrolor.garraro.AppRun
import se.talrolor.garraro.R
import se.talrolor.garraro.await
import se.talrolor.garraro.composeNodes
import se.talrolor.garraro.composeTexts
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.managers.fix
import se.talrolor.garraro.data.managers.readyToRide
import se.talrolor.garraro.data.managers.startRide
import se.talrolor.garraro.texts
import se.talrolor.garraro.ui.main.MainActivity
import se.talrolor.garraro.ui.premium.PremiumInfoFragment
import se.talrolor.garraro.ui.routes.pause
import se.talrolor.garraro.ui.routes.waitFor

/** J23: a ride session is created, joined through its link, ridden in with the riders on the map, and left; an unpaid rider over its capacity meets the paywall. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RideSessionJobsTest {

    /** A finger taps the control in [view] that shows [text]. */
    private fun MainActivity.tapText(view: View, text: String) = view.composeNodes().first { text in it.texts() && SemanticsActions.OnClick in it.config }
        .boundsInWindow.center.let { tap(window.decorView, it.x, it.y) }

    /** The ride-session sheet, opened with the top left map button. */
    private fun AppRun.sessionSheet(main: MainActivity): View {
        // The pause lets the button column lay out first; the clickable node with the smallest
        // window top is the one tapped.
        pause()
        main.findViewById<View>(R.id.left_map_buttons).composeNodes().filter { SemanticsActions.OnClick in it.config }
            .minBy { it.boundsInWindow.top }.boundsInWindow.center.let { tap(main.window.decorView, it.x, it.y) }
        pause()
        return waitFor<RideSessionBottomSheetFragment>(main).requireView()
    }

    /** Another rider in [session], seen just now at ([lat], 18.0). */
    private fun AppRun.rider(session: String, id: String, lat: Double) = background {
        // The participant document is keyed by the rider id, with state RIDING and a current
        // timestamp.
        FirestoreManager.rideSessionsCollection.document(session).collection("participants").document(id)
            .set(mapOf("userId" to id, "user" to mapOf("userId" to id, "username" to id), "state" to "RIDING", "position" to GeoPoint(lat, 18.0), "updated" to Timestamp.now())).await()
    }

    @Test
    fun aSessionIsCreatedJoinedByLinkRiddenInAndLeft() {
        AppRun().use { run ->
            readyToRide(run)
            val start = run.launch()
            // A free capacity of 2 is what makes the session full once two other riders are in it.
            remoteConfig(run, "isRideSessionFeatureEnabled" to true, "freeParticipantCapacity" to 2, "maxParticipantCapacity" to 5, "rideSessionUpdateThrottleSeconds" to 1)
            val controller = run.follow(start.get(), MainActivity::class.java)
            val main = controller.get()
            val leave = main.getString(R.string.leave_ride_session)

            var sheet = run.sessionSheet(main)
            assertTrue(run.await { main.getString(R.string.start_ride_session) in sheet.composeTexts() })
            main.tapText(sheet, main.getString(R.string.start_ride_session))
            assertTrue(run.await { leave in sheet.composeTexts() })
            // Only the session started above exists, so single() both reads its id and checks that
            // exactly one document was created.
            val session = run.background { FirestoreManager.rideSessionsCollection.get().await().documents.single().id }
            val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.ride-share.example/ride-session/$session"))
            run.pause()
            main.tapText(sheet, leave)
            // Left, the session's sheet closes.
            assertTrue(run.await { !sheet.isShown })

            // Anna rides in the session; its link, opened on the phone, brings the rider into it.
            run.rider(session, "anna", 59.01)
            // Delivering the link to the running activity as a new intent rejoins the session left
            // above.
            controller.newIntent(link)
            val style = main.findViewById<com.mapbox.maps.MapView>(R.id.mapview).mapboxMap.getStyleDeprecated()!!
            // The source's feature ids are rider ids; a missing source or features list reads as
            // an empty set.
            fun onMap() = (style.sources["RIDE_PARTICIPANT_SOURCE_ID"] as? GeoJsonSource)?.features.orEmpty().map { it.id() }.toSet()
            assertTrue(onMap().toString(), run.await { "anna" in onMap() })

            val service = startRide(run, main)
            // Six fixes, indices 0 through 5, go to the tracking service, so the own rider shows
            // up on the map under run.uid next to the other rider.
            runBlocking { (0..5).forEach { service.get().onLocationUpdated(fix(it)) } }
            assertTrue(onMap().toString(), run.await { onMap() == setOf("anna", run.uid) })
            run.screenshot(main.window.decorView, "ride-session-riding")

            sheet = run.sessionSheet(main)
            assertTrue(sheet.composeTexts().toString(), run.await { leave in sheet.composeTexts() && "anna" in sheet.composeTexts() })
            main.tapText(sheet, leave)
            // Leaving empties the whole participant source, not just the own marker.
            assertTrue(run.await { onMap().isEmpty() })

            // With Anna and Bo in it, the session is full for an unpaid rider.
            run.rider(session, "bo", 59.02)
            controller.newIntent(link)
            // The two riders already fill the free capacity of 2, so joining as an unpaid rider
            // opens PremiumInfoFragment; popping it clears it again.
            assertTrue(run.waitUntil { main.supportFragmentManager.fragments.any { it is PremiumInfoFragment } })
            main.supportFragmentManager.popBackStackImmediate()
        }
    }
}
