/*
 * Shows a search bar, a "search here" pill button, explorer markers and a snackbar over the map,
 * inside a transparent full-screen Compose view. The view model supplies UI state, the current
 * search result and markers as flows. The composable reads them and sends clicks back to the view
 * model or, through the communicators, to the hosting activity. The communicators are taken from
 * the activity in onCreateView and must be set before the composition or later lifecycle callbacks
 * use them. After a resume or an orientation change, the fragment measures the explorer perimeters
 * and passes them to the view model, and it pops itself once the search result becomes null.
 */
package se.talrolor.garraro.ui.planroute

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.mapbox.maps.EdgeInsets
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.utils.getExplorerModePerimeters
import se.talrolor.garraro.data.utils.getSizeInDp
import se.talrolor.garraro.databinding.FullscreenTransparentComposeFragmentBinding
import se.talrolor.garraro.ui.common.BackPressHandler
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.components.Snackbar
import se.talrolor.garraro.ui.components.DynamicSearchBar
import se.talrolor.garraro.ui.components.ExplorerContainerView
import se.talrolor.garraro.ui.components.MapPillButton

@AndroidEntryPoint
class SearchResultFragment : Hilt_SearchResultFragment(), BackPressHandler {

  internal val viewModel by viewModels<SearchResultViewModel>()
  private lateinit var binding: FullscreenTransparentComposeFragmentBinding
  /**
   * Both lateinit communicators are assigned only when the activity implements the interface;
   * otherwise the first access, such as in onPause, throws UninitializedPropertyAccessException.
   */
  lateinit var activityCommunicator: TabActivityCommunicator
  lateinit var mapCommunicator: MapCommunicator

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View {
    binding = FullscreenTransparentComposeFragmentBinding.inflate(inflater, container, false)

    if (activity is TabActivityCommunicator)
      activityCommunicator = activity as TabActivityCommunicator
    if (activity is MapCommunicator) mapCommunicator = activity as MapCommunicator

    setupComposeView()
    return binding.root
  }

  override fun onResume() {
    super.onResume()
    // Short delay before the explorer perimeters are updated for the current orientation.
    viewLifecycleOwner.lifecycleScope.launch {
      // Runs in the view lifecycle scope, so the pending update is cancelled if the view is
      // destroyed within the 100 ms.
      delay(100)
      onOrientationChanged(resources.configuration.orientation)
    }
  }

  override fun onPause() {
    super.onPause()
    activityCommunicator.updateStatusBarColor(false)
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // Short delay before the explorer perimeters are updated for the new orientation.
    CoroutineScope(Dispatchers.Main).launch {
      // Uses newConfig.orientation from this change rather than re-reading resources, as onResume
      // does.
      delay(100)
      onOrientationChanged(newConfig.orientation)
    }
  }

  private fun onOrientationChanged(orientation: Int) {
    val isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE
    // post defers the measurement until the root view's queued work runs, so the binding's views
    // have their current sizes; context?.let skips it if the fragment is detached by then.
    binding.root.post {
      context?.let {
        // The constants passed here are in dp: a top padding of 8 and a landscape width of 300,
        // the same values SearchResultScreen applies to the search bar.
        viewModel.setupExplorerPerimeters(
          getExplorerModePerimeters(
            binding, it, isLandscape, SEARCH_PADDING_TOP, SEARCH_LANDSCAPE_WIDTH, SEARCH_HEIGHT
          )
        )
        // Called after the perimeters are stored, so the map reacts to the new values.
        mapCommunicator.onMapMove()
      }
    }
  }

  private fun setupComposeView() {
    binding.composeView.setContent {
      val uiState by viewModel.uiState.collectAsStateWithLifecycle()
      val searchResult by viewModel.searchResult.collectAsStateWithLifecycle()
      val markers by viewModel.explorerMarkers.collectAsStateWithLifecycle()
      val snackbarHostState = remember { SnackbarHostState() }

      // Keyed on searchResult, so it reruns on each change, including the first composition; a
      // null value at any point pops this fragment.
      LaunchedEffect(searchResult) {
        if (searchResult == null) {
          activityCommunicator.popStack()
        }
      }

      // Keyed on the message, so the same message set twice in a row does not relaunch; a new key
      // cancels the running effect.
      LaunchedEffect(uiState.snackBarMessage) { showSnackBarMessage(uiState, snackbarHostState) }

      // Children draw in order: markers at the bottom, the search UI above them, the snackbar on
      // top.
      Box(modifier = Modifier) {
        ExplorerContainerView(markers) { marker -> viewModel.onExplorerMarkerSelected(marker) }

        SearchResultScreen(
          uiState = uiState,
          onClick = {
            activityCommunicator.navigateFullscreen(
              SearchLocationFragment.newInstance(SearchLocationMode.MAP_SEARCH),
              R.animator.slide_up,
              R.animator.slide_down
            )
          },
          onClickClear = { viewModel.onSearchResultClear() },
          onClickSearchHere = { viewModel.onSearchHere() }
        )

        Snackbar(
          modifier = Modifier
            .align(Alignment.BottomCenter)
            .padding(16.dp),
          snackbarHostState = snackbarHostState
        )
      }
    }
  }

