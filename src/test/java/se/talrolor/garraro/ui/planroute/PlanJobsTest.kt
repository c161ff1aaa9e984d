package se.talrolor.garraro.ui.planroute

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.compose.ui.platform.compositionContext
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.time.Duration
import kotlinx.coroutines.tasks.await
import se.talrolor.garraro.data.onBackground
import org.robolectric.Shadows.shadowOf
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonParser
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import se.talrolor.garraro.AppRun
import se.talrolor.garraro.data.model.MapSearchResult
import se.talrolor.garraro.ui.map.MapFragment
import se.talrolor.garraro.ui.map.OpenMapSearch

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlanJobsTest {

    @Test
    fun searchAnAddressShowsItOnTheMapAndSearchesAgainHere() {
        AppRun().use { run ->
            run.backend.addresses += address("a1", "Storgatan", "Uppsala", 59.86, 17.64)
            run.backend.addresses += address("a2", "Storgatan", "Stockholm", 59.33, 18.06)
            val main = start(run)
            OpenMapSearch(main.find<MapFragment>())()
            run.idle()
            val search = main.find<SearchLocationFragment>()
            search.view!!.node { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString("Storgatan"))
            later(400)
            assertTrue(run.until(main) { search.view!!.text("Show all 2 results") != null })
            search.view!!.text("Show all 2 results")!!.click()
            assertTrue(run.until(main) { findAll(main.supportFragmentManager.fragments).any { it is SearchResultFragment } })
            val result = main.find<SearchResultFragment>()
            assertEquals("Storgatan", result.viewModel.uiState.value.title)
            assertTrue(main.searchResultManager.mapSearchResult.value is MapSearchResult.LocationResult)

            // The rider moves the map to Stockholm and searches there: the nearest result comes first.
            assertTrue(run.until(main) { main.searchResultManager.shouldMonitorMapMove })
            main.mapBoxMap.setCamera(CameraOptions.Builder().center(Point.fromLngLat(18.06, 59.33)).zoom(12.0).build())
            main.onViewportSettled(false)
            // The "search here" pill shows; its click asks the view model (the pill's own lambda).
            assertTrue(run.until(main) { result.viewModel.uiState.value.isSearchVisible })
            result.viewModel.onSearchHere()
            assertTrue(run.until(main) { firstResult(main) == "a2" })
            run.screenshot(main.window.decorView, "plan-search")
        }
    }

    private fun firstResult(main: se.talrolor.garraro.ui.main.MainActivity) =
        (main.searchResultManager.mapSearchResult.value as MapSearchResult.LocationResult).searchLocationResults.first().id

    private fun address(id: String, name: String, context: String, lat: Double, lon: Double) = JsonParser.parseString(
        """{"id":"$id","source":"address","name":"$name","locationContext":"$context","coordinate":{"lon":$lon,"lat":$lat},"bbox":""}"""
    ).asJsonObject
}

/**
 * MainActivity, with the remote-config URLs pointed at the backend stand-in again: the app's
 * config manager, made when the first screen is injected, sets its own defaults over AppRun's.
 */
fun start(run: AppRun) = run.startMain().also {
    val app = Thread.getDefaultUncaughtExceptionHandler()
    Thread.setDefaultUncaughtExceptionHandler { t, e -> e.printStackTrace(System.out); app?.uncaughtException(t, e) }
    onBackground { run.backend.pointRemoteConfigAt(FirebaseRemoteConfig.getInstance()).await() }
}

/** Waits until [done] holds, letting the main looper's clock run on for animations, frames and delays. */
fun AppRun.until(main: Activity, millis: Long = 10_000, done: () -> Boolean) =
    waitUntil(millis) { later(20); layout(main.window.decorView); done() }

/**
 * Compose measures what changed while drawing, and nothing draws under Robolectric: lay out
 * every Compose root as a frame would.
 */
fun layout(view: View?) {
    if (view is RootForTest) view.measureAndLayoutForTest()
    if (view is ViewGroup) (0 until view.childCount).forEach { layout(view.getChildAt(it)) }
}

/** Lets the main looper's clock run on by [millis], for the app's delays. */
fun later(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** The fragment of type [T] anywhere under this activity. */
inline fun <reified T : Fragment> FragmentActivity.find(): T = findAll(supportFragmentManager.fragments).filterIsInstance<T>().last()

fun findAll(fragments: List<Fragment>): List<Fragment> = fragments.flatMap { listOf(it) + findAll(it.childFragmentManager.fragments) }

/** Compose semantics nodes under a view. */
fun View.nodes(): List<SemanticsNode> = when {
    this is RootForTest -> generateSequence(listOf(semanticsOwner.unmergedRootSemanticsNode)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten().toList()
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).nodes() }
    else -> emptyList()
}

fun View.node(match: (SemanticsNode) -> Boolean) = nodes().first(match)

/** The node showing [text], or null. */
fun View.text(text: String) = nodes().firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }

/** Clicks the node or its nearest clickable parent. */
fun SemanticsNode.click() {
    var n: SemanticsNode? = this
    while (n != null && SemanticsActions.OnClick !in n.config) n = n.parent
    n!!.config[SemanticsActions.OnClick].action!!()
}
