package se.talrolor.garraro.ui.planroute

import androidx.compose.runtime.MutableState

import kotlin.coroutines.Continuation

import kotlinx.coroutines.CoroutineScope

/**
 * Sets the tooltip visibility flag to true at once and returns Unit, never suspending, so the
 * continuation goes unused.
 */
internal class TooltipDelay(private val delayedVisibility: MutableState<Boolean>) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        delayedVisibility.value = true
        return Unit
    }
}
