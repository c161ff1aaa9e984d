/*
 * A Compose search screen whose text, results and matches come from SearchLocationViewModel's
 * state flows. Each keystroke goes to the view model, together with the activity's user position
 * when the activity can supply one. A tapped row goes through one of the two deliver overloads,
 * chosen by the mode read from the arguments bundle that newInstance builds, and then the screen
 * closes. While the view exists, the auto-recenter timer is held between a start-interaction and
 * an end-interaction transition.
 */
package se.talrolor.garraro.ui.planroute

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import se.talrolor.garraro.R
import se.talrolor.garraro.data.local.WaypointState
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateAction
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.FavoriteLocation
import se.talrolor.garraro.data.model.MapSearchResult
import se.talrolor.garraro.data.model.SearchLocationResult
import se.talrolor.garraro.hideKeyboard
import se.talrolor.garraro.ui.common.BackPressHandler
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.components.WeightStyle
import se.talrolor.garraro.ui.components.bodyTextStyle
import se.talrolor.garraro.ui.components.footnoteTextStyle

/**
 * Search for an address or place. In LIST_SEARCH the picked location goes back to the parent
 * screen for the waypoint at listIndex; in MAP_SEARCH it goes to the activity, which shows it on
 * the map. The user's own position can be picked too.
 */
@AndroidEntryPoint
class SearchLocationFragment : Hilt_SearchLocationFragment(), BackPressHandler {

    /**
     * Set by member injection before the view is created. onCreateView and onDestroyView use it as
     * a pair.
     */
    @Inject
    lateinit var autoRecenterTimerStateMachine: AutoRecenterTimerStateMachine

    /**
     * Scoped to this fragment, so the query and the results survive a configuration change but end
     * when the fragment is removed.
     */
    private val viewModel: SearchLocationViewModel by viewModels()

