/*
 * Hosts the settings screens. On first creation the header list fills settings_container. Later
 * screens either replace it under a titled back stack entry or are added on top, some in a
 * separate full-screen container. Back stack entry names double as toolbar titles, and a listener
 * restores them on every change. Through ActivityCommunicator the activity gives fragments a
 * shared loading overlay, which blocks back while shown. It also relays results: contact picks go
 * to SharedContactsViewModel, image results to a registered callback, and sign-out goes back to
 * the caller as the activity result.
 */
package se.talrolor.garraro.ui.settings

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import se.talrolor.garraro.R
import se.talrolor.garraro.data.enums.PremiumPaywall
import se.talrolor.garraro.data.enums.PremiumPaywallType
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.machines.TrackingStateMachine
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.LocationManager
import se.talrolor.garraro.data.managers.PurchaseManager
import se.talrolor.garraro.data.managers.RideSessionManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.managers.UpdateCallback
import se.talrolor.garraro.data.model.IceModel
import se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer
import se.talrolor.garraro.data.repositories.CurrentRideRepository
import se.talrolor.garraro.data.repositories.SubscriptionsRepository
import se.talrolor.garraro.data.repositories.TrackedRidesRepository
import se.talrolor.garraro.data.utils.OnImagePickedCallback
import se.talrolor.garraro.data.utils.imageOnActivityResult
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.common.PopupDialog
import se.talrolor.garraro.ui.main.MainActivity
import se.talrolor.garraro.ui.onboarding.emergencyServices.AddEmergencyContactFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.ICEListFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.IceContactsFragment
import se.talrolor.garraro.ui.premium.PremiumInfoFragment
import se.talrolor.garraro.ui.viewmodels.SharedContactsViewModel

/**
 * The settings host, opened from MainActivity for a result: its header lists the settings
 * screens, which open inside it with [navigateTo].
 */
