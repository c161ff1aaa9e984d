package se.talrolor.garraro.ui.routes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import se.talrolor.garraro.R
import se.talrolor.garraro.data.extensions.setSafeOnClickListener

/**
 * Shown when there are no planned routes. On the user's own list it leads to the map to plan one;
 * on a profile it only says that there are none.
 */
class PlannedRoutePlaceholderFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.route_placeholder_fragment, container, false)
        view.requireViewById<TextView>(R.id.placeholder_text).setText(R.string.no_planned_routes)
        view.requireViewById<Button>(R.id.placeholder_button).apply {
            setText(R.string.plan_a_route)
            isVisible = !requireArguments().getBoolean(IS_ON_PROFILE_SCREEN)
            setSafeOnClickListener { (activity as? RoutePlaceholderFragment.OnFragmentInteractionListener)?.onFragmentInteraction() }
        }
        return view
    }

    companion object {
        private const val IS_ON_PROFILE_SCREEN = "IS_ON_PROFILE_SCREEN"

        fun newInstance(isOnProfileScreen: Boolean) = PlannedRoutePlaceholderFragment().apply {
            arguments = Bundle().apply { putBoolean(IS_ON_PROFILE_SCREEN, isOnProfileScreen) }
        }
    }
}
