/*
 * Gives the location picker its map style by asking MapStyleManager for the current style URI with
 * the caller's context; it holds no state of its own.
 */
package se.talrolor.garraro.ui.places

import android.content.Context
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import se.talrolor.garraro.data.managers.MapStyleManager

@HiltViewModel
class EditPlaceMapLocationViewModel @Inject constructor(
    private val mapStyleManager: MapStyleManager,
) : ViewModel() {
    fun getMapStyleUri(context: Context): String = mapStyleManager.getCurrentMapStyleUri(context)
}
