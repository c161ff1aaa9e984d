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
 * returns to the previous child. A child given before the root is attached (the pager attaches its
 * pages later) is shown once the root's view exists.
 */
abstract class RootFragment(@IdRes private val containerId: Int) : Fragment() {

    private var pendingFragment: Fragment? = null

    /** The child shown now (before attachment, the one waiting to be shown), or null. */
    val showingFragment: Fragment?
        get() = if (isAdded) childFragmentManager.findFragmentById(containerId) else pendingFragment

    /** Subclasses with their own layout override this; it must hold a view with [containerId]. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        FragmentContainerView(inflater.context).apply { id = containerId }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Committed at once, so a subclass's onViewCreated already sees it as the showing child.
        pendingFragment?.let { fragment ->
            pendingFragment = null
            childFragmentManager.beginTransaction().replace(containerId, fragment).commitNowAllowingStateLoss()
        }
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
