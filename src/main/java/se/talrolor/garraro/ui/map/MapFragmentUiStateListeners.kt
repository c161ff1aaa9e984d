/*
 * Reacts to a UiState change by logging it, updating the fragment's UI on the activity's UI
 * thread, then launching the delayed perimeter setup on the main dispatcher.
 */
package se.talrolor.garraro.ui.map

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

internal suspend fun onUiStateChanged(
    fragment: MapFragment,
    state: UiState,
    scope: CoroutineScope
) {
    Timber.tag("TrackingStateMachine-UiState").d(state.name)

    fragment.activity?.runOnUiThread {
        // Skips the UI updates when the fragment has no view to update.
        if (fragment.view == null) {
            return@runOnUiThread
        }

        fragment.setupUi(state)

        // A null hazard-warnings setting counts as disabled.
        if (state == UiState.TRACKING && fragment.viewModel.hazardWarningsEnabled.value == true) {
            fragment.listenToShowingHazardWarning()
        } else {
            fragment.stopListenToShowingHazardWarning()
        }

        fragment.updateStatusBarColor()
    }

    // Runs even when the activity is null or the view check returned early.
    scope.launch(Dispatchers.Main) {
        startDelayedExplorerPerimetersSetup(fragment, 500L)
    }
}
