/*
 * Shows a form for adding or editing an emergency contact: a Compose layout inside a data-binding
 * view with a name field, a phone field, an import button and a save button. newInstance may put
 * an IceModel into the arguments. onCreate reads it back, switches to edit mode and loads it into
 * a fragment-scoped AddIceViewModel, which holds the form state. Contacts picked in the host
 * arrive through the activity-scoped SharedContactsViewModel and fill the form. Saving hands the
 * model to FirestoreManager with the host's callback. The host must implement
 * OnAddIceFragmentListener, ActivityCommunicator and HasUpdateCallback, or the casts and checks
 * below throw.
 */
package se.talrolor.garraro.ui.onboarding.emergencyServices

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.Screen
import se.talrolor.garraro.data.extensions.applySystemBarInsets
import se.talrolor.garraro.data.extensions.setSafeOnClickListener
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.model.IceModel
import se.talrolor.garraro.databinding.AddIceFragmentBinding
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.components.ButtonType
import se.talrolor.garraro.ui.components.PrimaryButton
import se.talrolor.garraro.ui.components.PrimaryButtonState
import se.talrolor.garraro.ui.components.SecondaryButton
import se.talrolor.garraro.ui.components.LabelTextField
import se.talrolor.garraro.ui.components.PhoneNumberTextField
import se.talrolor.garraro.ui.components.WeightStyle
import se.talrolor.garraro.ui.components.bodyTextStyle
import se.talrolor.garraro.ui.map.MapRootFragment
import se.talrolor.garraro.ui.settings.SettingsActivity
import se.talrolor.garraro.ui.viewmodels.SharedContactsViewModel

class AddEmergencyContactFragment : Fragment() {

    /**
     * Assigned in onAttach and cleared in onDetach, so it is null whenever the fragment is
     * detached; callers use safe calls.
     */
    var listener: OnAddIceFragmentListener? = null
    lateinit var binding: AddIceFragmentBinding
    lateinit var viewModel: AddIceViewModel
    private val sharedContactsViewModel: SharedContactsViewModel by activityViewModels()
    /**
     * True only when the arguments carried an IceModel; onResume uses it to pick which screen to
     * track.
     */
    private var editing = false
    /**
     * Set once a picked contact fills the form and never reset here, so later manual edits still
     * count as imported for the analytics event and saveIce.
     */
    private var isPhoneNumberFromContacts = false

