package se.talrolor.garraro.ui.map

import android.os.Bundle
import android.view.View
import se.talrolor.garraro.R
import se.talrolor.garraro.ui.common.RootFragment

/**
 * The map tab's root. It shows MapFragment first; the map screens then swap themselves for the
 * route preview, planning, round trip and navigation screens through replace and push.
 */
class MapRootFragment : RootFragment(R.id.map_root_container) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A restored root already holds its child, so only a fresh one gets the map.
        if (showingFragment == null) {
            replace(MapFragment.newInstance(), R.animator.none, R.animator.none)
        }
    }
}
