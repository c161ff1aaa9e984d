package se.talrolor.garraro.ui.main

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Phone
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.Timestamp
import com.mapbox.android.core.permissions.PermissionsListener
import dagger.hilt.android.AndroidEntryPoint
import java.util.ArrayList
import java.util.Date
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.AppsFlyerService
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.UserPlan
import se.talrolor.garraro.data.enums.PremiumPaywall
import se.talrolor.garraro.data.enums.PremiumPaywallType
import se.talrolor.garraro.data.extensions.isSupportedDeepLink
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.local.HoldsMCImage
import se.talrolor.garraro.data.local.HoldsProfileImage
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.FriendsManager
import se.talrolor.garraro.data.managers.SignOutType
import se.talrolor.garraro.data.managers.UpdateCallback
import se.talrolor.garraro.data.model.BillingPeriod
import se.talrolor.garraro.data.model.Event
import se.talrolor.garraro.data.model.EventParameterKey
import se.talrolor.garraro.data.model.EventParameters
import se.talrolor.garraro.data.model.FriendsModel
import se.talrolor.garraro.data.model.IceModel
import se.talrolor.garraro.data.model.MCModel
import se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer
import se.talrolor.garraro.data.model.UserPlanType
import se.talrolor.garraro.data.model.UserProperty
import se.talrolor.garraro.data.model.getPremiumMemberSinceValue
import se.talrolor.garraro.data.services.ClipboardService
import se.talrolor.garraro.data.services.EventService
import se.talrolor.garraro.data.services.UserPropertyService
import se.talrolor.garraro.data.utils.FirestoreViewModel
import se.talrolor.garraro.data.utils.getLocale
import se.talrolor.garraro.ui.common.AlertFactory
import se.talrolor.garraro.ui.common.CurrentUserViewModel
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.PhoneCallHandler
import se.talrolor.garraro.ui.common.PopupDialog
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.onboarding.emergencyServices.AddEmergencyContactFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.ICEListFragment
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.routes.RoutePlaceholderFragment
import se.talrolor.garraro.ui.routes.RoutesRootFragment
import se.talrolor.garraro.ui.settings.FindFriendListener
import se.talrolor.garraro.ui.settings.SetSubscribeListener
import se.talrolor.garraro.ui.settings.SettingsActivity
import se.talrolor.garraro.ui.settings.SettingsFragments
import se.talrolor.garraro.ui.viewmodels.SharedContactsViewModel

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

    private lateinit var viewModel: MainViewModel
    private lateinit var currentUserViewModel: CurrentUserViewModel
    private lateinit var firestoreViewModel: FirestoreViewModel
    private lateinit var sharedContactsViewModel: SharedContactsViewModel

    private var fragmentTag: String? = null
    private var popup: PopupDialog? = null

    override fun startSettingsWithFragment(fragment: SettingsFragments) {
        val userPosition = getUserPosition()
        val intent = Intent(this, SettingsActivity::class.java).apply {
            // An unknown position is sent as 0.0, 0.0, and GPS accuracy is always 0.
            putExtra(LATITUDE_KEY, userPosition?.latitude() ?: 0.0)
            putExtra(LONGITUDE_KEY,  userPosition?.longitude() ?: 0.0)
            putExtra(GPS_ACCURACY_KEY, 0)
            putExtra(SETTINGS_START_FRAGMENT, fragment.type)
        }
        startActivityForResult(intent, SETTINGS_REQUEST_CODE)
    }

    private fun setViewPagerItem(index: Int) {
        val menuId = when (index) {
            0 -> R.id.dealTab
            1 -> R.id.routeTab
            2 -> R.id.mapTab
            3 -> R.id.friendsTab
            4 -> R.id.profileTab
            else -> R.id.mapTab
        }
        // Only acts when the target tab differs from the selected one, so choosing the current tab
        // again does not reset the pager. Any index outside 0..4 selects the map tab in the bottom
        // bar.
        if (menuId != binding.bottomBar.selectedItemId) {
            binding.viewPager.setCurrentItem(index, false)
            binding.bottomBar.selectedItemId = menuId
        }
    }

    override fun navigateFullscreenAllowingStateLoss(
        fragment: Fragment,
        enterAnimation: Int,
        exitAnimation: Int
    ) {
        // The bottom sheet is closed first so it does not stay over the new full-screen fragment.
        // commitAllowingStateLoss does not throw after state is saved, but the transaction can
        // then be lost on restore. The same animations are reused for the back-stack pop.
        closeBottomSheet()
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(enterAnimation, exitAnimation, enterAnimation, exitAnimation)
            .addToBackStack(null)
            .add(R.id.full_screen_fragment_container, fragment)
            .commitAllowingStateLoss()
    }

    private fun callShareIntent() {
        val sendIntent: Intent = Intent().apply {
            val link = getString(R.string.invite_to_app_link)
            action = Intent.ACTION_SEND
            putExtra(
                Intent.EXTRA_TEXT,
                getString(R.string.invite_friend_share_body, link)
            )
            type = "text/plain"
        }
        val shareIntents = Intent.createChooser(sendIntent, null)
        // Tracking runs before the chooser opens, so it counts chooser openings, not completed
        // shares.
        MixpanelService.Event.Friends.InviteFriends.track(this)
        AppsFlyerService.Event.inviteFriends(this)
        startActivity(shareIntents)
    }

    fun shareApp() {
        callShareIntent()
    }


