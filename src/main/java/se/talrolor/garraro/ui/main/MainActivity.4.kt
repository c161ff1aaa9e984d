package se.talrolor.garraro.ui.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.lifecycle.LifecycleObserver
import androidx.preference.PreferenceManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.maps.MapboxMap
import dagger.hilt.android.AndroidEntryPoint
import kotlin.math.roundToInt
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.local.HoldsMCImage
import se.talrolor.garraro.data.local.HoldsProfileImage
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.StorageManager
import se.talrolor.garraro.data.model.DistanceUnit
import se.talrolor.garraro.data.model.UserModel
import se.talrolor.garraro.data.model.UserProperty
import se.talrolor.garraro.data.services.CacheService
import se.talrolor.garraro.data.services.UserPropertyService
import se.talrolor.garraro.data.utils.FirestoreViewModel
import se.talrolor.garraro.data.utils.convertLengthUnit
import se.talrolor.garraro.ui.common.CurrentUserViewModel
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.PhoneCallHandler
import se.talrolor.garraro.ui.common.PopupDialog
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.common.webview.WebViewFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.AddEmergencyContactFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.ICEListFragment
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.routes.RoutePlaceholderFragment
import se.talrolor.garraro.ui.routes.RoutesRootFragment
import se.talrolor.garraro.ui.settings.FindFriendListener
import se.talrolor.garraro.ui.settings.SetSubscribeListener

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(),
    PermissionsListener,
    RoutePlaceholderFragment.OnFragmentInteractionListener,
    RoutesRootFragment.OnItemSelectedListener,
    TabActivityCommunicator,
    MapCommunicator,
    PhoneCallHandler,
    HoldsMCImage,
    AddEmergencyContactFragment.OnAddIceFragmentListener,
    ICEListFragment.OnListFragmentInteractionListener,
    FindFriendListener,
    HasUpdateCallback,
    SetSubscribeListener,
    HoldsProfileImage,
    LifecycleObserver,
    SearchLocationFragment.MapSearchResultHandler {
    companion object {
        fun newIntent(context: Context) = Intent(context, MainActivity::class.java)
    }

    private lateinit var currentUserViewModel: CurrentUserViewModel
    private lateinit var firestoreViewModel: FirestoreViewModel

    lateinit var mapBoxMap: MapboxMap

    private lateinit var popup: PopupDialog

    // -------------------------------------------------------------------------------------------------
    //  Mixpanel Tracking
    // -------------------------------------------------------------------------------------------------
    private fun setMixpanelProfileProps() {

        // Read once at call time. Later changes to the setting are not reported from here.
        val isAutoPaused = sharedPrefManager.autoPauseEnabled
        MixpanelService.User.Tracking.autoPausedEnabled(this, isAutoPaused)

        // User info
        currentUserViewModel.currentUserProfile.observe(this) {
            val firstName = it.firstName ?: ""
            val lastName = it.lastName ?: ""
            val email = AuthManager.currentUser?.email ?: ""
            val memberSince = it.memberSince?.toDate()
            val authProviders = AuthManager.currentUser?.providerData ?: emptyList()
            val privateAccount = it.isPrivate
            val imageCached = sharedPrefManager.hasProfileImage
            // Completeness depends on the locally cached profile-image flag, not on anything
            // stored in the profile itself.
            val hasCompletedProfile = it.isComplete(sharedPrefManager.hasProfileImage)
            val region = it.selectedLocation
            MixpanelService.User.Credentials.UserInfo(
                this,
                firstName,
                lastName,
                email,
                memberSince,
                authProviders,
                privateAccount,
                imageCached,
                hasCompletedProfile,
                region
            )
        }
        // Vehicles
        currentUserViewModel.currentUserVehicles.observe(this) {
            // An empty list sends nothing, so removing the last vehicle leaves the previously
            // reported count unchanged. Parts and friends behave the same way. Emergency contacts
            // and routes do report zero.
            if (it.isNotEmpty()) {
                val numberOfVehicles = it.size
                // A null hasImage counts as no photo.
                val numberOfPhotos = it.count { vehicle -> vehicle.hasImage == true }
                // A null brand or model becomes "" so both lists keep one entry per vehicle, in
                // the same order.
                val vehicleBrands = it.map { vehicle -> vehicle.brand ?: "" }
                val vehicleModels = it.map { vehicle -> vehicle.model ?: "" }
                MixpanelService.User.Vehicles.SetVehiclesData(
                    this,
                    numberOfVehicles,
                    numberOfPhotos,
                    vehicleBrands,
                    vehicleModels,
                )
            }
        }
        currentUserViewModel.currentUserParts.observe(this) {
            if (it.isNotEmpty()) {
                MixpanelService.User.Parts.NumberOfParts(this, it.size)
            }
        }
        // emergency contacts
        currentUserViewModel.iceContacts.observe(this) {
            MixpanelService.User.Tracking.EmergencyContacts(this, it.size)
            UserPropertyService.set(UserProperty.NUMBER_OF_CONTACTS, it.size.toString())
        }
        // Routes
        firestoreViewModel.currentUserRoutes.observe(this) { it ->
            MixpanelService.User.Routes.SavedRoutes(this, it.size)
            // Totals are summed across all routes, e.g. routes with 2 and 3 photos report 5.
            val numberOfPhotos = it.sumOf { route -> route.photos.size }
            MixpanelService.User.Routes.UploadedRoutePictures(this, numberOfPhotos)
            val numberOfRouteLikes = it.sumOf { route -> route.likedBy.size }
            MixpanelService.User.Routes.TotalRouteLikesReceived(this, numberOfRouteLikes)
            val numberOfRouteComments = it.sumOf { route -> route.comments.size }
            MixpanelService.User.Routes.TotalRouteCommentsReceived(this, numberOfRouteComments)

            MixpanelService.User.GPX.GPXImports(this, it.filter { r -> r.importedGPX }.size)
        }
        firestoreViewModel.currentUserPlannedRoutes.observe(this) {
            MixpanelService.User.Routes.SavedPlannedRoutes(this, it.size)
        }
        // Statistics
        currentUserViewModel.currentUserStatistics.observe(this) {
            // Distance is converted to km and rounded to the nearest whole number before sending,
            // e.g. 12.4 becomes 12.
            val totalDistance = convertLengthUnit(
                DistanceUnit.KILOMETER // always send in km
                , it.total.distance,
            )
            MixpanelService.User.Tracking.TotalDistance(this, totalDistance.roundToInt())
            MixpanelService.User.Tracking.NumberOfRidesEnded(this, it.total.sessions)
        }
        currentUserViewModel.friends.observe(this) { friends ->
            if (friends.isNotEmpty()) {
                // A friend entry can be counted in both totals when both flags are set.
                val friendsCount = friends.filterValues { it.isFriends }.size
                MixpanelService.User.Friends.NumberOfFriends(this, friendsCount)
                val safetyFriendsCount = friends.filterValues { it.isSafetyTrackingSubscriber }.size
                MixpanelService.User.Friends.SafetyFriends(this, safetyFriendsCount)
            }
        }
        // Reads the current value once rather than observing it.
        MixpanelService.User.ExplorerMode.updateExplorerModeEnabled(
            this,
            mapSettingsRepository.explorerModeVisible.value,
        )
    }

    private fun sendMixpanelExperimentEvents() {
        val remoteConfig = firebaseRemoteConfigManager.crashDetectionExperimentName()
        // An empty experiment name means no experiment is running, so no start event is sent.
        if (remoteConfig != "") {
            MixpanelService.Event.Experiment.experimentStarted(
                this,
                firebaseRemoteConfigManager.crashDetectionExperimentName(),
                firebaseRemoteConfigManager.crashDetectionExperimentGroup()
            )
        }
    }

    private fun getImageCacheSignature() {
        val imageSignatureValue = PreferenceManager
            .getDefaultSharedPreferences(this).getLong("cachedSignature", 0)
        if (imageSignatureValue != 0L) {
            // Runs only when a nonzero signature was stored, since 0 is the default meaning
            // nothing is cached; the signature is keyed by the storage path of the signed-in
            // user's image.
            val imageRef = StorageManager.getUserImageRef(AuthManager.currentUser?.uid!!)
            CacheService.imageRefSignatures[imageRef.path] = imageSignatureValue
        }
    }

    private fun shouldShowBackgroundTerminated() {
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this)
        val wasDeviceIdleMode = sharedPrefs.getBoolean("wasDeviceIdleMode", false)
        if (wasDeviceIdleMode) {
            val editor: SharedPreferences.Editor = sharedPrefs.edit()
            // The flag is cleared and committed synchronously before the dialog opens, so the idle
            // warning shows once per recorded idle event, even if the activity is recreated while
            // it is open.
            editor.putBoolean("wasDeviceIdleMode", false)
            editor.commit()
            popup.showChoiceDialog(
                title = getString(R.string.warning),
                message = getString(R.string.put_in_idle_alert),
                positiveString = getString(R.string.go_to_FAQ),
                negativeString = getString(R.string.Cancel),
                listener = {
                    navigateFullscreen(
                        WebViewFragment.newInstance("https://www.app.example/faq#android-troubleshooting"),
                        R.animator.slide_up,
                        R.animator.slide_down,
                    )
                },
            )
        }
    }

    fun showInAppReview() {
        val manager = ReviewManagerFactory.create(this)
        val request = manager.requestReviewFlow()
        // Nothing is shown or tracked when the review request fails.
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We can get the ReviewInfo object
                val reviewInfo = task.result
                // This is tracked once the flow has been requested successfully. The launch result
                // is not checked.
                MixpanelService.Event.App.AppRatingDisplayed.track(this)
                manager.launchReviewFlow(this, reviewInfo)
            }
        }
    }

    override fun getActivity(): Activity = this

    /**
     * Throws if called before mapBoxMap has been assigned.
     */
    override fun getMapRotation(): Double = mapBoxMap.cameraState.bearing

    private fun savePreferences(user: UserModel) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        val editor: SharedPreferences.Editor = preferences.edit()
        editor.putString(DistanceUnit.sharedPrefKey, user.distanceUnit)

        // write in sync mode
        editor.commit()
    }

    private fun hideActionBar() {
        supportActionBar?.hide()
    }
}
