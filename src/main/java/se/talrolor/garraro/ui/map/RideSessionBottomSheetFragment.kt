/*
 * Draws a Compose sheet that offers to start a ride session, or, once the state is Joined, lists
 * participants with share and leave buttons. It reads three flows from
 * RideSessionBottomSheetViewModel with lifecycle-aware collection, so it redraws whenever the
 * state, the session or the sorted participants change. onViewCreated logs an experiment start and
 * hands every state to RideSessionStateEffect. setupShouldHideObserving collects
 * shouldHideBottomSheet in a separate job, which is cancelled when the sheet is hidden. Hiding
 * also clears the participant-overview flag.
 */
package se.talrolor.garraro.ui.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.enums.PremiumPaywall
import se.talrolor.garraro.data.enums.ShareItem
import se.talrolor.garraro.data.managers.RideSessionState
import se.talrolor.garraro.data.managers.ShareManager
import se.talrolor.garraro.data.model.MediaModel
import se.talrolor.garraro.data.model.RideSessionMediaModel
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.components.ButtonType
import se.talrolor.garraro.ui.components.ModalHeader
import se.talrolor.garraro.ui.components.PrimaryButton
import se.talrolor.garraro.ui.components.PrimaryButtonState
import se.talrolor.garraro.ui.components.SecondaryButton
import se.talrolor.garraro.ui.shareroute.ShareBottomSheetClickListener
import se.talrolor.garraro.ui.shareroute.ShareBottomSheetDialogFragment
import se.talrolor.garraro.ui.shareroute.ShareToFriendsFragment

/**
 * The ride session sheet: start a session, or see its participants, share it and leave it. Creating a
 * session is blocked for free users when remote config makes it a premium feature.
 */
@AndroidEntryPoint
class RideSessionBottomSheetFragment : Hilt_RideSessionBottomSheetFragment() {

    companion object {
        fun newInstance() = RideSessionBottomSheetFragment()
    }

    /**
     * viewModels() scopes the view model to this fragment, so its state survives a configuration
     * change of the sheet.
     */
    val viewModel: RideSessionBottomSheetViewModel by viewModels()

    /**
     * Holds the collection started by setupShouldHideObserving, so a later call or onStateHidden
     * can cancel it. It is null until the first call.
     */
    private var shouldHideJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                // collectAsStateWithLifecycle collects only while the view lifecycle is at least
                // STARTED, so no updates arrive while the sheet is stopped.
                val state by viewModel.visualRideSessionState.collectAsStateWithLifecycle()
                val rideSession by viewModel.currentRideSession.collectAsStateWithLifecycle()
                // Starts as an empty list, so a Joined sheet shows no participants until this flow
                // first emits.
                val participants by viewModel.sortedParticipants.collectAsStateWithLifecycle(initialValue = emptyList())
                // Only Joined counts as in session. Loading and every other state show the
                // description and start button.
                val isInSession = state is RideSessionState.Joined
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorResource(R.color.colorBackgroundDark))
                        .padding(bottom = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // Close sets the sheet to hidden rather than removing the fragment.
                    ModalHeader(
                        onCloseClick = { setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN) },
                        title = stringResource(R.string.ride_session_title)
                    )
                    if (isInSession) {
                        // orEmpty turns a null userParticipantId into a non-null string before it
                        // reaches ParticipantsListItem.
                        val listItem = ParticipantsListItem(participants, rideSession.userParticipantId.orEmpty())
                        LazyRow(
                            modifier = Modifier.padding(horizontal = 16.dp),
                            horizontalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            // One row item per participant. Each index is drawn by calling
                            // listItem with it inside the row's item scope.
                            items(participants.size) { index -> with(listItem) { invoke(index) } }
                        }
                        SecondaryButton(
                            onClick = ::onShareClicked,
                            buttonType = ButtonType.NoIcon(R.string.share),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp)
                        )
                        SecondaryButton(
                            onClick = { viewModel.leaveRideSession() },
                            buttonType = ButtonType.NoIcon(R.string.leave_ride_session),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp),
                            isDestructive = true
                        )
                    } else {
                        Text(
                            text = stringResource(R.string.ride_session_description),
                            modifier = Modifier.padding(horizontal = 16.dp),
                            color = colorResource(R.color.textColor)
                        )
                        // Loading gives the start button its loading look. Any other non-joined
                        // state shows it normally.
                        PrimaryButton(
                            onClick = ::onStartSessionClicked,
                            buttonType = ButtonType.NoIcon(R.string.start_ride_session),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp),
                            buttonState = if (state is RideSessionState.Loading) PrimaryButtonState.LOADING else PrimaryButtonState.DEFAULT
                        )
                    }
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so recreating the view logs the experiment start again.
        MixpanelService.Event.Experiment.experimentStarted(
            context,
            viewModel.rideSessionExperimentName(),
            viewModel.rideSessionExperimentGroup()
        )
        // Joining or loading a session turns on the participant overview; see RideSessionStateEffect.
        viewLifecycleOwner.lifecycleScope.launch {
            // Launched in the view lifecycle scope, so collection stops when the view is
            // destroyed. A new effect is built and executed for each emitted state.
            viewModel.visualRideSessionState.collect { RideSessionStateEffect(it, this@RideSessionBottomSheetFragment).execute() }
        }
    }

    private fun onStartSessionClicked() {
        // The premium check returns early, so a blocked user never reaches startNewRideSession.
        if (viewModel.shouldPremiumBlockCreateSession()) {
            (activity as? ActivityCommunicator)?.navigateToPremium(PremiumPaywall.MAIN_MAP_RIDE_SESSION_CREATE)
            return
        }
        viewModel.startNewRideSession()
    }

    /** Offers the share sheet for an invite to the session, as the route screens share routes. */
    private fun onShareClicked() {
        // If the current session has no id, the elvis return leaves the method and no share sheet
        // appears.
        val fragment = ShareBottomSheetDialogFragment(RideSessionMediaModel(viewModel.currentRideSession.value.id ?: return), object : ShareBottomSheetClickListener {
            override fun onItemSelected(item: ShareItem, mediaModel: MediaModel) {
                // handleShare gets the activity plus a callback that opens ShareToFriendsFragment
                // full screen with slide animations. That callback also works only when the
                // activity implements ActivityCommunicator.
                ShareManager.handleShare(item, mediaModel, activity, {
                    (activity as? ActivityCommunicator)?.navigateFullscreen(ShareToFriendsFragment.newInstance(mediaModel), R.animator.slide_up, R.animator.slide_down)
                })
            }
        })
        fragment.show(requireActivity().supportFragmentManager, fragment.tag)
    }

    /** Hides the sheet once the overview ends or the session is left. */
    fun setupShouldHideObserving() {
        // Cancelling first means repeated calls never leave two collectors acting on the same
        // sheet.
        shouldHideJob?.cancel()
        shouldHideJob = viewLifecycleOwner.lifecycleScope.launch {
            // Runs in the view lifecycle scope, so destroying the view also ends this collection.
            viewModel.shouldHideBottomSheet.collect(BottomSheetHideCollector(this, this@RideSessionBottomSheetFragment))
        }
    }

    /**
     * Expanding and collapsing need no work. Only hiding has cleanup.
     */
    override fun onStateExpanded() {}

    override fun onStateCollapsed() {}

    /**
     * Stops the hide collection before turning participant overviewing off in the view model, so
     * that flow no longer acts on a sheet that is already hidden.
     */
    override fun onStateHidden() {
        shouldHideJob?.cancel()
        viewModel.setRideParticipantOverviewing(false)
    }
}
