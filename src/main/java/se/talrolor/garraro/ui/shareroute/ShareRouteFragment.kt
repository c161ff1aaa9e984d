/*
 * A Hilt entry-point fragment whose only member is a lazily created view model.
 */
package se.talrolor.garraro.ui.shareroute

import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ShareRouteFragment : Hilt_ShareRouteFragment() {
    private val viewModel: ShareRouteViewModel by viewModels()
}
