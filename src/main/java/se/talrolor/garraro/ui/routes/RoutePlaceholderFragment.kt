package se.talrolor.garraro.ui.routes

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import se.talrolor.garraro.R
import se.talrolor.garraro.data.extensions.setSafeOnClickListener

/** Shown when the user has no tracked rides yet; its button leads to the map to start one. */
class RoutePlaceholderFragment : Fragment() {
    private var listener: OnFragmentInteractionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? OnFragmentInteractionListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.route_placeholder_fragment, container, false)
        view.requireViewById<TextView>(R.id.placeholder_text).setText(R.string.no_tracked_routes)
        view.requireViewById<Button>(R.id.placeholder_button).apply {
            setText(R.string.track_a_ride)
            setSafeOnClickListener { listener?.onFragmentInteraction() }
        }
        return view
    }

    /** The host leaves the lists for the map. */
    interface OnFragmentInteractionListener {
        fun onFragmentInteraction()
    }
}
