/*
 * Extends ActivityCommunicator with what a tabbed activity offers its fragments: a bottom sheet
 * that can be opened, closed and observed, tab bar visibility and badges, tab switching, the
 * current root fragment and the status bar colour.
 */
package se.talrolor.garraro.ui.common

import com.google.android.material.bottomsheet.BottomSheetBehavior

import android.widget.FrameLayout

import kotlinx.coroutines.flow.StateFlow

import se.talrolor.garraro.ui.main.BottomSheetFragment

interface TabActivityCommunicator: ActivityCommunicator {

    val bottomSheetBehaviour: BottomSheetBehavior<FrameLayout>?
    fun shouldBlockAutoRecenter(): Boolean
    fun setIsBottomSheetOpen(isBottomSheetOpen: Boolean)
    
    fun getIsBottomSheetOpen(): StateFlow<Boolean>
    
    fun animateTabBarVisibility(shouldBeVisible: Boolean, withDelay: Boolean = true)
    fun openBottomSheet(bottomSheetFragment: BottomSheetFragment, showFullHeight: Boolean)
    fun updateTabBadgeAt(position: Int, number: Int)
    fun addBadgeToTabAt(position: Int)

    /**
     * The body is empty by default, so implementers may skip it and the call then does nothing.
     */
    fun setTab(index: Int) {}
    fun closeBottomSheet()

    fun goToSpecificRouteTab(routeTabIndex: Int)

    val currentRootFragment: RootFragment
    fun updateStatusBarColor(isNavigationFragment: Boolean = false)

}
