/*
 * Copies isLoading into showLoading, waiting 500 ms first only when it is true.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun mapPillLoadingDelay(
    isLoading: Boolean,
    showLoading: MutableState<Boolean>,
) {
    if (isLoading) {
        delay(500)
    }
    showLoading.value = isLoading
}
