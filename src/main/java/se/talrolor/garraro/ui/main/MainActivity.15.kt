package se.talrolor.garraro.ui.main

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.mapbox.android.core.permissions.PermissionsListener
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.local.HoldsMCImage
import se.talrolor.garraro.data.local.HoldsProfileImage
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.utils.FirestoreViewModel
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.PhoneCallHandler
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.components.QrCodeData
import se.talrolor.garraro.ui.components.QrCodeDialog
import se.talrolor.garraro.ui.components.Snackbar
import se.talrolor.garraro.ui.components.imageviewer.ImageViewer
import se.talrolor.garraro.ui.components.imageviewer.ImageViewerData
import se.talrolor.garraro.ui.friends.ChatFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.AddEmergencyContactFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.ICEListFragment
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.profile.ProfileFragment
import se.talrolor.garraro.ui.routes.RoutePlaceholderFragment
import se.talrolor.garraro.ui.routes.RoutesRootFragment
import se.talrolor.garraro.ui.safetytracking.SafetyTrackingInfoFragment
import se.talrolor.garraro.ui.settings.FindFriendListener
import se.talrolor.garraro.ui.settings.SetSubscribeListener
import se.talrolor.garraro.ui.settings.SettingsFragments
import se.talrolor.garraro.ui.socialfeed.SocialFeedListType
import se.talrolor.garraro.ui.socialfeed.SocialFeedPostDetailFragment

