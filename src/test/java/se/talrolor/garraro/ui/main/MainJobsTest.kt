/*
 * Tests MainActivity's WebView pages and its shell messages and back handling under Robolectric,
 * on an app started with AppRun.startMain. The web test never touches a network. It hands the
 * page's WebViewClient fake requests and a host-lookup error built by the helpers below, then
 * checks the activity's reaction. An app link is taken over and routed to a tab. A failed load
 * either closes the page with a toast or shows a Compose error overlay. The back-press test stacks
 * a full-screen page, a bottom sheet, the image viewer and the loading screen, then checks that
 * each press takes away one layer, in a fixed order, before the two-press exit.
 */
package se.talrolor.garraro.ui.main

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceError
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import se.talrolor.garraro.AppRun
import se.talrolor.garraro.R
import se.talrolor.garraro.ui.common.webview.WebViewFragment
import se.talrolor.garraro.ui.components.QrCodeData
import se.talrolor.garraro.ui.components.imageviewer.ImageViewerData
import se.talrolor.garraro.await
import se.talrolor.garraro.composeNodes
import se.talrolor.garraro.composeTexts
import se.talrolor.garraro.frames
import se.talrolor.garraro.freshComposeDispatcher

/** J4 web pages and J5 the shell's messages and back press, on MainActivity from the app's start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainJobsTest {
    @Before
    fun composeDispatcher() = freshComposeDispatcher()

    /**
     * Same lookup as fullScreen in the account tests: the fragment in the full-screen container,
     * or null.
     */
    private fun MainActivity.top() = supportFragmentManager.findFragmentById(R.id.full_screen_fragment_container)

    /** A page request as the WebView hands it to its client. */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        // Marked as a main-frame, gesture-driven GET, the shape a tapped link has.
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** The error a page that can't be reached reports. */
    private val hostLookup = object : WebResourceError() {
        // ERROR_HOST_LOOKUP is the platform's code for a failed host name lookup.
        override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
        override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
    }

    /**
     * requireView() throws until the fragment's view exists, so this is used only after frames
     * have run.
     */
    private fun WebViewFragment.webView() = requireView().findViewById<WebView>(R.id.web_view)

    @Test
    fun webPagesLoadCatchAppLinksAndShowErrors() {
        // The profile gives the user distanceUnit KILOMETER. The page request's
        // Garraro-Measurement-System header checked below should then read "Metric".
        AppRun(mapOf("firstName" to "Rider", "lastName" to "One", "distanceUnit" to "KILOMETER")).use { run ->
            val main = run.startMain()
            // A "started safety tracking" notification opens the tracked user's page.
            val tapped = Intent(main, MainActivity::class.java)
                .putExtra("notificationId", "u42").putExtra("notificationType", "userStartedSafetyTracking")
            // callActivityOnNewIntent delivers the intent to the running activity's onNewIntent
            // rather than starting a new activity.
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, tapped)
            run.frames()
            val page = main.top() as WebViewFragment
            val web = page.webView()
            // Awaited because the WebView loads only once the fragment's view is up. The URL ends
            // in the notification id "u42".
            assertTrue(run.await { shadowOf(web).lastLoadedUrl == "https://safetytracking.example/u42" })
            assertEquals("Metric", shadowOf(web).lastAdditionalHttpHeaders["Garraro-Measurement-System"])
            val client = shadowOf(web).webViewClient

            // An ordinary link loads in the page; an app link goes to the app instead.
            assertFalse(client.shouldOverrideUrlLoading(web, request("https://safetytracking.example/about")))
            assertTrue(client.shouldOverrideUrlLoading(web, request("garraro://tab?index=1")))
            run.frames()
            assertEquals(1, main.binding.viewPager.currentItem)
            assertNull(main.top())

            // A page that fails without custom errors closes with a toast.
            main.navigateFullscreen(WebViewFragment.newInstance("https://www.app.example/faq"), R.animator.slide_up, R.animator.slide_down)
            run.frames()
            val faq = main.top() as WebViewFragment
            // Waits for the load to start, so webView().url is set when the fake failing request
            // is built from it.
            assertTrue(run.await { shadowOf(faq.webView()).lastLoadedUrl != null })
            shadowOf(faq.webView()).webViewClient.onReceivedError(faq.webView(), request(faq.webView().url!!), hostLookup)
            run.frames()
            assertNull(main.top())
            assertEquals(main.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast())

            // With custom errors the overlay says what went wrong, and its close button leaves.
            main.navigateFullscreen(WebViewFragment.newInstance("https://www.app.example/paywall", showCustomErrors = true), R.animator.slide_up, R.animator.slide_down)
            run.frames()
            val paywall = main.top() as WebViewFragment
            assertTrue(run.await { shadowOf(paywall.webView()).lastLoadedUrl != null })
            shadowOf(paywall.webView()).webViewClient.onReceivedError(paywall.webView(), request(paywall.webView().url!!), hostLookup)
            val overlay = paywall.requireView().findViewById<View>(R.id.overlay)
            // Either text is accepted, since the overlay may show the general error or the
            // no-connection message.
            assertTrue(run.await { main.getString(R.string.uh_oh) in overlay.composeTexts() || main.getString(R.string.no_internet_connection) in overlay.composeTexts() })
            run.screenshot(overlay, "mainact-web-error")
            // The first clickable Compose node in the overlay is its close button. Its click
            // action is invoked directly instead of through touch events.
            overlay.composeNodes().first { it.config.contains(androidx.compose.ui.semantics.SemanticsActions.OnClick) }
                .config[androidx.compose.ui.semantics.SemanticsActions.OnClick].action!!.invoke()
            run.frames()
            assertNull(main.top())
        }
    }

    /** A bottom sheet as the map opens one. */
    class Sheet : BottomSheetFragment() {
        /**
         * A bare View is enough here. The test only checks whether the sheet is in the fragment
         * manager, so the state callbacks do nothing.
         */
        override fun onCreateView(i: android.view.LayoutInflater, c: android.view.ViewGroup?, b: android.os.Bundle?) = View(requireContext())
        override fun onStateExpanded() {}
        override fun onStateCollapsed() {}
        override fun onStateHidden() {}
    }

    @Test
    fun backPressGoesLoadingViewerSheetStackThenTwiceToExitAndMessagesShow() {
        AppRun().use { run ->
            val main = run.startMain()
            // A lambda, so each call reads the overlay's texts afresh and await can poll it.
            val texts = { main.binding.composeOverlay.composeTexts() }

            // Messages: error popup, toast, snackbar, QR dialog.
            main.showErrorPopup("Route not found")
            val popup = ShadowDialog.getLatestDialog()
            assertEquals("Route not found", popup.findViewById<TextView>(android.R.id.message).text.toString())
            popup.dismiss()
            // An empty message is replaced by the generic something_went_wrong text.
            main.showToast("")
            assertEquals(main.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast())
            main.showSnackbar("Saved")
            assertTrue(run.await { "Saved" in texts() })
            main.showQrCodeDialog(QrCodeData("Join my ride", "https://www.ride-share.example/ride-session/s1"))
            run.frames()
            // The QR dialog is checked through the qrCodeData state it is shown from.
            assertEquals(QrCodeData("Join my ride", "https://www.ride-share.example/ride-session/s1"), main.qrCodeData.value)

            // Loading swallows back; the image viewer, then a sheet, then the back stack take it in turn.
            main.navigateFullscreen(WebViewFragment.newInstance("https://www.app.example/faq"), R.animator.slide_up, R.animator.slide_down)
            run.frames()
            main.openBottomSheet(Sheet(), false)
            assertTrue(run.await { main.supportFragmentManager.fragments.any { it is Sheet } })
            main.showFullScreenImages(ImageViewerData(listOf(R.drawable.facepalm_error), 0))
            // Four layers are now open. From the top they are the loading screen, the image
            // viewer, the sheet and the web page.
            main.setLoading(true, "Loading")
            run.frames()
            // While loading shows, back is swallowed: the loading screen stays visible and the
            // viewer keeps its data.
            main.onBackPressed()
            assertTrue(main.binding.loadingScreen.root.visibility == View.VISIBLE && main.imageViewerData.value != null)
            main.setLoading(false, null)
            run.frames()
            // With loading off, the first press closes the image viewer and leaves the sheet open.
            main.onBackPressed()
            assertNull(main.imageViewerData.value)
            assertTrue(main.supportFragmentManager.fragments.any { it is Sheet })
            // The next press removes the sheet; the removal is awaited, and the web page is still
            // beneath it.
            main.onBackPressed()
            assertTrue(run.await { main.supportFragmentManager.fragments.none { it is Sheet } })
            assertTrue(main.top() is WebViewFragment)
            // The last layer, the web page, is popped from the back stack.
            main.onBackPressed()
            run.frames()
            assertNull(main.top())

            // At the root: the first press warns, the second leaves.
            main.onBackPressed()
            // At the root, the first press only shows the press_back_again toast.
            assertEquals(main.getString(R.string.press_back_again), ShadowToast.getTextOfLatestToast())
            assertFalse(main.isFinishing)
            main.onBackPressed()
            // A second press finishes the activity.
            assertTrue(main.isFinishing)
        }
    }
}