    /**
     * Read from the arguments on every access. A missing or unexpected value falls back to
     * MAP_SEARCH.
     */
    private val mode: SearchLocationMode
        get() = arguments?.getSerializable(MODE) as? SearchLocationMode ?: SearchLocationMode.MAP_SEARCH

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Matched by DID_END_INTERACTION in onDestroyView, so each view that is created sends
        // exactly one start and one end.
        autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_START_INTERACTION)
        return ComposeView(requireContext()).apply {
            setContent { SearchLocationScreen() }
        }
    }

    override fun onDestroyView() {
        // Sent before super so the transition happens while the fragment still holds its view.
        autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_END_INTERACTION)
        super.onDestroyView()
    }

    @Composable
    private fun SearchLocationScreen() {
        // Each flow is collected only while the lifecycle is at least STARTED, and every new value
        // recomposes the screen.
        val query by viewModel.query.collectAsStateWithLifecycle()
        val results by viewModel.searchResults.collectAsStateWithLifecycle()
        val places by viewModel.matchingPlaces.collectAsStateWithLifecycle()
        val segments by viewModel.matchingSegments.collectAsStateWithLifecycle()
        val isSearching by viewModel.isSearching.collectAsStateWithLifecycle()
        val hasSearchError by viewModel.hasSearchError.collectAsStateWithLifecycle()
        val isMapSearch = mode == SearchLocationMode.MAP_SEARCH
        // A missing address becomes an empty string. Both the placeholder and the pen badge then
        // treat it as "no address being edited".
        val pickerAddress = arguments?.getString(PICKER_ADDRESS).orEmpty()

        Column(
            Modifier
                .fillMaxSize()
                .background(colorResource(R.color.colorBackgroundDark))
                .systemBarsPadding()
        ) {
            Row(
                Modifier.padding(8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Closes without delivering anything, the same as a back press.
                Image(
                    painter = painterResource(R.drawable.cross),
                    contentDescription = stringResource(R.string.Cancel),
                    modifier = Modifier
                        .size(24.dp)
                        .clickable { close() }
                )
                // The position comes from the activity only when the activity is a
                // MapCommunicator. Otherwise it is null, and the view model falls back to the
                // route's first waypoint.
                TextField(
                    value = query,
                    onValueChange = { viewModel.onQueryChanged(it, mapCommunicator()?.getUserPosition()?.let(::Coordinate)) },
                    placeholder = { Text(pickerAddress.ifEmpty { stringResource(placeholderResource()) }) },
                    singleLine = true,
                    modifier = Modifier.weight(1f)
                )
                // The pen shows that the waypoint's current address is being changed.
                AnimatedVisibility(visible = pickerAddress.isNotEmpty() && query.isEmpty(), content = searchLocationEditPenBadge)
            }
            // Row order is: current location, the show-all row, places, segments, address results,
            // and finally the empty or error message.
            LazyColumn(Modifier.fillMaxWidth()) {
                item {
                    // Always the first row, in both modes, with no subtitle.
                    SearchRow(stringResource(R.string.current_location), null) {
                        if (isMapSearch) deliver(MapSearchResult.UserLocationResult)
                        else deliver(ListSearchResult.UserLocationResult)
                    }
                }
                // Shown only for more than one result. For example, three results give a "show all
                // 3" row that hands over the whole list, while a single result already has its own
                // row.
                if (isMapSearch && results.size > 1) {
                    item {
                        SearchRow(stringResource(R.string.show_all_results, results.size), query) {
                            deliver(MapSearchResult.LocationResult(true, results))
                        }
                    }
                }
                if (isMapSearch) {
                    // Places and segments get prefixed keys, because LazyColumn keys must be
                    // unique across the whole list.
                    items(places, key = { "place-${it.id}" }) { place ->
                        SearchRow(place.name, place.address) { deliver(MapSearchResult.PlaceResult(place)) }
                    }
                    items(segments, key = { "segment-${it.id}" }) { segment ->
                        SearchRow(segment.name, segment.description) { deliver(MapSearchResult.SegmentResult(segment)) }
                    }
                }
                // Listed in both modes. On the map each result is wrapped as a one-item list with
                // false, while the show-all row passes true.
                items(results, key = { it.id }) { result ->
                    SearchRow(result.name, result.locationContext) {
                        if (isMapSearch) deliver(MapSearchResult.LocationResult(false, listOf(result)))
                        else deliver(ListSearchResult.LocationResult(result))
                    }
                }
                // Shown only when a non-blank query has finished searching and all three lists are
                // empty. hasSearchError then chooses between the error text and the no-results
                // text.
                if (query.isNotBlank() && !isSearching && results.isEmpty() && places.isEmpty() && segments.isEmpty()) {
                    item {
                        Text(
                            text = stringResource(if (hasSearchError) R.string.something_went_wrong else R.string.no_search_results),
                            style = footnoteTextStyle(colorId = R.color.textSubtitleColor),
                            modifier = Modifier.padding(16.dp)
                        )
                    }
                }
            }
        }
    }

    /**
     * The whole row is tappable. The subtitle is left out when it is null or empty, and a divider
     * follows every row.
     */
    @Composable
    private fun SearchRow(title: String, subtitle: String?, onClick: () -> Unit) {
        Column(
            Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 12.dp)
        ) {
            Text(title, style = bodyTextStyle(WeightStyle.SEMI_BOLD, R.color.textColor))
            if (!subtitle.isNullOrEmpty()) {
                Text(subtitle, style = footnoteTextStyle(colorId = R.color.textSubtitleColor))
            }
        }
        HorizontalDivider(color = colorResource(R.color.divider_color))
    }

    /**
     * Checked in order. MAP_SEARCH wins first, then a user-position start state, then index 0. For
     * example, a DEFAULT state with pickerIndex 2 gives the stop placeholder.
     */
    private fun placeholderResource(): Int = when {
        mode == SearchLocationMode.MAP_SEARCH -> R.string.search_bar_main_map
        arguments?.getSerializable(PICKER_STATE) == WaypointState.USER_POSITION_START -> R.string.current_location
        arguments?.getInt(PICKER_INDEX) == 0 -> R.string.search_bar_itinerary_start
        else -> R.string.search_bar_itinerary_stop
    }

    /**
     * Null when the host activity does not implement MapCommunicator.
     */
    private fun mapCommunicator(): MapCommunicator? = activity as? MapCommunicator

    private fun deliver(result: ListSearchResult) {
        // newInstance stores LIST_INDEX only when listIndex is given, and getInt returns 0 for a
        // missing key, so a search created without an index reports 0.
        val listIndex = arguments?.getInt(LIST_INDEX) ?: 0
        (parentFragment as? ListSearchResultHandler)?.onListSearchResult(result, listIndex)
        // The parent gets the result before the pop. If the parent is not a
        // ListSearchResultHandler, the pick is dropped and the screen still closes.
        close()
    }

    private fun deliver(result: MapSearchResult) {
        // Closed first: the activity opens the result screen on the back stack, which a later pop would take off.
        close()
        (activity as? MapSearchResultHandler)?.onMapSearchResult(result)
    }

    private fun close() {
        // The keyboard is hidden before the pop so it does not stay open over the screen
        // underneath.
        hideKeyboard()
        parentFragmentManager.popBackStack()
    }

    /**
     * Back closes the screen without a result, like the cross icon.
     */
    override fun onBackPress() = close()

    /**
     * A when over these three cases is exhaustive for the handler.
     */
    sealed class ListSearchResult {
        data class FavoriteResult(val favoriteLocation: FavoriteLocation) : ListSearchResult()
        data class LocationResult(val searchLocationResult: SearchLocationResult) : ListSearchResult()
        object UserLocationResult : ListSearchResult()
    }

    /** The parent of a LIST_SEARCH takes the picked location for the waypoint at listIndex. */
    interface ListSearchResultHandler {
        /**
         * listIndex is the value given to newInstance, or 0 when none was given.
         */
        fun onListSearchResult(listSearchResult: ListSearchResult, listIndex: Int)
    }

    /** The activity of a MAP_SEARCH shows the picked result on the map. */
    interface MapSearchResultHandler {
        fun onMapSearchResult(mapSearchResult: MapSearchResult)
    }

    companion object {
        /**
         * Bundle keys written by newInstance and read by mode, placeholderResource, deliver and
         * the screen.
         */
        private const val MODE = "MODE"
        private const val LIST_INDEX = "LIST_INDEX"
        private const val PICKER_INDEX = "PICKER_INDEX"
        private const val PICKER_STATE = "PICKER_STATE"
        private const val PICKER_ADDRESS = "PICKER_ADDRESS"

        /**
         * Only mode is required. The default empty pickerAddress means no pen badge and the
         * standard placeholder, and the default pickerIndex 0 picks the start placeholder in list
         * mode.
         */
        fun newInstance(
            mode: SearchLocationMode,
            listIndex: Int? = null,
            pickerIndex: Int = 0,
            pickerState: WaypointState = WaypointState.DEFAULT,
            pickerAddress: String = ""
        ) = SearchLocationFragment().apply {
            arguments = Bundle().apply {
                putSerializable(MODE, mode)
                // Left out when null, so deliver falls back to 0.
                listIndex?.let { putInt(LIST_INDEX, it) }
                putInt(PICKER_INDEX, pickerIndex)
                putSerializable(PICKER_STATE, pickerState)
                putString(PICKER_ADDRESS, pickerAddress)
            }
        }
    }
}
