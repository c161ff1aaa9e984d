/*
 * Sets up saved-ride states and checks how each one is saved or deleted. endedRide writes 61
 * tracking samples to a file and marks the current ride ENDED in preferences, as if the app had
 * died after the ride. openSaveScreen starts the activity, confirms the alert that offers that
 * ride, and waits until SaveRouteFragment has loaded its route. The tests save a named private
 * ride and wait, with the network reported up, for the upload and the removal of the local file.
 * They also save a short ride ended through the tracking service, and delete a ride and check that
 * no file, preference or Firestore document remains.
 */
package se.talrolor.garraro.ui.routes

import android.content.DialogInterface
import android.location.Location
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.impl.WorkManagerImpl
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import androidx.databinding.DataBindingUtil
import com.google.firebase.storage.FirebaseStorage
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import se.talrolor.garraro.AppRun
import se.talrolor.garraro.data.managers.FileLoggingManager
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.model.CurrentRideTrackingModel
import se.talrolor.garraro.data.model.CurrentRideTrackingState
import se.talrolor.garraro.data.model.TrackingSample
import se.talrolor.garraro.data.onBackground
import se.talrolor.garraro.databinding.RouteDetailFragmentBinding
import se.talrolor.garraro.data.managers.TrackingService
import se.talrolor.garraro.data.managers.fix
import se.talrolor.garraro.data.managers.press
import se.talrolor.garraro.data.managers.readyToRide
import se.talrolor.garraro.data.managers.endRide
import se.talrolor.garraro.data.managers.startRide
import kotlinx.coroutines.runBlocking

/** The system tells the app's network listeners that the phone is online. */
internal fun networkUp(run: AppRun) {
    val connectivity = run.app.getSystemService(ConnectivityManager::class.java)
    // Without an active network there is nothing to announce, so it returns without telling
    // anyone.
    val network = connectivity.activeNetwork ?: return
    val capabilities = ShadowNetworkCapabilities.newInstance().also {
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    }
    shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
    // Every registered callback is called directly, first onAvailable, then onCapabilitiesChanged
    // with internet, validated and Wi-Fi.
    shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(network); it.onCapabilitiesChanged(network, capabilities) }
}

/** A ten-minute ride north, ended but not yet saved, as the tracking service leaves it. */
internal fun endedRide(run: AppRun, rideId: String) {
    val files = FileLoggingManager(run.app)
    var previous: TrackingSample? = null
    // Steps 0..60 give 61 samples 10 s apart, 600 s in all; 60 × 0.001° of latitude is about 6.7
    // km north, shown as "7 km".
    val samples = (0..60).map { step ->
        val location = Location("gps").apply { latitude = 59.0 + step * 0.001; longitude = 18.0; speed = 11f }
        // Each sample is built from the one before it, so previous is updated in order; the first
        // sample gets null.
        TrackingSample.createWith(location, step * 10, previous).also { previous = it }
    }
    // The samples are written before the preference marks the ride ENDED.
    onBackground { files.createNewTrackingFile(rideId); files.logTrackingSamplesToFile(rideId, samples) }
    SharedPrefManager(run.app).setCurrentRide(CurrentRideTrackingModel(rideId, CurrentRideTrackingState.ENDED))
}

internal fun openSaveScreen(run: AppRun): Pair<SaveRouteFragment, RouteDetailFragmentBinding> {
    val main = run.startMain()
    // The first alert after start offers the ended ride; confirming opens the save screen.
    run.latestAlert().press(DialogInterface.BUTTON_POSITIVE)
    val save = run.waitFor<SaveRouteFragment>(main)
    val binding = DataBindingUtil.getBinding<RouteDetailFragmentBinding>(save.requireView())!!
    // route is filled in after the screen appears, so the binding is read only once it is set.
    run.waitUntil { save.route != null }
    return save to binding
}

/** J18: a ride the app was killed after is offered for saving; saved, its file is uploaded; deleted, it is gone. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SaveRideJobsTest {

    @Test
    fun anEndedRideIsSavedWithItsNameAndUploaded() {
        AppRun().use { run ->
            endedRide(run, "ride-saved")
            // WorkManager outlives the app of an earlier test in this process; this run's app gets its own.
            WorkManagerImpl.setDelegate(WorkManagerImpl(run.app, run.app.workManagerConfiguration))
            val (save, binding) = openSaveScreen(run)
            // About 6.7 km from endedRide, rounded to "7 km".
            assertEquals("7 km", binding.distance.value.text.toString())
            binding.nameInput.setText("Evening ride")
            binding.privateSwitch.performClick()
            run.screenshot(save.requireActivity().window.decorView, "save-ride")
            binding.saveButton.performClick()

            assertTrue(run.waitUntil { SharedPrefManager(run.app).getCurrentRide() == null })
            val stored = File(run.app.filesDir, "ride-saved.csv")
            val upload = FirebaseStorage.getInstance().reference.child("users/${run.uid}/trackedRides/ride-saved.csv")
            // networkUp runs on every check, so a listener registered after the save still hears
            // of the network; the upload is done once its download URL resolves.
            assertTrue(run.waitUntil { networkUp(run); upload.downloadUrl.isSuccessful })
            // After the upload, the local CSV is removed.
            assertTrue(run.waitUntil { !stored.exists() })
            assertNull(SharedPrefManager(run.app).getCurrentRide())
        }
    }

    @Test
    fun aShortRideEndedOnTheMapIsSaved() {
        AppRun().use { run ->
            readyToRide(run)
            WorkManagerImpl.setDelegate(WorkManagerImpl(run.app, run.app.workManagerConfiguration))
            val main = run.startMain()
            val service = startRide(run, main)
            // 13 fixes, fewer than the 60 the ride keeps in memory before writing them out.
            runBlocking { (0..12).forEach { service.get().onLocationUpdated(fix(it * 10)) } }
            // The service times the ride by the wall clock and shows it as its looper runs.
            assertTrue(run.waitUntil(20_000) { run.pause(); (TrackingService.timerInSeconds.value ?: 0) > 10 })
            endRide(run, main, service)

            val save = run.waitFor<SaveRouteFragment>(main)
            val binding = DataBindingUtil.getBinding<RouteDetailFragmentBinding>(save.requireView())!!
            assertTrue(run.waitUntil { save.route != null })
            assertEquals("1 km", binding.distance.value.text.toString())
            binding.nameInput.setText("Short ride")
            run.screenshot(main.window.decorView, "save-short-ride")
            binding.saveButton.press()
            assertTrue(run.waitUntil { SharedPrefManager(run.app).getCurrentRide() == null })
        }
    }

    @Test
    fun aDeletedRideLeavesNothingBehind() {
        AppRun().use { run ->
            endedRide(run, "ride-deleted")
            val (save, binding) = openSaveScreen(run)
            // Dismissing the screen asks whether to delete; confirming removes the ride.
            binding.topBarDismissBtnContainer.performClick()
            run.latestAlert().press(DialogInterface.BUTTON_POSITIVE)
            assertTrue(run.waitUntil { !save.isAdded })
            assertTrue(run.waitUntil { !File(run.app.filesDir, "ride-deleted.csv").exists() })
            assertNull(SharedPrefManager(run.app).getCurrentRide())
            // The route document must never have been written.
            assertFalse(FirestoreManager.routeCollection.document("ride-deleted").get().result.exists())
        }
    }
}
