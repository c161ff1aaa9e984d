/*
 * Each call returns a new Boolean MutableState that starts at false, so callers never share one
 * instance.
 */
package se.talrolor.garraro.ui.map

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object MapPillLoadingStateFactory : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