@AndroidEntryPoint
class SettingsActivity : Hilt_SettingsActivity(), ActivityCommunicator,
    AddEmergencyContactFragment.OnAddIceFragmentListener, ICEListFragment.OnListFragmentInteractionListener,
    HasUpdateCallback {

    @Inject
    lateinit var currentRideRepository: CurrentRideRepository

    @Inject
    lateinit var trackedRidesRepository: TrackedRidesRepository

    @Inject
    lateinit var sharedPrefManager: SharedPrefManager

    @Inject
    lateinit var trackingStateMachine: TrackingStateMachine

    @Inject
    lateinit var subscriptionsRepository: SubscriptionsRepository

    @Inject
    lateinit var rideSessionManager: RideSessionManager

    @Inject
    lateinit var locationManager: LocationManager

    /**
     * Receives contact deletions and contacts picked from the address book.
     */
    private val sharedContactsViewModel: SharedContactsViewModel by viewModels()

    private lateinit var toolbar: Toolbar
    private lateinit var loadingScreen: View
    private lateinit var loadingText: TextView

    /**
     * Created on first access and shared by the error and choice dialogs.
     */
    override val popup by lazy { PopupDialog(this) }

    /**
     * Set by a fragment before an image pick and never cleared, so it receives every later
     * activity result.
     */
    private var imagePickedCallback: OnImagePickedCallback? = null
    /**
     * Set through setOnPermissionRequestCallback; receives every permission result, the contacts
     * request included.
     */
    private var permissionRequestCallback: ((Int, IntArray) -> Unit)? = null

    /**
     * Returned by getCallback. On success it hides the overlay and then steps back through onCall;
     * on error it hides the overlay and shows the exception's message, which may be null.
     */
    private val callback = object : UpdateCallback {
        override fun onSuccess(id: String) {
            setLoading(false)
            onCall()
        }

        override fun onLoading(isLoading: Boolean) {}

        override fun onError(exception: Exception?) {
            setLoading(false)
            popup.showErrorDialog(exception?.message)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        toolbar = ActivityCompat.requireViewById(this, R.id.settings_toolbar)
        loadingScreen = ActivityCompat.requireViewById(this, R.id.settings_loading)
        loadingText = ActivityCompat.requireViewById(this, R.id.settings_loading_text)
        // Routed through onBackPressed so the toolbar arrow is also ignored while loading.
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // The title follows the screen on top: the one it was opened with, or the header's.
        supportFragmentManager.addOnBackStackChangedListener {
            // Example: after navigateTo(ICE screen, "ICE contacts") the count is 1 and the title
            // is that name; popping that entry gives 0 and the settings string.
            val count = supportFragmentManager.backStackEntryCount
            toolbar.title = if (count > 0) supportFragmentManager.getBackStackEntryAt(count - 1).name else getString(R.string.settings)
        }

        // Only on first creation: after recreation the fragment manager restores the header and
        // back stack itself, so adding them again would duplicate them.
        if (savedInstanceState == null) {
            toolbar.title = getString(R.string.settings)
            supportFragmentManager.beginTransaction()
                .replace(R.id.settings_container, HeaderFragment())
                .commit()
            // A missing or unknown extra maps to NONE and leaves the header showing; ICE_CONTACTS
            // pushes that screen over the header, so back returns to the list.
            when (SettingsFragments.fromType(intent.getStringExtra(SETTINGS_START_FRAGMENT))) {
                SettingsFragments.ICE_CONTACTS -> navigateTo(IceContactsFragment.newInstance(), getString(R.string.ICE_contacts))
                SettingsFragments.NONE -> {}
            }
        }
    }

    /** Opens [fragment] over the header with [title] in the toolbar; back returns to the screen before. */
    fun navigateTo(fragment: Fragment, title: String) {
        // Set at once because the back stack listener runs only when the commit executes.
        toolbar.title = title
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right)
            .replace(R.id.settings_container, fragment)
            .addToBackStack(title)
            .commit()
    }

    override fun popStack() {
        supportFragmentManager.popBackStack()
    }

    override fun clearBackStack() {
        // Pops every entry, the first one included, leaving only the header; the listener then
        // shows the settings title.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun navigate(fragment: Fragment, enterAnimation: Int, exitAnimation: Int) {
        // Adds rather than replaces, so the screen below stays; the two-argument animations play
        // only on entry, not on pop. The entry reuses the current title, so the toolbar text stays
        // the same.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(enterAnimation, exitAnimation)
            .add(R.id.settings_container, fragment)
            .addToBackStack(toolbar.title?.toString())
            .commit()
    }

    override fun navigateFullscreen(fragment: Fragment, enterAnimation: Int, exitAnimation: Int) {
        // Skips the transaction while the activity is going away, when a commit could throw.
        if (supportFragmentManager.isDestroyed || isFinishing) return
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(enterAnimation, exitAnimation, enterAnimation, exitAnimation)
            .add(R.id.settings_full_screen_container, fragment)
            .addToBackStack(toolbar.title?.toString())
            .commit()
    }

    /**
     * Like navigateFullscreen but without the teardown check; it commits even after state is
     * saved, so the change can be lost if the activity is recreated.
     */
    override fun navigateFullscreenAllowingStateLoss(fragment: Fragment, enterAnimation: Int, exitAnimation: Int) {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(enterAnimation, exitAnimation, enterAnimation, exitAnimation)
            .add(R.id.settings_full_screen_container, fragment)
            .addToBackStack(toolbar.title?.toString())
            .commitAllowingStateLoss()
    }

    override fun navigateToPremium(paywall: PremiumPaywall) {
        navigateFullscreen(PremiumInfoFragment.newInstance(paywall, false), R.animator.slide_up, R.animator.slide_down)
    }

    /**
     * Posted to the main thread so fragments can call it from background work. A null text hides
     * the text line, and the overlay and the text line are toggled separately.
     */
    override fun setLoading(isLoading: Boolean, loadingText: String?) {
        runOnUiThread {
            this.loadingText.text = loadingText.orEmpty()
            this.loadingText.visibility = if (loadingText != null) View.VISIBLE else View.GONE
            loadingScreen.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
    }

    override fun showSuccessAnimation(text: String?, onAnimationEnd: (() -> Unit)?) {
        setLoading(true, text)
        // Posted on the overlay view: after SUCCESS_DISPLAY_MILLIS (1.5 s) the overlay hides and
        // then onAnimationEnd runs.
        loadingScreen.postDelayed({
            setLoading(false)
            onAnimationEnd?.invoke()
        }, SUCCESS_DISPLAY_MILLIS)
    }

    override fun changeLoadingText(text: String) {
        loadingText.text = text
    }

    override fun openDefaultBrowser(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Does nothing when no app can open the URL, instead of letting startActivity fail.
        intent.resolveActivity(packageManager)?.let { startActivity(intent) }
    }

    override fun setImageCallback(imagePickedCallback: OnImagePickedCallback) {
        this.imagePickedCallback = imagePickedCallback
    }


    override fun showErrorPopup(message: String) {
        popup.showErrorDialog(message)
    }

    override fun setOnPermissionRequestCallback(callback: (Int, IntArray) -> Unit) {
        permissionRequestCallback = callback
    }

    // Purchases made from settings are reported by MainActivity once it is back in front.
    override fun handlePurchasePremiumEvent(
        playStoreSubscriptionOffer: PlayStoreSubscriptionOffer?,
        paywallEntryPoint: String?,
        paywallType: PremiumPaywallType,
        paywallName: String
    ) {}

    override fun onBackPressed() {
        // Back is ignored while the overlay is visible; this covers the toolbar arrow as well.
        if (loadingScreen.visibility == View.VISIBLE) return
        super.onBackPressed()
    }

    /** Back in MainActivity, which signs out (see MainActivity.signOut). */
    fun signOut() {
        // MainActivity reads the signOut extra from this result; the request code constant is used
        // as the result code.
        setResult(MainActivity.SETTINGS_REQUEST_CODE, Intent().putExtra("signOut", true))
        finish()
    }

    override fun getCallback(): UpdateCallback = callback

    override fun onCall() {
        // The back step only happens if the overlay is already hidden, which the update callback's
        // onSuccess does before calling here.
        onBackPressed()
        setLoading(false)
    }

    override fun onListFragmentEdit(item: IceModel?) {
        // Opens the contact form in the full-screen container with the tapped item, which may be
        // null.
        navigateFullscreen(AddEmergencyContactFragment.newInstance(item), R.anim.slide_in_right, R.anim.slide_out_right)
    }

    override fun onListFragmentDelete(item: IceModel) {
        // The contact is deleted only after the user confirms.
        popup.showChoiceDialog(
            getString(R.string.delete_contact_title),
            getString(R.string.delete_contact_message, item.name),
            getString(R.string.delete_contact),
            getString(R.string.cancel)
        ) { sharedContactsViewModel.deleteContact(item) }
    }

    override fun onImportContact() {
        // Without the permission this only asks for it; a grant makes onRequestPermissionsResult
        // call back here, and that second call opens the picker.
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), READ_CONTACTS_REQUEST_CODE)
        } else {
            val intent = Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"))
            // Limits the pick to phone entries, so the returned URI has the number and display
            // name columns that onActivityResult reads.
            intent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
            // No picker starts when no app handles the pick.
            intent.resolveActivity(packageManager)?.let { startActivityForResult(intent, PICK_CONTACT_REQUEST_CODE) }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every permission result goes to the registered callback first, whatever its request
        // code.
        permissionRequestCallback?.invoke(requestCode, grantResults)
        // A dismissed dialog can give an empty grantResults; firstOrNull then yields null and
        // nothing is retried.
        if (requestCode == READ_CONTACTS_REQUEST_CODE && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            onImportContact()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is offered to the image callback, contact picks included.
        imagePickedCallback?.let { imageOnActivityResult(requestCode, resultCode, data, this, it) }
        val contactUri = data?.data
        if (resultCode == RESULT_OK && requestCode == PICK_CONTACT_REQUEST_CODE && contactUri != null) {
            // Reads only the first row; a missing column makes getColumnIndexOrThrow throw, and
            // use closes the cursor either way.
            contentResolver.query(contactUri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val number = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER))
                    val name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                    // postValue delivers on the main thread, so observers get an IceModel built
                    // from the name and number just read.
                    sharedContactsViewModel.pickedContact.postValue(IceModel(name, number))
                }
            }
        }
    }

    /** The list of settings screens. */
    @AndroidEntryPoint
    class HeaderFragment : Hilt_SettingsActivity_HeaderFragment() {

        @Inject
        lateinit var purchaseManager: PurchaseManager

        @Inject
        lateinit var remoteConfigManager: FirebaseRemoteConfigManager

        /**
         * Casts the host on each use; this throws while the fragment is detached or hosted by
         * another activity.
         */
        private val settingsActivity get() = requireActivity() as SettingsActivity

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            ComposeView(requireContext()).apply {
                // The header is drawn with Compose inside a plain View handed back to the
                // fragment.
                setContent { MaterialTheme { Header() } }
            }

        override fun onResume() {
            super.onResume()
            // Picks up purchases finished outside the app.
            purchaseManager.queryPurchasesOnResume()
        }

        @Composable
        private fun Header() {
            Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
                SettingsRow(R.string.premium) { settingsActivity.navigateToPremium(PremiumPaywall.SETTINGS_PREMIUM_BUTTON) }
                SettingsRow(R.string.manage_subscription) { settingsActivity.openDefaultBrowser(remoteConfigManager.managePaddleSubscriptionLink()) }
                SettingsRow(R.string.ICE_contacts) {
                    // Takes the same path as the ICE_CONTACTS start extra, so the title and back
                    // stack entry match either way.
                    settingsActivity.navigateTo(IceContactsFragment.newInstance(), getString(R.string.ICE_contacts))
                }
                SettingsRow(R.string.delete_account) {
                    // Shown on the child fragment manager under its TAG, so it belongs to the
                    // header fragment rather than the activity's back stack.
                    DeleteAccountBottomSheetDialogFragment().show(childFragmentManager, DeleteAccountBottomSheetDialogFragment.TAG)
                }
                SettingsRow(R.string.sign_out) { settingsActivity.signOut() }
            }
        }

        @Composable
        private fun SettingsRow(title: Int, onClick: () -> Unit) {
            TextButton(onClick = onClick, modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
                // The text fills the button's width, so titles line up on the start edge instead
                // of being centred.
                Text(stringResource(title), modifier = Modifier.fillMaxWidth(), style = MaterialTheme.typography.bodyLarge)
            }
        }
    }

    companion object {
        /**
         * Intent extra whose value is a SettingsFragments type string.
         */
        const val SETTINGS_START_FRAGMENT = "SETTINGS_START_FRAGMENT"
        /**
         * Request codes that tell the contact pick and the contacts permission results apart from
         * other results.
         */
        private const val PICK_CONTACT_REQUEST_CODE = 55
        private const val READ_CONTACTS_REQUEST_CODE = 3000
        /**
         * How long showSuccessAnimation keeps the overlay up, in milliseconds.
         */
        private const val SUCCESS_DISPLAY_MILLIS = 1500L
    }
}
