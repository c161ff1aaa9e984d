package se.talrolor.garraro.ui.map

import android.os.Bundle
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.databinding.MapFragmentBinding

@AndroidEntryPoint
class MapFragment : Hilt_MapFragment() {

    companion object {
        fun newInstance(startTrackingOnLaunch: Boolean = false): MapFragment {
            val mapFragment = MapFragment()
            val args = Bundle().apply {
                // The flag goes into arguments rather than a field so it survives the system
                // recreating the fragment.
                putBoolean("START_TRACKING", startTrackingOnLaunch)
            }
            mapFragment.arguments = args
            return mapFragment
        }
    }

    lateinit var binding: MapFragmentBinding

    private fun setupMapPillButtons() {
        binding.mapPillButtonContainer.setContent { MapPillLoadingButton(isLandscape = false) }
        binding.mapPillButtonContainerLandscape.setContent { MapPillLoadingButton(isLandscape = true) }
    }

    @Composable
    fun MapPillLoadingButton(isLandscape: Boolean) {
        val density = LocalDensity.current

        val loadingState by viewModel.routePreviewState.collectAsStateWithLifecycle()

        // Any state other than Loading hides the pill.
        val isLoading = loadingState == TripPlannerManager.RoutePreviewState.Loading
        var isButtonShowing by rememberSaveable { mutableStateOf(false) }

        // In landscape the pill slides in from behind the status bar
        val startOffset = if (isLandscape)
            // Height is in pixels, the unit the slide offset lambdas take. It is negated below so
            // the pill starts above its resting place.
            WindowInsets.systemBars.only(WindowInsetsSides.Top).getTop(density)
        else
            0

        // Visibility follows loading only through this effect, so a saved value restored after
        // recreation is replaced by the current state on first composition.
        LaunchedEffect(isLoading) {
            isButtonShowing = isLoading
        }

        Box(contentAlignment = Alignment.TopStart) {
            // Both transitions share the 400 ms tween and offset, so the pill leaves along the
            // path it came in.
            AnimatedVisibility(
                visible = isButtonShowing,
                modifier = Modifier.align(Alignment.TopCenter).padding(top = if (isLandscape) 16.dp else 56.dp),
                enter = slideInVertically(animationSpec = tween(durationMillis = 400)) { -startOffset },
                exit =  slideOutVertically(animationSpec = tween(durationMillis = 400)) { -startOffset }
            ) {
                if (isLoading) {
                    CircularProgressIndicator()
                }
            }
        }
    }

}
