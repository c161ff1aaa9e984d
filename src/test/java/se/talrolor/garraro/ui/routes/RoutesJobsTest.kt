/*
 * Provides fragment, text and dialog lookups shared by the routes tests, plus three tests that
 * seed Firestore and then drive the UI. Fragment lookups walk every nested fragment manager and
 * keep the last added fragment that has a view. Text lookups search the view tree depth first, and
 * row climbs from the matching text to its list row. The dialog helpers wait for a showing
 * AlertDialog and press its buttons. pause advances the main looper by a second between taps. The
 * tests list, open, report and hide a friend's routes; they view, rename and delete an own planned
 * route; and they copy and ride someone else's.
 */
package se.talrolor.garraro.ui.routes

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import java.time.Duration
import android.os.Looper
import se.talrolor.garraro.databinding.PlannedRouteDetailFragmentBinding
import se.talrolor.garraro.databinding.RouteDetailFragmentBinding
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.Timestamp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import se.talrolor.garraro.AppRun
import se.talrolor.garraro.R
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.model.PlannedRoute
import se.talrolor.garraro.data.local.WaypointModel
import com.mapbox.geojson.Point
import se.talrolor.garraro.ui.main.MainActivity
import se.talrolor.garraro.ui.report.ReportFragment

/** Every fragment the activity holds, children included. */
internal fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

/** The last added fragment of type [T] that is on screen. */
internal inline fun <reified T : Fragment> MainActivity.shown(): T? =
    supportFragmentManager.all().filterIsInstance<T>().lastOrNull { it.isAdded && it.view != null }

/**
 * The result of waitUntil is ignored here; shown is read again, and if it is still null after the
 * wait, the error names the missing type.
 */
internal inline fun <reified T : Fragment> AppRun.waitFor(main: MainActivity): T {
    waitUntil { main.shown<T>() != null }
    return main.shown<T>() ?: error("${T::class.simpleName} never showed")
}

/** The view under [this] that shows [text]. */
internal fun View.withText(text: String): View? = when {
    // Depth first, children in index order: with duplicate texts, the match inside the earlier
    // child wins.
    this is TextView && this.text.toString() == text -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
    else -> null
}

/** The row of a list under [root] that shows [text], once it is there. */
internal fun AppRun.row(root: () -> View, text: String): View {
    // root is a lambda so each check reads the current view; for example, a tab page not yet
    // created yields an empty View until it exists.
    waitUntil { root().withText(text) != null }
    var view = root().withText(text) ?: error("no row shows $text")
    // Climbs from the matching TextView to the direct child of a RecyclerView, the row that takes
    // clicks; if the text is not inside a RecyclerView, the climb reaches a non-View parent and
    // the cast throws.
    while (view.parent !is RecyclerView) view = view.parent as View
    return view
}

internal fun AppRun.latestAlert(): AlertDialog {
    // Only a showing AlertDialog counts; after a timeout, the cast below throws if the latest
    // dialog is another type.
    waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
    return ShadowDialog.getLatestDialog() as AlertDialog
}

/**
 * which is a DialogInterface.BUTTON_* constant; getButton returns null until the dialog is shown,
 * which latestAlert waits for.
 */
internal fun AlertDialog.press(which: Int) = getButton(which).performClick()

/** Lets a second pass, as a user does between taps (the app ignores taps closer than half a second). */
internal fun AppRun.pause() {
    // Moving the main looper's clock by 1 s clears the half-second tap guard; idle() then runs
    // whatever became due.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    idle()
}

