package se.talrolor.garraro.ui.planroute

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import se.talrolor.garraro.R
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.databinding.PreviewRouteFragmentBinding

@AndroidEntryPoint
class PreviewRouteFragment : Fragment() {
    companion object {
        const val PREVIEW_ROUTE_BOTTOM_PAGE_TAG = "preview_route_bottom_page_tag"

        private const val CONFIRM_DIALOG_TAG = "transportation_picker_confirm_Dialog_tag"
        private const val CONFIRM_DIALOG_REQUEST_KEY = "confirm_dialog_request_key"
        private const val CONFIRM_PICK = "confirm_pick"
        const val ARG_TRIP_ID = "arg_trip_id"

        fun newInstance(): PreviewRouteFragment {
            return PreviewRouteFragment()
        }
    }

    private val viewModel: PreviewRouteViewModel by viewModels()

    private lateinit var binding: PreviewRouteFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding is inflated first because the setup calls below reference it.
        binding = PreviewRouteFragmentBinding.inflate(inflater, container, false)

        handleStatusBar()
        setupListeners()
        setupFragmentResultListener()
        observeRoutePreview()
        setupMapPillButtons()
        return binding.root
    }

    private fun setupMapPillButtons() {

        // Both containers get content, each with its own offset for portrait or landscape.
        binding.mapPillButtonContainer.setContent {
            MapPillButtonContent(Modifier.padding(top = 144.dp))
        }
        binding.mapPillButtonContainerLandscape.setContent {
            MapPillButtonContent(Modifier.padding(start = 316.dp, top = 16.dp, end = 56.dp))
        }
    }

    @Composable
    private fun MapPillButtonContent(modifier: Modifier) {
        val density = LocalDensity.current
        val routePreviewType = viewModel.routePreviewType.collectAsStateWithLifecycle()
        val routePreviewState = viewModel.routePreviewState.collectAsStateWithLifecycle()

        val isRoundTrip = routePreviewType.value == TripPlannerManager.RoutePreviewType.ROUND_TRIP
        // Idle counts as loading, so a spinner is shown before the first fetch starts.
        val isLoading =
            routePreviewState.value == TripPlannerManager.RoutePreviewState.Loading ||
                routePreviewState.value == TripPlannerManager.RoutePreviewState.Idle

        // Saved across configuration changes, so a rotation during the delay does not hide the
        // pill early.
        var showLoading by rememberSaveable { mutableStateOf(false) }

        // Keeps the pill open for 1500 ms after loading ends, so a result or error pill is seen
        // before it slides out. Relaunching on each change of isLoading cancels a pending delay
        // when loading starts again.
        LaunchedEffect(isLoading) {
            if (isLoading) {
                showLoading = true
            } else {
                delay(1500L)
                showLoading = false
            }
        }

        // Pads by the top system bar inset so the pill sits below the status bar. The caller's
        // modifier adds its offset inside this.
        Box(modifier = Modifier.padding(WindowInsets.systemBars.only(WindowInsetsSides.Top).asPaddingValues())) {
            // A round trip keeps the pill shown regardless of loading. Otherwise it is shown only
            // while loading and for the delay after it.
            AnimatedVisibility(
                visible = isRoundTrip || showLoading,
                modifier = modifier.align(alignment = Alignment.TopCenter),
                enter = slideInVertically(
                    animationSpec = tween(durationMillis = 400),
                    initialOffsetY = { with(density) { -400.dp.roundToPx() } },
                ),
                exit = slideOutVertically(
                    animationSpec = tween(durationMillis = 400),
                    targetOffsetY = { with(density) { -400.dp.roundToPx() } }
                )
            ) {
                // Round trip takes precedence over the loading spinner and every result state.
                if (isRoundTrip) {
                    MapPillButton(
                        icon = R.drawable.ic_repeat_24,
                        text = getString(R.string.round_trip_label),
                        textColor = Color.Black,
                        containerColor = Purple,
                    )
                } else if (isLoading) {
                    MapPillButton(
                        showProgress = true,
                        progressColor = Color.Black
                    )
                } else {
                    // States not listed fall to the empty branch and render nothing inside the
                    // pill.
                    when (viewModel.routePreviewState.value) {
                        TripPlannerManager.RoutePreviewState.Failed.SameLocation -> {
                            MapPillButton(
                                icon = R.drawable.ic_error_black_24dp,
                                iconColor = Color.Black,
                                text = getString(R.string.same_source_and_destination),
                                textColor = Color.Black
                            )
                        }

                        is TripPlannerManager.RoutePreviewState.Fetched -> {
                            // A fetched route shows only the bus icon, with no text.
                            MapPillButton(
                                icon = R.drawable.bus,
                                iconColor = Color.Black
                            )
                        }

                        TripPlannerManager.RoutePreviewState.Failed.NoEndLocation,
                        TripPlannerManager.RoutePreviewState.Failed.NoStartLocation,
                        TripPlannerManager.RoutePreviewState.Failed.OutSideOfSmakland -> {
                            MapPillButton(
                                icon = R.drawable.ic_error_black_24dp,
                                iconColor = Color.Black,
                                text = getString(R.string.failed_to_prev_route),
                                textColor = Color.Black
                            )
                        }

                        else -> {
                        }
                    }
                }
            }
        }
    }
}