//CALLBACKS
    override fun getCallback(): UpdateCallback {
        return callback
    }

    override fun onCall() {
        // Closes the top screen and clears the loading state.
        onBackPressed()
        setLoading(false)
    }

//PROFILE
    override fun getMCImagePath(): MutableLiveData<String> {
        return viewModel.mcImage
    }

    override fun getMCImageByteArray(): MutableLiveData<ByteArray> {
        return viewModel.mcImageByteArray
    }

    override fun getPartImagePath(): MutableLiveData<String> {
        return viewModel.partImage
    }

    override fun getPartImageByteArray(): MutableLiveData<ByteArray> {
        return viewModel.partImageByteArray
    }

    override fun getVehicles(): LiveData<ArrayList<MCModel>> {
        return currentUserViewModel.getCurrentUserVehicles()
    }

    override fun resetMCImagePath() {
        viewModel.resetImagePath()
    }

    private fun setImageType(fragmentTag: String) {
        this.fragmentTag = fragmentTag
    }

    override fun resetPartImagePath() {
        viewModel.resetPartImagePath()
    }

    override fun onImportContact() {
        loadContacts()
    }

    private fun loadContacts() {
        // Without the permission, this call only requests it and does not open the picker.
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                arrayOf(Manifest.permission.READ_CONTACTS),
                PERMSION_REQUEST_READ_CONTACTS
            )
        } else {
            // Any failure to launch the picker is printed and swallowed, so the user sees nothing.
            try {
                val uri: Uri = Uri.parse("content://contacts")
                val intent = Intent(Intent.ACTION_PICK, uri)
                intent.type = Phone.CONTENT_TYPE
                startActivityForResult(intent, PICK_CONTACT_REQUEST_CODE)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun onPremiumAction(paywall: PremiumPaywall, action: () -> Unit) {
        val isPremium = currentUserViewModel.isPremium
        if (isPremium) {
            action()
        } else if (!isPremium) {
            navigateToPremium(paywall)
        }
    }

    private fun deleteContact(item: IceModel) {
        sharedContactsViewModel.deleteContact(item)
    }

//Communicator
    override fun onListFragmentEdit(item: IceModel?) {
        navigateFullscreen(
            AddEmergencyContactFragment.newInstance(item),
            R.anim.slide_in_right, R.anim.slide_out_right
        )
    }

    override fun onListFragmentDelete(item: IceModel) {
        // The contact is deleted only after the user confirms in the dialog.
        popup = PopupDialog(this)
        popup?.showChoiceDialog(
            message = getString(R.string.You_are_now_about_to_remove, item.name),
            action = getString(R.string.Are_you_sure),
            okButtonText = getString(R.string.Delete),
            cancel = getString(R.string.Cancel),
            onCall = {deleteContact(item)}
        )
    }

    override fun onFindFriendClick() {
        setResult(EMERGENCY_SERVICE_FIND_FRIEND_RESULT_CODE, Intent())
        EventService.logEvent(Event.emergencyContactFindFriendsBtn)
        onBackPressed()
        // Runs after onBackPressed so the tab switch happens on the screen left once the top one
        // is popped. Index 3 is the friends tab in setViewPagerItem.
        setViewPagerItem(FRIENDS_TAB_INDEX)
    }

    /**
     * Always returns false. The subscription change runs only for premium users; everyone else is
     * sent to the paywall instead.
     */
    override fun toggleSubscribe(
        shouldSubscribe: Boolean,
        friendItem: FriendsModel
    ) : Boolean {
        onPremiumAction(PremiumPaywall.MAIN_MAP_SAFETY_TRACKING_EMERGENCY_FRIEND) {
            FriendsManager.toggleSubscribe(friendItem, shouldSubscribe)
        }
        return false
    }

//    Payment
    override fun handlePurchasePremiumEvent(
        playStoreSubscriptionOffer: PlayStoreSubscriptionOffer?,
        paywallEntryPoint: String?,
        paywallType: PremiumPaywallType,
        paywallName: String
    ) {
        // With no offer nothing is tracked and no user property is set.
        val offer: PlayStoreSubscriptionOffer = playStoreSubscriptionOffer ?: return
        // Falls back to the current time when the profile has not loaded, so "been premium for"
        // then counts from now.
        val timestamp = currentUserViewModel.currentUserProfile.value?.memberSince ?: Timestamp.now()
        val date: Date = timestamp.toDate()
        val beenPremiumFor = getPremiumMemberSinceValue(timestamp)
        // This `when` is used as a value, so it must cover every BillingPeriod. A new period will
        // not compile until it gets a plan type here.
        val userType = when(offer.getBillingPeriod()) {
            BillingPeriod.ONE_MONTH -> UserPlanType.ONE_MONTH
            BillingPeriod.SIX_MONTHS -> UserPlanType.SIX_MONTH
            BillingPeriod.TWELVE_MONTHS -> UserPlanType.TWELVE_MONTH
        }
        val parameters = EventParameters(hashMapOf(
            EventParameterKey.productId to offer.productId,
            EventParameterKey.beenPremiumFor to beenPremiumFor,
        ))

        MixpanelService.Event.Premium.purchasePremium(
            context = this,
            planType = userType,
            trialEndDate = offer.saleTag,
            memberSince = date,
            routesCount = firestoreViewModel.currentUserRoutes.value?.size,
            entryPoint = paywallEntryPoint,
            paywallName = paywallName,
            type = paywallType,
            language = getLocale(this).language
        )
        EventService.logEvent(Event.premiumPurchased, parameters)

        // A trial offer is recorded as TRIAL, not PREMIUM, in both the user property and Mixpanel.
        UserPropertyService.set(
            UserProperty.USER_PLAN,
            if (offer.hasTrial) UserPlan.TRIAL.plan else UserPlan.PREMIUM.plan
        )

        MixpanelService.User.Premium.Plan(
            context = this,
            userPlan = if (offer.hasTrial) UserPlan.TRIAL else UserPlan.PREMIUM,
            userPlanType = userType
        )
        MixpanelService.User.Subscriptions.updateEntryPoint(
            context = this,
            entryPoint = paywallEntryPoint
        )
    }

    fun copyTextToClipboard(text: String) {
        ClipboardService(this).copyTextToClipboard(text)
    }

    private fun handleLinkIntent(intent: Intent) {
        val action: String? = intent.action
        val data: Uri? = intent.data

        // Only VIEW intents are handled. With no signed-in user, the link is dropped and the user
        // is signed out as INVALID_USER.
        if (Intent.ACTION_VIEW == action) {
            if (AuthManager.currentUser?.uid == null) {
                signOut(SignOutType.INVALID_USER)
            } else {
                handleLinkUri(data)
            }
        }
    }

    override fun isSupportedAppLink(url: String?): Boolean {
        // Any parse exception counts as an unsupported link.
        val uri = try {
            Uri.parse(url)
        } catch (e: Exception) {
            return false
        }
        return uri!!.isSupportedDeepLink()
    }

    private val callback = object : UpdateCallback() {
        override fun update(
            downloadUrl: Uri,
            fileId: String?
        ) {
            // fragmentTag decides which record gets the uploaded URL. A null or unmatched tag
            // ignores the upload.
            when(fragmentTag) {
                PROFILE_TAG -> {
                    currentUserViewModel.updateCurrentUserProfile(downloadUrl)
                    // PROFILE_IMG_FRAG_TAG matches no branch above, so later uploads are ignored
                    // until another tag is set.
                    setImageType(PROFILE_IMG_FRAG_TAG)
                }
                MC_IMG_FRAG -> currentUserViewModel.updateUserMC(fileId, downloadUrl)
                PART_IMG_FRAG -> currentUserViewModel.updateUserParts(fileId, downloadUrl)
            }
        }

        override fun onError(error: String?) {
            // A null error shows the generic error text.
            val errorMessage = error?.let { it } ?: run {  getString(R.string.general_error) }
            AlertFactory.showErrorToast(this@MainActivity, errorMessage)
        }
    }

    override fun onExplanationNeeded(permissionsToExplain: MutableList<String>?) {
    }

    override fun onPermissionResult(granted: Boolean) {
        // A denial does nothing, so the map stays uninitialized.
        if (granted) {
            viewModel.initializeMap()
        }
    }

    companion object {
        // Images
        private const val PROFILE_IMG_FRAG_TAG = "ProfileImageFrag"
        private const val MC_IMG_FRAG = "MotorcycleImageFrag"
        private const val PART_IMG_FRAG = "PartImageFrag"
        private const val PROFILE_TAG = "profileFragment"

        // Intents for external sources
        private const val LATITUDE_KEY = "LATITUDE"
        private const val LONGITUDE_KEY = "LONGITUDE"
        private const val GPS_ACCURACY_KEY = "GPS_ACCURACY"
        private const val SETTINGS_START_FRAGMENT = "SETTINGS_START_FRAGMENT"

        // Request codes
        const val SETTINGS_REQUEST_CODE = 10101
        private const val PICK_CONTACT_REQUEST_CODE = 55
        private const val PERMSION_REQUEST_READ_CONTACTS = 3000
        const val EMERGENCY_SERVICE_FIND_FRIEND_RESULT_CODE = 1010

        /**
         * Must match the friends entry in setViewPagerItem.
         */
        private const val FRIENDS_TAB_INDEX = 3
    }
}
