/*
 * Builds the re-ride page address from the owner's route id and opens it in a modal web view with
 * a loading indicator, sliding it up over the screen and down on close.
 */
package se.talrolor.garraro.ui.routes

import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.Screen
import se.talrolor.garraro.ui.common.webview.WebViewFragment

/**
 * Opens the re-ride web page of the current route in fullscreen.
 */
internal class ReRideFullscreenAction(private val owner: RouteDetailFragment) : () -> Unit {
    override fun invoke() {
        // The route is read when the action is invoked, not when it is constructed.
        val routeId = owner.route.id
        val url = "https://re-ride.routeapp.example/re-ride/$routeId"
        val fullscreenFragment = WebViewFragment.newInstance(
            url = url,
            showLoading = true,
            isModal = true,
            screen = Screen.RE_RIDE
        )
        owner.activityCommunicator.navigateFullscreen(
            fullscreenFragment,
            R.animator.slide_up,
            R.animator.slide_down
        )
    }
}
