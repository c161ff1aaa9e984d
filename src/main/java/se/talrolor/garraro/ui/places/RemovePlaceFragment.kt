/*
 * Shows a Compose screen where the rider picks one removal reason and sends it through
 * RemovePlaceViewModel. The place id comes from the arguments bundle that newInstance writes, and
 * the screen redraws from the ViewModel's reason and send state, collected with the lifecycle.
 * When the state turns SENT, the hosting activity, which must implement ActivityCommunicator,
 * shows a toast and pops this screen; FAILED shows a warning and leaves the form ready for another
 * try.
 */
package se.talrolor.garraro.ui.places

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import se.talrolor.garraro.R
import se.talrolor.garraro.ui.common.ActivityCommunicator

/** Suggests removing a place: the rider picks a reason and sends it. */
@AndroidEntryPoint
class RemovePlaceFragment : Hilt_RemovePlaceFragment() {
    /**
     * Scoped to this fragment and built by the Hilt factory from the base class, which supplies
     * the repository and dispatcher.
     */
    private val viewModel: RemovePlaceViewModel by viewModels()
    private lateinit var activityCommunicator: ActivityCommunicator

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // An unchecked cast: a host activity that does not implement ActivityCommunicator throws
        // ClassCastException here.
        activityCommunicator = activity as ActivityCommunicator
        // A missing id becomes an empty string, while requireArguments still throws if the
        // fragment has no arguments at all.
        val placeId = requireArguments().getString(PLACE_ID).orEmpty()
        return ComposeView(requireContext()).apply {
            setContent { RemovePlaceScreen(placeId) }
        }
    }

    @Composable
    private fun RemovePlaceScreen(placeId: String) {
        val reason by viewModel.reason.collectAsStateWithLifecycle()
        val sendState by viewModel.sendState.collectAsStateWithLifecycle()

        // Keyed on sendState, so the effect restarts on each change and only reacts when the new
        // state is SENT.
        LaunchedEffect(sendState) {
            if (sendState == SuggestPlaceViewModel.SendState.SENT) {
                activityCommunicator.showToast(getString(R.string.suggestion_sent))
                activityCommunicator.popStack()
            }
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.colorBackgroundDark))
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(R.string.remove_place_reason),
                    color = colorResource(R.color.textColor),
                    modifier = Modifier.weight(1f),
                )
                TextButton(onClick = { activityCommunicator.popStack() }) {
                    Text(stringResource(R.string.close))
                }
            }

            // One radio row per RemovalReason, in declaration order; the choice is held in the
            // ViewModel, so it survives recomposition and configuration changes.
            RemovePlaceViewModel.RemovalReason.entries.forEach { removalReason ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    RadioButton(
                        selected = reason == removalReason,
                        onClick = { viewModel.setReason(removalReason) },
                    )
                    Text(stringResource(removalReason.titleResourceId), color = colorResource(R.color.textColor))
                }
            }

            // FAILED stays until the next send, so the warning remains visible while the rider
            // retries.
            if (sendState == SuggestPlaceViewModel.SendState.FAILED) {
                Text(stringResource(R.string.suggestion_failed), color = colorResource(R.color.warning_banner_red_alert_color))
            }

            // Enabled only once a reason is picked and no request is running; send checks both
            // again, so a fast double tap still starts one request.
            Button(
                onClick = { viewModel.send(placeId) },
                enabled = reason != null && sendState != SuggestPlaceViewModel.SendState.SENDING,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(stringResource(R.string.send_suggestion))
            }
        }
    }

    companion object {
        /**
         * Bundle key shared by newInstance and onCreateView.
         */
        private const val PLACE_ID = "PLACE_ID"

        /**
         * Puts the id in the arguments, which survive recreation, so onCreateView reads the same
         * id after a configuration change.
         */
        fun newInstance(placeId: String) = RemovePlaceFragment().apply {
            arguments = Bundle().apply { putString(PLACE_ID, placeId) }
        }
    }
}