    /**
     * The host cast to HasUpdateCallback in onCreateView; it supplies the callback that saveIce
     * reports to.
     */
    private lateinit var parentActivity: HasUpdateCallback
    /**
     * Stays null unless the host is a TabActivityCommunicator; only onDestroy reads it.
     */
    private var tabActivityCommunicator: TabActivityCommunicator? = null
    private lateinit var activityCommunicator: ActivityCommunicator


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to this fragment, unlike sharedContactsViewModel, which lives as long as the
        // activity and is shared with the contact picker.
        viewModel = ViewModelProvider(this)[AddIceViewModel::class.java]
        arguments?.let {
            // The key must match the one in newInstance; a missing bundle or any value that is not
            // an IceModel leaves the fragment in add mode.
            val parcel = it.getSerializable("IceModel")
            if (parcel is IceModel) {
                editing = true
                viewModel.setIce(parcel)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host without this interface fails fast at attach time, before any view is built.
        if (context is OnAddIceFragmentListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnAddIceFragmentListnener")
        }
    }

    override fun onResume() {
        super.onResume()
        // Portrait is locked on every resume; onDestroy unlocks it only when shown under the map
        // tab.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        if (editing) {
            MixpanelService.Screen.track(context, Screen.EDIT_EMERGENCY_CONTACT)
        } else {
            MixpanelService.Screen.track(context, Screen.ADD_EMERGENCY_CONTACT)
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {


        // Unchecked cast: a host that is not an ActivityCommunicator throws here.
        activityCommunicator = activity as ActivityCommunicator
        if (activity is TabActivityCommunicator) {
            tabActivityCommunicator = activity as TabActivityCommunicator
        }
        binding =
            DataBindingUtil.inflate(inflater, R.layout.add_ice_fragment, container, false)

        // Inside SettingsActivity the toolbar container is hidden; elsewhere the root gets the top
        // inset and the toolbar the side insets.
        if (activity is SettingsActivity) {
            hideToolbar()
        } else {
            binding.root.applySystemBarInsets(top = true)
            binding.addIceToolbar.applySystemBarInsets(start = true, end = true)
        }

        setupViews()
        setupListeners()
        parentActivity = activity as HasUpdateCallback
        return binding.root
    }

    private fun hideToolbar() {
        binding.container.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the activity-scoped LiveData so the next instance's observer does not receive the
        // last picked contact again and prefill the form.
        sharedContactsViewModel.pickedContact.postValue(null)
        tabActivityCommunicator?.let {
            if (it.currentRootFragment is MapRootFragment) {
                // Allow rotation again when shown inside the map tab
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        }
    }

    private fun setupListeners() {
        binding.backButtonContainer.setSafeOnClickListener {
            activityCommunicator.popStack()
        }
    }

    private fun handleSave() {
        // When getIceForSaving returns null, nothing is tracked and nothing is saved; the result
        // comes back through the host's callback, not here.
        viewModel.getIceForSaving()?.let { ice ->
            MixpanelService.Event.Friends.AddEmergencyContact(isPhoneNumberFromContacts).track(context)
            FirestoreManager.saveIce(ice.toMap(), parentActivity.getCallback(), ice.id, isPhoneNumberFromContacts)
        }
    }

    /**
     * Public so the host can control the overlay too; within this fragment it is shown on import
     * and hidden in onPause.
     */
    fun shouldShowLoadingIndicator(shouldShow: Boolean) {
        if (shouldShow) {
            binding.loadingIndicator.root.visibility = View.VISIBLE
        } else {
            binding.loadingIndicator.root.visibility = View.GONE
        }
    }

    private fun setupViews() {
        setupComposeViews()
        observeContactImport()
    }

    private fun setupComposeViews() {
        binding.composeView.setContent {
            // Both flows are collected only while the lifecycle is active; isDataCorrect starts at
            // false, so the save button starts dimmed until the view model emits.
            val phoneNumberIsValid =
                viewModel.phoneNumberIsValid.collectAsStateWithLifecycle()
            val isDataCorrect =
                viewModel.isDataCorrect.collectAsStateWithLifecycle(initialValue = false)
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .safeDrawingPadding()
                    .imePadding(),
            ) {
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp)
                        .padding(top = 4.dp, bottom = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    Text(
                        text = stringResource(R.string.Emergency_contact_Info_text),
                        modifier = Modifier.fillMaxWidth(),
                        style = bodyTextStyle(
                            fontWeightStyle = WeightStyle.REGULAR,
                            colorId = R.color.textSubtitleColor
                        ),
                        textAlign = TextAlign.Start
                    )
                    // The "required" tooltip needs both an empty name and showError; any non-empty
                    // name clears it.
                    LabelTextField(
                        value = viewModel.iceName,
                        label = getString(R.string.Name),
                        onValueChange = { viewModel.setName(it) },
                        placeholder = "Jane Doe",
                        errorTooltip = if (viewModel.iceName.isEmpty()) {
                            if (viewModel.showError) {
                                stringResource(R.string.required)
                            } else null
                        } else null
                    )
                    // Each keystroke stores both the number and the field's own validity verdict;
                    // the tooltip text depends on that verdict, and showError is passed alongside
                    // it.
                    PhoneNumberTextField(
                        value = viewModel.iceNumber,
                        onValueChange = { number, validated ->
                            viewModel.setPhone(number)
                            viewModel.setPhoneNumberIsValid(validated)
                        },
                        modifier = Modifier.fillMaxWidth(),
                        showError = viewModel.showError,
                        errorTooltip = if (!phoneNumberIsValid.value) {
                            stringResource(R.string.incorrect_phone_number)
                        } else null
                    )
                }
                Column(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // The indicator is shown before the host opens the picker and stays up until
                    // this fragment pauses.
                    SecondaryButton(
                        onClick = {
                            shouldShowLoadingIndicator(true)
                            listener?.onImportContact()
                        },
                        buttonType = ButtonType.NoIcon(R.string.Import_from_contacts),
                        modifier = Modifier.fillMaxWidth()
                    )
                    // The button is always clickable; alpha only dims it. Tapping with invalid
                    // data calls toggleShowError instead of saving.
                    PrimaryButton(
                        onClick = {
                            if (isDataCorrect.value) {
                                handleSave()
                            } else {
                                viewModel.toggleShowError()
                            }
                        },
                        buttonType = ButtonType.NoIcon(R.string.Save),
                        modifier = Modifier
                            .fillMaxWidth()
                            .alpha(if (isDataCorrect.value) 1f else 0.5f),
                        buttonState = PrimaryButtonState.DEFAULT,
                    )
                }
            }
        }
    }

    private fun observeContactImport() {
        // Bound to the view lifecycle; the null posted in onDestroy is ignored. Imported numbers
        // go through the two-argument setPhone with true, unlike manual entry, which uses the
        // one-argument form.
        sharedContactsViewModel.pickedContact.observe(viewLifecycleOwner) { contact ->
            if (contact != null) {
                isPhoneNumberFromContacts = true
                viewModel.setName(contact.name)
                viewModel.setPhone(contact.phoneNumber, true)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        shouldShowLoadingIndicator(false) // Hide the loading indicator shown while importing a contact
    }


    /**
     * Implemented by the hosting context; this fragment only triggers the import, and the picked
     * contact comes back through SharedContactsViewModel.
     */
    interface OnAddIceFragmentListener {
        fun onImportContact()
    }

    companion object {
        /**
         * For example, newInstance(ice) stores ice under "IceModel", so onCreate sets editing to
         * true; newInstance() sets no arguments at all, so the form opens empty in add mode.
         */
        fun newInstance(editIce: IceModel? = null): AddEmergencyContactFragment {
            return AddEmergencyContactFragment().apply {
                editIce?.let { ice ->
                    arguments = Bundle().apply {
                        putSerializable("IceModel", ice)
                    }
                }
            }
        }

        /**
         * Returns an add-mode instance typed as a plain Fragment.
         */
        fun getInstance(): Fragment {
            return newInstance()
        }
    }
}
