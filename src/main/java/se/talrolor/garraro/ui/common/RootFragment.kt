package se.talrolor.garraro.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView

/**
 * The root of one tab: it shows one child fragment at a time in the container [containerId].
 * replace swaps the child; push adds the new child on the root's own back stack, so a back press
 * returns to the previous child.
 */
abstract class RootFragment(@IdRes private val containerId: Int) : Fragment() {

    /** The child shown now (before the root is attached, the one waiting to be shown), or null. */
    val showingFragment: Fragment?
        get() = if (isAdded) childFragmentManager.findFragmentById(containerId) else pendingFragment

    // A child asked for before the pager has attached this root; it is shown once the view exists.
    private var pendingFragment: Fragment? = null

    /** Subclasses with their own layout override this; it must hold a view with [containerId]. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        FragmentContainerView(inflater.context).apply { id = containerId }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pendingFragment?.let { childFragmentManager.beginTransaction().replace(containerId, it).commitNow() }
        pendingFragment = null
    }

    fun replace(fragment: Fragment, enterAnimation: Int, exitAnimation: Int) {
        if (!isAdded) {
            pendingFragment = fragment
            return
        }
        childFragmentManager.beginTransaction()
            .setCustomAnimations(enterAnimation, exitAnimation)
            .replace(containerId, fragment)
            .commitAllowingStateLoss()
    }

    fun push(fragment: Fragment, enterAnim: Int, exitAnim: Int) {
        if (!isAdded) {
            pendingFragment = fragment
            return
        }
        childFragmentManager.beginTransaction()
            .setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim)
            .replace(containerId, fragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /** True when a pushed child can be popped, so the root handles the back press itself. */
    open fun shouldInterceptOnBackPressed(): Boolean = childFragmentManager.backStackEntryCount > 0

    open fun onBackPressed() {
        childFragmentManager.popBackStack()
    }
}