@Suppress("TooManyFunctions")
@AndroidEntryPoint
class MainActivity : AppCompatActivity(), PermissionsListener,
    RoutePlaceholderFragment.OnFragmentInteractionListener, RoutesRootFragment.OnItemSelectedListener,
    TabActivityCommunicator, MapCommunicator, PhoneCallHandler, HoldsMCImage,
    AddEmergencyContactFragment.OnAddIceFragmentListener, ICEListFragment.OnListFragmentInteractionListener,
    FindFriendListener, HasUpdateCallback, SetSubscribeListener, HoldsProfileImage, LifecycleObserver,
    SearchLocationFragment.MapSearchResultHandler {

    private val snackbarHostState = SnackbarHostState()
    /**
     * Null means nothing is shown. A non-null value makes the overlay display the matching
     * component.
     */
    internal val qrCodeData = MutableStateFlow<QrCodeData?>(null)
    internal val imageViewerData = MutableStateFlow<ImageViewerData?>(null)
    internal var onImageViewerScroll: ((Int) -> Unit)? = null

    private lateinit var viewModel: MainViewModel
    private lateinit var firestoreViewModel: FirestoreViewModel

    override fun navigateToFriendChat(friend: Triple<String, String, String>) {
        // The three Triple values are passed to the chat fragment in order.
        val chatFragment = ChatFragment.newInstance(friend.first, friend.second, friend.third)
        navigateFullscreen(chatFragment, R.anim.slide_in_right, R.anim.slide_out_right)
    }

    override fun navigate(
        destination: Fragment,
        enterAnimation: Int,
        exitAnimation: Int
    ) {
        // The fragment is added on top rather than replacing the current one, so the screen
        // underneath keeps its state. Back pops the unnamed entry and plays exitAnimation.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(enterAnimation, exitAnimation)
            .add(R.id.fragment_container, destination)
            .addToBackStack(null)
            .commit()
    }

    override fun navigateToPlannedRoute(plannedRouteId: String, fromAppLink: Boolean) {
        setLoading(true)
        FirestoreManager.getPlannedRoute(plannedRouteId) { route ->
            route?.let { openPlannedRouteDetails(it, fromAppLink) }
            // A null planned route shows the generic error toast and ends loading. Otherwise the
            // details are opened.
            if (route == null) {
                showToast(getString(R.string.something_went_wrong))
                setLoading(false)
            }
        }
    }

    override fun navigateToRoute(routeId: String, withComments: Boolean, fromAppLink: Boolean) {
        setLoading(true)
        viewModel.getRouteById(routeId) { route ->
            route?.let {
                // When comments are requested they are fetched first, and the details open only
                // after that second callback returns.
                if (withComments) firestoreViewModel.getRouteComments(it) { routeWithComments ->
                    openRouteDetails(routeWithComments, fromAppLink)
                }
                else openRouteDetails(it, fromAppLink)
            }
            // Loading is cleared here only when no route came back. A missing route shows the
            // generic error toast.
            if (route == null) {
                showToast(getString(R.string.something_went_wrong))
                setLoading(false)
            }
        }
    }

    override fun navigateToProfile(userId: String) {
        val profileFragment = ProfileFragment.newInstance(userId)
        navigateFullscreen(profileFragment, R.anim.slide_in_right, R.anim.slide_out_right)
    }

    override fun navigateToSocialPost(postId: String, commentId: String?) {
        val postFragment = SocialFeedPostDetailFragment.newInstance(postId, SocialFeedListType.NONE, commentId)
        navigateFullscreen(postFragment, R.anim.slide_in_right, R.anim.slide_out_right)
    }

    override fun showToast(text: String, length: Int) {
        val toastText = if (text == "") getString(R.string.something_went_wrong) else text // Default text in case of empty text string
        with(Toast.makeText(
            this,
            toastText,
            length
        )) {
            // The toast is centred, then moved 100 pixels down from the centre.
            setGravity(Gravity.CENTER, 0, 100)
            show()
        }
    }

    override fun showQrCodeDialog(data: QrCodeData) {
        qrCodeData.value = data
    }

    override fun showFullScreenImages(data: ImageViewerData, onImageScroll: ((Int) -> Unit)?) {
        imageViewerData.value = data
        // The scroll callback is stored beside the state and read on the next composition. Each
        // call replaces it, possibly with null.
        onImageViewerScroll = onImageScroll
    }

    /**
     * Sets up Compose overlay content with the QR code dialog, the image viewer and the snackbar host for global displaying.
     */
    private fun setupComposeOverlay() {
        binding.composeOverlay.setContent {
            val qrCodeData by qrCodeData.collectAsStateWithLifecycle()
            val imageViewerData by imageViewerData.collectAsStateWithLifecycle()

            // Sync state changes with the composeOverlay, which enables touch for the viewer
            LaunchedEffect(imageViewerData) {
                imageViewerSync(imageViewerData)
            }

            qrCodeData?.let {
                // Setting the flow back to null is what removes the dialog.
                QrCodeDialog(data = it, onDismiss = { this@MainActivity.qrCodeData.value = null })
            }

            Box(modifier = Modifier.fillMaxSize()) {
                imageViewerData?.let {
                    ImageViewer(
                        data = it,
                        modifier = Modifier.fillMaxSize(),
                        onDismiss = { this@MainActivity.imageViewerData.value = null },
                        onShowNext = onImageViewerScroll
                    )
                }

                // The snackbar sits 76dp above the bottom edge plus the system bar's bottom inset.
                // With a 48dp navigation bar, it ends up 124dp up.
                Snackbar(
                    snackbarHostState = snackbarHostState,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(
                            start = 16.dp,
                            end = 16.dp,
                            bottom = 76.dp
                        )
                        .padding(
                            WindowInsets.systemBars
                                .only(WindowInsetsSides.Bottom)
                                .asPaddingValues()
                        )
                )
            }
        }
    }

    /**
     * Shows the snackbar through [snackbarHostState]
     * @param message Message to be shown in the snackbar
     */
    override fun showSnackbar(message: String) {
        // SnackbarHostState shows one snackbar at a time, so later calls wait their turn. The
        // coroutine is cancelled when the activity's lifecycle ends.
        lifecycleScope.launch {
            snackbarHostState.showSnackbar(message)
        }
    }

    /**
     * Navigate to the safety tracking info fragment
     *
     * @param userId  the user id of the user to track
     * @param userName the username of the user to track
     */
    override fun navigateToSafetyTrackingInfo(userId: String, userName: String) {
        val safetyTrackingInfoFragment = SafetyTrackingInfoFragment.newInstance(userId, userName)
        navigateFullscreen(safetyTrackingInfoFragment, R.anim.slide_in_right, R.anim.slide_out_right)
    }

    /**
     * Starts new activity and gets a result back.
     * @param cls Class that defines the behavior of the activity to be started.
     */
    override fun startNewActivity(cls: Class<*>) {
        // Reading the property once means latitude and longitude come from the same position
        // value.
        val userPosition = userPosition
        val intent = Intent(this, cls)
        // Without a known position both coordinates fall back to 0.0 instead of being left out.
        intent.putExtra("LATITUDE", userPosition?.latitude() ?: 0.0)
        intent.putExtra("LONGITUDE", userPosition?.longitude() ?: 0.0)
        intent.putExtra("GPS_ACCURACY", 0)
        intent.putExtra("SETTINGS_START_FRAGMENT", SettingsFragments.NONE)
        // The result comes back tagged with request code 10101.
        startActivityForResult(intent,
            10101
        )
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }
    }
}
