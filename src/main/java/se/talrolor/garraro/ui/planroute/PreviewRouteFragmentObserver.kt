/*
 * Adapts a plain Kotlin function into a LiveData Observer that passes each value to it, with
 * equality and hash taken from the wrapped function rather than from the wrapper.
 */
package se.talrolor.garraro.ui.planroute

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class PreviewRouteFragmentObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    /**
     * Two wrappers around the same function instance compare equal.
     */
    override fun equals(other: Any?) =
        other is Observer<*> &&
                other is FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate()

    override fun getFunctionDelegate(): Function<*> = function as Function<*>
    override fun hashCode() = getFunctionDelegate().hashCode()

    override fun onChanged(value: Any?) = function(value)
}
