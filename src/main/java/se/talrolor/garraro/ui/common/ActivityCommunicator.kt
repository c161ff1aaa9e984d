package se.talrolor.garraro.ui.common

import android.app.Activity
import android.net.Uri
import android.widget.Toast
import androidx.fragment.app.Fragment
import se.talrolor.garraro.data.enums.PremiumPaywall
import se.talrolor.garraro.data.enums.PremiumPaywallType
import se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer
import se.talrolor.garraro.data.utils.OnImagePickedCallback
import se.talrolor.garraro.ui.components.QrCodeData
import se.talrolor.garraro.ui.components.imageviewer.ImageViewerData
import se.talrolor.garraro.ui.settings.SettingsFragments

/**
 * Members with a default body are optional no-ops for implementers; those without a body must be
 * implemented.
 */
interface ActivityCommunicator : LoadingActivityCommunicator {

    fun popStack()
    fun clearBackStack()
    fun navigate(fragment: Fragment, enterAnimation: Int, exitAnimation: Int)
    fun navigateFullscreen(fragment: Fragment, enterAnimation: Int, exitAnimation: Int)
    fun navigateFullscreenAllowingStateLoss(fragment: Fragment, enterAnimation: Int, exitAnimation: Int)
    fun navigateToPremium(paywall: PremiumPaywall)
    fun onBackPressed()
    fun startSettingsWithFragment(fragment: SettingsFragments) {}
    fun onRideSessionButtonPressed() {}
    override fun setLoading(isLoading: Boolean, loadingText: String?)
    override fun showSuccessAnimation(text: String?, onAnimationEnd: (() -> Unit)?)
    fun startNewActivity(cls: Class<*>) {}
    fun showSnackbar(message: String) {}
    fun showToast(text: String = "", length: Int = Toast.LENGTH_SHORT) {}
    /**
     * Returns null unless overridden, so callers must handle a missing activity.
     */
    fun getActivity(): Activity? {
        return null
    }
    override fun changeLoadingText(text: String)
    fun openDefaultBrowser(url: String)

    // Method to set the camera & gallery callback
    fun setImageCallback(imagePickedCallback: OnImagePickedCallback)

    fun getPopup(): PopupDialog

    fun navigateToRoute(routeId: String, withComments: Boolean, fromAppLink: Boolean = false) {}

    fun navigateToSocialPost(postId: String, commentId: String?) {}
    fun navigateToPlannedRoute(plannedRouteId: String, fromAppLink: Boolean = false) {}
    /**
     * By default no URL counts as a supported app link, including null.
     */
    fun isSupportedAppLink(url: String?): Boolean = false
    fun handleLinkPressed(url: String) {}
    fun handleLinkUri(uri: Uri?) {}
    fun handleJoinRideSession(rideSessionId: String) {}
    fun showQrCodeDialog(data: QrCodeData) {}
    fun showErrorPopup(message: String)

    fun showFullScreenImages(data: ImageViewerData, onImageScroll: ((Int) -> Unit)? = null) {}

    /**
     * The permission type may be null; the results array is passed on as received.
     */
    fun setOnPermissionRequestCallback(callback: (permissionType: Int, permissionResults: IntArray) -> Unit)

    fun navigateToProfile(userId: String) {}

    fun navigateToSafetyTrackingInfo(userId: String, userName: String) {}

    fun navigateToFriendChat(friend: Triple<String, String, String>) {}

    fun handlePurchasePremiumEvent(
        playStoreSubscriptionOffer: PlayStoreSubscriptionOffer?,
        paywallEntryPoint: String?,
        paywallType: PremiumPaywallType,
        paywallName: String
    )
}
