/*
 * Shows a scrollable Compose form for suggesting a new place or an edit to an existing one, backed
 * by SuggestPlaceViewModel. Which of the two newInstance overloads built the fragment decides the
 * mode: a place id starts an edit, a coordinate a new place. Each field change goes straight to
 * the ViewModel, and the form redraws from its suggestion and send state flows. Moving the place
 * opens EditPlaceMapLocationFragment, whose pick comes back through the activity's fragment
 * manager and updates the location, and removal opens RemovePlaceFragment. A SENT state shows a
 * toast and pops the screen.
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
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
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.PlaceCategory
import se.talrolor.garraro.ui.common.ActivityCommunicator

/** Suggest a new place at a coordinate, or an edit, a move or the removal of an existing one. */
@AndroidEntryPoint
class SuggestPlaceFragment : Hilt_SuggestPlaceFragment() {
    /**
     * Built by Hilt's factory from the base class, and kept across configuration changes along
     * with the rider's edits.
     */
    private val viewModel: SuggestPlaceViewModel by viewModels()
    private lateinit var activityCommunicator: ActivityCommunicator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation, including after recreation; setup ignores calls once the
        // suggestion is no longer empty, so edits made before a configuration change are kept. A
        // value that is not a Coordinate becomes null through the safe cast.
        viewModel.setup(arguments?.getString(PLACE_ID), arguments?.getSerializable(COORDINATE) as? Coordinate)
        // The map screen hands back the moved location through the activity's fragment manager.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            EditPlaceMapLocationFragment.REQUEST_KEY,
            this,
        ) { _, result ->
            (result.getSerializable(EditPlaceMapLocationFragment.COORDINATE) as? Coordinate)?.let(viewModel::setLocation)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Unchecked cast: the host activity must implement ActivityCommunicator or this throws
        // ClassCastException.
        activityCommunicator = activity as ActivityCommunicator
        return ComposeView(requireContext()).apply {
            setContent { SuggestPlaceScreen() }
        }
    }

    @Composable
    private fun SuggestPlaceScreen() {
        val suggestion by viewModel.suggestion.collectAsStateWithLifecycle()
        val sendState by viewModel.sendState.collectAsStateWithLifecycle()

        // Restarts on each send state change and only acts on SENT, so showing the toast and
        // popping happens once per successful send.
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
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // isEdit reads the suggestion's place id, which only setup sets, since every
                // setter copies the suggestion and keeps the id.
                Text(
                    text = stringResource(if (viewModel.isEdit) R.string.suggest_an_edit else R.string.suggest_place),
                    color = colorResource(R.color.textColor),
                    modifier = Modifier.weight(1f),
                )
                TextButton(onClick = { activityCommunicator.popStack() }) {
                    Text(stringResource(R.string.close))
                }
            }

            // Null fields show as blank; each keystroke replaces the whole suggestion through the
            // ViewModel.
            OutlinedTextField(
                value = suggestion.name.orEmpty(),
                onValueChange = viewModel::setName,
                label = { Text(stringResource(R.string.place_name)) },
                modifier = Modifier.fillMaxWidth(),
            )

            Text(stringResource(R.string.place_category), color = colorResource(R.color.textColor))
            // One radio row per PlaceCategory, in declaration order; canSend needs one of them
            // chosen.
            PlaceCategory.entries.forEach { category ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    RadioButton(
                        selected = suggestion.category == category,
                        onClick = { viewModel.setCategory(category) },
                    )
                    Text(stringResource(category.titleResourceId), color = colorResource(R.color.textColor))
                }
            }

            OutlinedTextField(
                value = suggestion.address.orEmpty(),
                onValueChange = viewModel::setAddress,
                label = { Text(stringResource(R.string.place_address)) },
                modifier = Modifier.fillMaxWidth(),
            )
            OutlinedTextField(
                value = suggestion.description.orEmpty(),
                onValueChange = viewModel::setDescription,
                label = { Text(stringResource(R.string.place_description)) },
                modifier = Modifier.fillMaxWidth(),
            )
            OutlinedTextField(
                value = suggestion.website.orEmpty(),
                onValueChange = viewModel::setWebsite,
                label = { Text(stringResource(R.string.place_website)) },
                modifier = Modifier.fillMaxWidth(),
            )

            // Shown only when a location exists, either the coordinate a new place was opened with
            // or the location of the place the repository found; coordinates are rounded to five
            // decimals in the default locale.
            suggestion.location?.let { location ->
                Text(
                    text = "%.5f, %.5f".format(location.latitude, location.longitude),
                    color = colorResource(R.color.textSubtitleColor),
                )
                // Opens the map picker at the current location; the new point comes back through
                // the listener registered in onCreate.
                TextButton(onClick = {
                    activityCommunicator.navigateFullscreen(
                        EditPlaceMapLocationFragment.newInstance(location),
                        R.animator.slide_up,
                        R.animator.slide_down,
                    )
                }) {
                    Text(stringResource(R.string.move_place))
                }
            }

            // Removal is offered only for edits, since a new place has no id to remove.
            if (viewModel.isEdit) {
                // If the collected suggestion has no id, the elvis return ends the click without
                // navigating.
                TextButton(onClick = {
                    activityCommunicator.navigateFullscreen(
                        RemovePlaceFragment.newInstance(suggestion.placeId ?: return@TextButton),
                        R.animator.slide_up,
                        R.animator.slide_down,
                    )
                }) {
                    Text(stringResource(R.string.remove_place))
                }
            }

            // FAILED stays until the next send, and the filled-in fields are kept so the rider can
            // retry.
            if (sendState == SuggestPlaceViewModel.SendState.FAILED) {
                Text(stringResource(R.string.suggestion_failed), color = colorResource(R.color.warning_banner_red_alert_color))
            }

            // Disabled until canSend holds and while a send runs; a name of only spaces counts as
            // blank and keeps it disabled, and send repeats both checks.
            Button(
                onClick = viewModel::send,
                enabled = viewModel.canSend(suggestion) && sendState != SuggestPlaceViewModel.SendState.SENDING,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(stringResource(R.string.send_suggestion))
            }
        }
    }

    companion object {
        /**
         * Bundle keys; which one is present decides between an edit and a new place in onCreate.
         */
        private const val PLACE_ID = "PLACE_ID"
        private const val COORDINATE = "COORDINATE"

        /** A new place at the given coordinate. */
        fun newInstance(coordinate: Coordinate) = SuggestPlaceFragment().apply {
            // Sets only COORDINATE, so setup gets a null place id and builds a new suggestion at
            // this point.
            arguments = Bundle().apply { putSerializable(COORDINATE, coordinate) }
        }

        /** An edit of the place with the given id. */
        fun newInstance(placeId: String) = SuggestPlaceFragment().apply {
            // Sets only PLACE_ID, so the location comes from the repository's place and stays null
            // if there is no such place.
            arguments = Bundle().apply { putString(PLACE_ID, placeId) }
        }
    }
}
