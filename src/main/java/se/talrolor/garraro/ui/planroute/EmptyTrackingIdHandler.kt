package se.talrolor.garraro.ui.planroute

/**
 * Tracking ID handler that ignores the given ID.
 */
object EmptyTrackingIdHandler : (String) -> Unit {
    /**
     * Discards every ID, including an empty one; nothing is stored.
     */
    override fun invoke(it: String) {}
}
