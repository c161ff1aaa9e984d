/*
 * Shows the emergency contact screen, both in onboarding and inside SettingsActivity, and decides
 * whether the user may add another contact. Startup order matters: onAttach requires the host to
 * implement ActivityCommunicator, and onCreateView records whether the host is SettingsActivity
 * before onViewCreated builds the toolbar from that flag. The list size comes from the
 * activity-scoped SharedContactsViewModel, and the add button hides once it reaches
 * ICE_CONTACTS_LIMIT. A tap either opens the add screen or, if currentUserViewModel refuses, a
 * paywall chosen by the same settings flag. Subclasses can swap the add screen through
 * getAddContactFragment.
 */
package se.talrolor.garraro.ui.onboarding.emergencyServices

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.AndroidEntryPoint
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.Screen
import se.talrolor.garraro.data.enums.PremiumPaywall
import se.talrolor.garraro.data.model.Event
import se.talrolor.garraro.data.services.EventService
import se.talrolor.garraro.databinding.IcecontactsFragmentBinding
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.common.CurrentUserViewModel
import se.talrolor.garraro.ui.settings.SettingsActivity
import se.talrolor.garraro.ui.viewmodels.SharedContactsViewModel

@AndroidEntryPoint
open class IceContactsFragment : Hilt_IceContactsFragment() {
    /**
     * Assigned in onAttach, so it is available before any view callback uses it.
     */
    protected lateinit var activityCommunicator: ActivityCommunicator

    private val sharedContactsViewModel: SharedContactsViewModel by activityViewModels()
    private val currentUserViewModel: CurrentUserViewModel by activityViewModels()

    private var isSettings = false
    private lateinit var viewModel: IcecontactsViewModel

    lateinit var binding: IcecontactsFragmentBinding

    companion object {
        fun newInstance() = IceContactsFragment()
        /**
         * With 4 contacts the add button shows; at 5 or more it is hidden.
         */
        const val ICE_CONTACTS_LIMIT = 5
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.icecontacts_fragment,
            container,
            false
        )

        // Must be set here, because onViewCreated runs right after onCreateView and setupToolbar
        // reads this flag.
        isSettings = activity is SettingsActivity

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        MixpanelService.Screen.track(context, Screen.EMERGENCY_CONTACTS)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Passing the fragment as owner scopes this view model to this fragment, unlike the
        // activity-scoped view models above.
        viewModel = ViewModelProvider(this).get(IcecontactsViewModel::class.java)

        setupViews()
    }

    private fun setupToolbar() {
        if (isSettings) {
            binding.iceContactsToolbar.setHideToolbar(true)
        } else {
            binding.iceContactsToolbar.apply {
                setHideToolbar(false)
                setTitle(getString(R.string.ICE_contacts))
                setOnClickBack {
                    // Back navigation is handed to the host rather than handled by the fragment.
                    activityCommunicator.onBackPressed()
                }
            }
        }
    }

    private fun setupViews() {
        binding.addContact.setOnClick { onAddContact() }

        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so it
        // never writes to a stale binding.
        sharedContactsViewModel.getIceContacts().observe(viewLifecycleOwner) {
            if (it.size >= ICE_CONTACTS_LIMIT) {
                shouldShowAddContact(false)
            } else {
                shouldShowAddContact(true)
            }
        }
    }

    private fun onAddContact() {
        // The contact-count limit only controls the button's visibility; whether adding is
        // actually allowed is decided here by canAddICE.
        if (currentUserViewModel.canAddICE()) {
            EventService.logEvent(Event.emergencyContactAddClicked)
            activityCommunicator.navigateFullscreen(
                getAddContactFragment(),
                R.anim.slide_in_right,
                R.anim.slide_out_right
            )
        } else {
            // The paywall variant tells the premium screen which entry point, settings or
            // onboarding, it was reached from.
            val paywall = if (isSettings) {
                PremiumPaywall.SETTINGS_EMERGENCY_CONTACT
            } else {
                PremiumPaywall.MAIN_MAP_SAFETY_TRACKING_EMERGENCY_CONTACT
            }

            activityCommunicator.navigateToPremium(paywall)
        }
    }

    private fun shouldShowAddContact(visible: Boolean) {
        if (visible) {
            binding.addContact.cardView2.visibility = View.VISIBLE
        } else {
            // GONE, unlike INVISIBLE, also frees the card's layout space.
            binding.addContact.cardView2.visibility = View.GONE
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activityCommunicator = if (context is ActivityCommunicator) {
            context
        } else {
            // Failing at attach time surfaces a wrong host at once instead of a later
            // uninitialized-property crash.
            throw RuntimeException("$context must implement ActivityCommunicator")
        }
    }

    /**
     * Open so a subclass can open a different add screen while reusing the limit and paywall
     * logic.
     */
    open fun getAddContactFragment(): Fragment {
        return AddEmergencyContactFragment.newInstance()
    }
}
