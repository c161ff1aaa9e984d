package se.talrolor.garraro.ui.map

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun mapPillLoadingDelay(
    it: Boolean,
    showLoadingState: MutableState<Boolean>,
) {
    // only show the loading state once loading has lasted a moment
    if (it) {
        delay(500L)
    }

    // Hiding happens at once; only showing waits the 500 ms.
    showLoadingState.value = it
}
