/*
 * Drives the startup-popup check by hand and asserts which popup it shows on each pass. The
 * outcome depends on the saved seen-popups set, the last premium-popup date and the Remote Config
 * info-popup entry. A single test shares one activity and one preference store across every step,
 * so the steps must run in order. First come the new-feature popups, one per pass. Next is the
 * monthly premium popup. Last is an info popup, which is shown ahead of premium only when its page
 * answers.
 */
package se.talrolor.garraro.ui.premium

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import se.talrolor.garraro.AppRun
import se.talrolor.garraro.R
import se.talrolor.garraro.data.managers.StartupPopupManager
import se.talrolor.garraro.data.onBackground
import se.talrolor.garraro.ui.main.InfoPopupFragment
import se.talrolor.garraro.ui.main.MainActivity
import se.talrolor.garraro.frames
import se.talrolor.garraro.texts

/** J30: 4 s after the start one popup shows, chosen by the rules and the saved "seen" state. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartupPopupsTest {
    /**
     * Looks only at the activity's top-level fragments; null means no fragment of type T is
     * attached, which the asserts use to prove nothing was shown.
     */
    private inline fun <reified T> MainActivity.top(): T? = supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull()

    /**
     * Replaces the defaults with every current value as a string plus the info-popup key, so other
     * keys keep their values across the replace; the task is awaited inside onBackground.
     */
    private fun setInfoPopup(value: String) = onBackground {
        val config = FirebaseRemoteConfig.getInstance()
        config.setDefaultsAsync(config.all.mapValues { it.value.asString() } + ("dynamicInformationPopUpData" to value)).await()
    }

    /** What MainActivity runs 4 s after each start. */
    private fun AppRun.restart(main: MainActivity) {
        // The 300 frames give a dialog or fragment started by the check time to appear before the
        // caller asserts.
        main.startupPopupManager.checkForPopupsToBeDisplayedOnActivity(main)
        frames(300)
    }

    private fun AppRun.alertTitle(): String? {
        // Returns null when there is no dialog or the latest one was dismissed; otherwise it
        // returns the first text in its window, taken as the title.
        frames(100)
        return ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.texts()?.firstOrNull()
    }

    @Test
    fun eachPopupShowsOnceByItsRules() = AppRun().use { run ->
        val main = run.startMain()
        val prefs = main.sharedPrefManager
        assertNull(run.alertTitle())
        // No dialog is up before this point; advancing 4_000 lets the activity's own delayed check
        // show the first popup.
        run.frames(4_000)
        // The first unseen new feature whose flag is on.
        assertEquals(main.getString(R.string.random_detours_new_feature_title), run.alertTitle())
        // Showing a feature popup records it as seen, which is why the next restart moves on to
        // the beeline popup.
        assertEquals(setOf("randomDetour"), prefs.getHasSeenPopups())
        ShadowDialog.getLatestDialog().dismiss()
        run.restart(main)
        assertEquals(main.getString(R.string.beeline_new_feature_title), run.alertTitle())
        ShadowDialog.getLatestDialog().dismiss()

        // All seen: the monthly premium popup, once a month.
        prefs.setHasSeenPopups(StartupPopupManager.newPopups.toSet())
        run.restart(main)
        assertTrue(run.waitUntil { main.top<PremiumPopupFragment>() != null })
        main.popStack()
        run.waitUntil { main.top<PremiumPopupFragment>() == null }
        // The premium date was just set to now, so an immediate second pass shows nothing.
        run.restart(main)
        assertNull(main.top<PremiumPopupFragment>())
        // 40 × 24 × 3600 × 1000 = 3 456 000 000 ms, past Int range, hence the Long; a date that
        // old is over a month back, so premium shows again.
        prefs.setLastPremiumPopupDate(System.currentTimeMillis() - 40L * 24 * 3600 * 1000)
        run.restart(main)
        assertTrue(run.waitUntil { main.top<PremiumPopupFragment>() != null })
        main.popStack()
        run.waitUntil { main.top<PremiumPopupFragment>() == null }

        // A new info popup comes first, if its page answers; then it is seen.
        prefs.setLastPremiumPopupDate(0)
        try {
            // The backend serves nothing at this path: neither the info popup nor premium opens on
            // this pass.
            setInfoPopup("""{"uid":"news-1","name":"News","url":"${run.backend.url}/nowhere"}""")
            run.restart(main)
            run.idle(1_000)
            assertNull(main.top<InfoPopupFragment>())
            assertNull(main.top<PremiumPopupFragment>())
            setInfoPopup("""{"uid":"news-1","name":"News","url":"${run.backend.url}/public/weather-maps.json"}""")
            run.restart(main)
            assertTrue(run.waitUntil { main.top<InfoPopupFragment>() != null })
            assertEquals("news-1", prefs.getLatestInfoPopupUid())
            main.popStack()
            run.waitUntil { main.top<InfoPopupFragment>() == null }
            // news-1 is now the latest uid, so it is not shown again and premium follows.
            run.restart(main)
            assertTrue(run.waitUntil { main.top<PremiumPopupFragment>() != null })
            assertNull(main.top<InfoPopupFragment>())
        } finally {
            // Runs even if an assert fails, so this entry does not reach later tests using the
            // same Remote Config instance.
            setInfoPopup("")
        }
    }
}
