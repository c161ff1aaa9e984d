/*
 * A tracking-id handler that accepts any string and does nothing.
 */
package se.talrolor.garraro.ui.map

object EmptyTrackingIdHandler : (String) -> Unit {

    override fun invoke(it: String) = Unit
}