  /**
   * A null message returns without showing anything; showSnackbar suspends until the snackbar is
   * dismissed or the effect is cancelled.
   */
  private suspend fun showSnackBarMessage(uiState: SearchResultScreenUiState, snackbarHostState: SnackbarHostState) {
    val message = when (uiState.snackBarMessage) {
      SnackBarMessageType.GENERIC_ERROR -> getString(R.string.something_went_wrong)
      SnackBarMessageType.EMPTY_RESULT -> getString(R.string.no_search_results_here)
      null -> return
    }
    snackbarHostState.showSnackbar(message)
  }

  @Composable
  fun SearchResultScreen(
    uiState: SearchResultScreenUiState,
    onClick: () -> Unit,
    onClickClear: () -> Unit,
    onClickSearchHere: () -> Unit
  ) {
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    // Status bar colour follows visibility while shown; onPause resets it with false.
    LaunchedEffect(uiState.isHidden) {
      activityCommunicator.updateStatusBarColor(!uiState.isHidden)
    }

    Box(Modifier.fillMaxSize().systemBarsPadding()) {
      // The offset is minus the content height plus 60 dp, so the bottom 60 dp stay on screen; for
      // example, 200 px of content with 60 dp at 150 px starts at -50 px.
      AnimatedVisibility(
        modifier = Modifier.align(Alignment.TopCenter),
        visible = !uiState.isHidden,
        enter = slideInVertically(initialOffsetY = {
          -it + with(density) { 60.dp.roundToPx() }
        }),
        exit = slideOutVertically(targetOffsetY = {
          -it + with(density) { 60.dp.roundToPx() }
        })
      ) {
        Box(Modifier) {
          // Same slide, keeping 48 dp visible; the pill sits 64 dp down so it appears below the
          // search bar.
          AnimatedVisibility(
            modifier = Modifier
              .align(Alignment.TopCenter)
              .padding(top = 8.dp),
            visible = uiState.isSearchVisible,
            enter = slideInVertically(initialOffsetY = {
              -it + with(density) { 48.dp.roundToPx() }
            }),
            exit = slideOutVertically(targetOffsetY = {
              -it + with(density) { 48.dp.roundToPx() }
            })
          ) {
            MapPillButton(
              onClick = onClickSearchHere,
              defaultTitle = stringResource(R.string.search_here),
              loadingTitle = stringResource(R.string.searching),
              modifier = Modifier
                .padding(top = 64.dp)
                .align(Alignment.TopCenter),
              isLoading = uiState.isSearching
            )
          }

          // An empty title falls back to the main map placeholder; in landscape the bar is fixed
          // at 300 dp, matching SEARCH_LANDSCAPE_WIDTH.
          DynamicSearchBar(text = uiState.title.ifEmpty { stringResource(R.string.search_bar_main_map) },
                           onClick = onClick,
                           modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp).run {
                             if (isLandscape) {
                               this.width(300.dp)
                             } else this
                           },
                           iconRes = uiState.iconResourceId,
                           onClickClear = onClickClear)
        }
      }
    }
  }

  @DevicePreviews
  @Composable
  private fun SearchResultScreenPreview() {
    // Preview-only state; clicking the bar fills in a sample title so the filled layout can be
    // seen.
    val uiState = remember {
      mutableStateOf(
        SearchResultScreenUiState(
          isSearchVisible = true
        )
      )
    }
    SearchResultScreen(
      uiState = uiState.value,
      onClick = {
        uiState.value = uiState.value.copy(title = "Example Street 1, 000 00 Example City")
      },
      onClickClear = {},
      onClickSearchHere = {})
  }

  override fun onBackPress() {
    // Does not pop directly; popStack is called only from the searchResult effect once the result
    // is null.
    viewModel.onSearchResultClear()
  }

  companion object {

    /**
     * Values in dp that describe the search bar area to getExplorerModePerimeters; change them
     * together with the modifiers in SearchResultScreen.
     */
    private const val SEARCH_HEIGHT = 48
    private const val SEARCH_PADDING_TOP = 8
    private const val SEARCH_LANDSCAPE_WIDTH = 300

    fun newInstance() = SearchResultFragment()

    /**
     * Map padding for fitting a bounding box: 16 dp on every side in landscape, and in portrait a
     * 96 dp top with 16 dp on the other sides.
     */
    fun getSearchBoundingBoxInsets(context: Context, orientation: Int): EdgeInsets {
      val isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE
      val containerPadding = getSizeInDp(context, 16).toDouble() // In dp
      val top = getSizeInDp(context, 96).toDouble()

      // EdgeInsets takes top, left, bottom, right, so only the first argument differs between the
      // two branches.
      return if (isLandscape) EdgeInsets(
        containerPadding, containerPadding, containerPadding, containerPadding
      )
      else EdgeInsets(top, containerPadding, containerPadding, containerPadding)
    }
  }

  /**
   * Drives showSnackBarMessage, where each value maps to one string resource and null means no
   * message.
   */
  enum class SnackBarMessageType {
    GENERIC_ERROR, EMPTY_RESULT
  }
}
