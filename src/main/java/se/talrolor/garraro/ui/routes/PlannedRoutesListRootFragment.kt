/*
 * Shows either a placeholder or a list of planned routes inside its container, depending on
 * whether the activity-scoped FirestoreViewModel returns any routes for the user. The user id and
 * profile-screen flag come from the fragment arguments read in onCreate, and each is handed to the
 * child it is shown with. Scroll requests from the host are passed down to any child that
 * implements ScrollController.
 */
package se.talrolor.garraro.ui.routes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import se.talrolor.garraro.R
import se.talrolor.garraro.data.utils.FirestoreViewModel
import se.talrolor.garraro.databinding.FragmentRouteRootBinding
import se.talrolor.garraro.ui.common.ScrollController

class PlannedRoutesListRootFragment : Fragment(), ScrollController {

    private lateinit var binding: FragmentRouteRootBinding
    private val firestoreViewModel: FirestoreViewModel by activityViewModels()
    
    /**
     * Stays null when no user id was supplied, and is passed unchanged to the view model query and
     * the list fragment.
     */
    private var userId: String? = null
    
    private var isOnProfileScreen: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            userId = it.getString("USER_ID")
            isOnProfileScreen = it.getBoolean(IS_ON_PROFILE_SCREEN)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRouteRootBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Children that do not implement ScrollController are skipped; before any child is added, the
     * call does nothing.
     */
    override fun setScrollEnabled(enabled: Boolean, event: MotionEvent?) {
        childFragmentManager.fragments.forEach { fragment ->
            if (fragment is ScrollController) {
                fragment.setScrollEnabled(enabled, event)
            }
        }
    }
    
    private fun showFragment(targetFragment: Fragment) {
        // Does nothing unless the fragment is attached to its host.
        if (isAdded) {
            binding.container.visibility = View.VISIBLE
            // Because replace removes whatever child is showing, only one child remains after each
            // result; commitAllowingStateLoss lets this run after state is saved, but the change
            // can be lost on restore.
            childFragmentManager.beginTransaction()
                .replace(R.id.container, targetFragment)
                .commitAllowingStateLoss()
        }
    }
    
    private fun showPlaceholderFragment() {
        showFragment(PlannedRoutePlaceholderFragment.newInstance(isOnProfileScreen))
    }
    
    private fun showListFragment() {
        showFragment(PlannedRoutesListFragment.newInstance(userId))
    }
    
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Each emission swaps the child, so an empty result shows the placeholder and a later
        // non-empty one replaces it with the list.
        firestoreViewModel.getUserPlannedRoutes(userId).observe(viewLifecycleOwner) { result ->
            if (result.isNullOrEmpty()) {
                showPlaceholderFragment()
            } else {
                showListFragment()
            }
        }
    }

    companion object {
        private const val IS_ON_PROFILE_SCREEN = "IS_ON_PROFILE_SCREEN"
        @JvmStatic
        fun newInstance(userId: String? = null, isOnProfileScreen: Boolean = false) =
            PlannedRoutesListRootFragment().apply {
                arguments = Bundle().apply {
                    // This key must match the literal read back in onCreate.
                    putString("USER_ID", userId)
                    putBoolean(IS_ON_PROFILE_SCREEN, isOnProfileScreen)
                }
            }
    }

}
