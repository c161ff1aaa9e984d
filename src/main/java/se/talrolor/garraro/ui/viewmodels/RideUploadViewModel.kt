package se.talrolor.garraro.ui.viewmodels

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import se.talrolor.garraro.data.repositories.TrackedRidesRepository

/** Holds the repository that uploads saved rides' tracking files. */
@HiltViewModel
class RideUploadViewModel @Inject constructor(
    private val trackedRidesRepository: TrackedRidesRepository
) : ViewModel()
