/*
 * A factory that returns a fresh mutable Compose state, starting at false, on every call.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ShowLoadingStateInitializer : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
