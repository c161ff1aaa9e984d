/*
 * A Hilt view model whose injected constructor takes a map style manager and keeps it as a private
 * property.
 */
package se.talrolor.garraro.ui.shareroute

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import se.talrolor.garraro.data.managers.MapStyleManager

@HiltViewModel
class ShareRouteViewModel @Inject constructor(
    private val mapStyleManager: MapStyleManager
) : ViewModel()
