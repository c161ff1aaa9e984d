package se.talrolor.garraro.ui.routes

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import se.talrolor.garraro.data.managers.SharedPrefManager

/** The filter of the route lists, kept in the shared preferences. */
@HiltViewModel
class FilterRoutesViewModel @Inject constructor(
    private val sharedPrefManager: SharedPrefManager
) : ViewModel()