/** J25: the routes tab lists tracked, friends' and planned routes and opens, reports, hides and deletes them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RoutesJobsTest {

    /**
     * Writes a public route straight to Firestore without awaiting the task; a distance of 42 000
     * m is 42 000 / 1609.344 ≈ 26.1, shown as "26 miles".
     */
    private fun seedRoute(id: String, name: String, userId: String) = FirestoreManager.routeCollection.document(id).set(
        mapOf("name" to name, "userId" to userId, "username" to "Anna", "privateRoute" to false, "distance" to 42_000.0, "duration" to 3_600.0)
    )

    @Test
    fun othersAndFriendsRoutesAreListedOpenedReportedAndHidden() {
        seedRoute("coast", "Coast run", "anna")
        seedRoute("forest", "Forest loop", "anna")
        AppRun().use { run ->
            FirestoreManager.getUserFriendRef(run.uid, "anna").set(mapOf("accepted" to true, "displayName" to "Anna", "friendsId" to "chat-anna"))
            val main = run.startMain()
            main.findViewById<View>(R.id.routeTab).performClick()
            val lists = run.waitFor<RoutesFragment>(main)
            lists.requireView().findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
            // Tab 1's page fragment carries the ViewPager2 tag "f1"; until that page exists, the
            // lookup searches an empty View.
            val friends = run.row({ lists.childFragmentManager.findFragmentByTag("f1")?.view ?: View(main) }, "Coast run")
            assertTrue(friends.findViewById<TextView>(R.id.route_info).text.startsWith("Anna · 26 miles"))
            lists.requireView().findViewById<TabLayout>(R.id.tabs).getTabAt(0)!!.select()
            // Tab 0 lists the same public route; its row opens the detail screen.
            run.row({ lists.requireView() }, "Coast run").performClick()

            val detail = run.waitFor<RouteDetailFragment>(main).requireView()
            assertNotNull(detail.withText("Coast run"))
            assertEquals("26 miles", DataBindingUtil.getBinding<RouteDetailFragmentBinding>(detail)!!.distance.value.text.toString())
            run.screenshot(main.window.decorView, "route-detail")
            // Waiting for the detail screen to close keeps the next long click on the list rather
            // than on the detail screen.
            detail.findViewById<View>(R.id.top_bar_dismiss_btn_container).performClick()
            run.waitUntil { main.shown<RouteDetailFragment>() == null }

            run.row({ lists.requireView() }, "Coast run").performLongClick()
            val menu = ShadowPopupMenu.getLatestPopupMenu()
            // Item 0 of the row's popup menu is the one that leads to ReportFragment.
            shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(0))
            run.waitFor<ReportFragment>(main)
            main.onBackPressed()

            run.row({ lists.requireView() }, "Forest loop").performLongClick()
            val hide = ShadowPopupMenu.getLatestPopupMenu()
            // Item 1 asks for confirmation; once confirmed, only Forest loop leaves the list.
            shadowOf(hide).onMenuItemClickListener.onMenuItemClick(hide.menu.getItem(1))
            run.latestAlert().press(DialogInterface.BUTTON_POSITIVE)
            assertTrue(run.waitUntil { lists.requireView().withText("Forest loop") == null })
            assertNotNull(lists.requireView().withText("Coast run"))
        }
    }

    @Test
    fun anOwnPlannedRouteIsViewedEditedAndDeleted() {
        AppRun().use { run ->
            val waypoints = arrayListOf(WaypointModel("Start", Point.fromLngLat(18.06, 59.33)), WaypointModel("End", Point.fromLngLat(18.10, 59.40)))
            // A distance of 12 000 is 12 000 / 1609.344 ≈ 7.46, shown as "7 miles" in the row
            // below.
            val route = PlannedRoute(userId = run.uid, name = "Island tour", distance = 12_000, duration = 900, created = Timestamp.now(), waypoints = waypoints)
            val doc = FirestoreManager.plannedRouteCollection.document("island")
            doc.set(route.getSaveData(false))
            val main = run.startMain()
            main.findViewById<View>(R.id.routeTab).performClick()
            val lists = run.waitFor<RoutesFragment>(main)
            // Tab 3 is the tab that lists this own planned route.
            lists.requireView().findViewById<TabLayout>(R.id.tabs).getTabAt(3)!!.select()
            val island = run.row({ lists.requireView() }, "Island tour")
            assertTrue(island.findViewById<TextView>(R.id.route_info).text.contains("7 miles"))
            island.performClick()

            val detail = run.waitFor<PlannedRouteDetailFragment>(main)
            val view = DataBindingUtil.getBinding<PlannedRouteDetailFragmentBinding>(detail.requireView())!!
            assertEquals("Island tour", view.topBarTitle.text.toString())
            run.screenshot(main.window.decorView, "planned-route-detail")

            // Menu item id 0 opens the editor as a nested PlannedRouteDetailFragment in the detail
            // screen's child manager.
            view.toolbar2.menu.performIdentifierAction(0, 0)
            run.waitUntil { detail.childFragmentManager.fragments.any { it is PlannedRouteDetailFragment && it.view != null } }
            // The last such child with a view is the editor just opened.
            val edit = DataBindingUtil.getBinding<PlannedRouteDetailFragmentBinding>(
                detail.childFragmentManager.fragments.last { it is PlannedRouteDetailFragment }.requireView()
            )!!
            edit.nameInput.editText.setText("Island tour by night")
            // Idling lets the text change reach its listeners before save is pressed.
            run.idle()
            edit.saveButton.root.performClick()
            // Each check issues a new get, so the wait ends once the saved name is stored.
            assertTrue(run.waitUntil { doc.get().result["name"] == "Island tour by night" })
            assertTrue(run.waitUntil { view.topBarTitle.text.toString() == "Island tour by night" })
            run.row({ lists.requireView() }, "Island tour by night")

            // The save tap was under half a second ago, so the app would otherwise ignore the next
            // action.
            run.pause()
            // Item id 2 deletes after confirmation; the document, the detail screen and the list
            // row must all go.
            view.toolbar2.menu.performIdentifierAction(2, 0)
            run.latestAlert().press(DialogInterface.BUTTON_POSITIVE)
            assertTrue(run.waitUntil { !doc.get().result.exists() })
            assertTrue(run.waitUntil { main.shown<PlannedRouteDetailFragment>() == null })
            assertTrue(run.waitUntil { lists.requireView().withText("Island tour by night") == null })
        }
    }

    @Test
    fun someoneElsesPlannedRouteIsCopiedAndRidden() {
        AppRun().use { run ->
            val waypoints = arrayListOf(WaypointModel("Start", Point.fromLngLat(18.06, 59.33)), WaypointModel("End", Point.fromLngLat(18.10, 59.40)))
            FirestoreManager.plannedRouteCollection.document("annas").set(
                PlannedRoute(userId = "anna", name = "Anna's loop", distance = 9_000, duration = 700, created = Timestamp.now(), waypoints = waypoints).getSaveData(false)
            )
            val main = run.startMain()
            main.navigateToPlannedRoute("annas")
            val view = DataBindingUtil.getBinding<PlannedRouteDetailFragmentBinding>(run.waitFor<PlannedRouteDetailFragment>(main).requireView())!!
            assertEquals("Anna's loop", view.topBarTitle.text.toString())

            view.saveAsCopyButton.root.performClick()
            run.latestAlert().press(DialogInterface.BUTTON_POSITIVE)
            // The copy is found by owner: a document owned by run.uid whose name ends in " copy".
            val mine = FirestoreManager.plannedRouteCollection.whereEqualTo("userId", run.uid)
            assertTrue(run.waitUntil { mine.get().result.any { it["name"] == "Anna's loop copy" } })

            view.rideButton.root.performClick()
            assertTrue(run.waitUntil { main.shown<PlannedRouteDetailFragment>() == null })
            // Riding closes the detail screen and leaves the view pager on page 2.
            assertEquals(2, main.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager).currentItem)
        }
    }
}
