/*
 * Shows one selected route leg in a bottom sheet whose Compose content sits inside a view-binding
 * host, and lets the user generate, reroll and accept random detours for that leg. onCreateView
 * takes the map and activity communicators from the host activity, forces the sheet expanded,
 * starts watching the selected leg id, and then sets the Compose content, which reads those
 * communicators. The composable draws from the view model's uiState and selectedRouteLeg flows. It
 * fits the map camera to the chosen leg or to all detour legs, and shows detour errors as
 * snackbars. Camera fitting keeps its memory between effect runs in two fragment fields. Hiding
 * the sheet and destroying its view both report to the view model through onSheetHidden.
 */
package se.talrolor.garraro.ui.planroute

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mapbox.geojson.utils.PolylineUtils
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.managers.RandomDetourError
import se.talrolor.garraro.data.managers.RandomDetourLoadingState
import se.talrolor.garraro.data.model.RouteLeg
import se.talrolor.garraro.databinding.FullWidthComposeFragmentBinding
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.components.ButtonType
import se.talrolor.garraro.ui.components.ModalHeader
import se.talrolor.garraro.ui.components.PrimaryButton
import se.talrolor.garraro.ui.components.PrimaryButtonState
import se.talrolor.garraro.ui.components.SecondaryButton
import se.talrolor.garraro.ui.components.SecondaryButtonState
import se.talrolor.garraro.ui.components.WeightStyle
import se.talrolor.garraro.ui.components.bodyTextStyle

@AndroidEntryPoint
class RouteLegBottomSheetFragment : Hilt_RouteLegBottomSheetFragment() {

    /**
     * Created in onCreateView; its root is the returned view and its composeView hosts the whole
     * sheet UI.
     */
    private lateinit var binding: FullWidthComposeFragmentBinding
    private val viewModel: RouteLegBottomSheetViewModel by viewModels()
    private lateinit var mapCommunicator: MapCommunicator
    private lateinit var activityCommunicator: ActivityCommunicator
    /**
     * The leg the camera was last fitted to. It is cleared when detour loading starts, so the
     * first fit after loading always runs.
     */
    private var latestCameraFittedLeg: RouteLeg? = null
    /**
     * True by default. It turns false while detours load, so the single fit that follows loading
     * animates slowly, and it is set back to true right after that fit.
     */
    private var fastAnimation = true

    companion object {
        /**
         * Takes no arguments: all sheet content comes from the view model, not from fragment
         * arguments.
         */
        fun newInstance(): RouteLegBottomSheetFragment {
            return RouteLegBottomSheetFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FullWidthComposeFragmentBinding.inflate(inflater, container, false)

        // The host activity must implement both interfaces. The composable and the error effect
        // read these lateinit fields, and reading one that was never assigned throws.
        if (activity is MapCommunicator) {
            mapCommunicator = activity as MapCommunicator
        }

        if (activity is ActivityCommunicator) {
            activityCommunicator = activity as ActivityCommunicator
        }

        // With skipCollapsed set, dragging the sheet down goes straight from expanded to hidden.
        // If the behavior is still null here, these calls do nothing, which is why the posted
        // block below repeats them.
        getBottomSheetBehavior()?.skipCollapsed = true
        setBottomSheetState(BottomSheetBehavior.STATE_EXPANDED)
        setupDismissObserving()
        setupComposeView()
        
        // Ensure the expanded state after the view is created
        binding.root.post {
            getBottomSheetBehavior()?.skipCollapsed = true
            setBottomSheetState(BottomSheetBehavior.STATE_EXPANDED)
        }
        
        return binding.root
    }

    /**
     * Only a null id hides the sheet. Non-null ids are ignored here and are handled by the Compose
     * content instead.
     */
    private fun setupDismissObserving() {
        // Observe the selected leg id to dismiss bottom sheet when it becomes null
        lifecycleScope.launch {
            // This is launched on the fragment's lifecycleScope, so it keeps collecting for the
            // fragment's lifetime, not just the view's.
            viewModel.selectedLegId.collectLatest { selectedLegId ->
                if (selectedLegId == null) {
                    setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN)
                }
            }
        }
    }

    private fun setupComposeView() {
        binding.composeView.setContent {
            RouteLegBottomSheet()
        }
    }

    @Composable
    private fun RouteLegBottomSheet() {
        val uiState = viewModel.uiState.collectAsStateWithLifecycle()
        val selectedLeg = viewModel.selectedRouteLeg.collectAsStateWithLifecycle(initialValue = null)
        // This is a plain call, not state, so the value only refreshes when this composable
        // recomposes for some other reason.
        val isInNavigation = mapCommunicator.getIsInNavigation()
        val configuration = LocalConfiguration.current
        // Landscape adds 16dp around the sheet; portrait uses the full width.
        val columnPadding = if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            16.dp
        } else {
            0.dp
        }

        val randomDetourLoadingState = uiState.value.randomDetourState
        // Non-null only while the load state is an Error, and it serves as the key of the snackbar
        // effect below.
        val randomDetourErrorState = randomDetourLoadingState as? RandomDetourLoadingState.Error
        val isRandomDetourLoading  = uiState.value.randomDetourState == RandomDetourLoadingState.Loading

        // The analytics event fires each time the selected leg changes to a non-null value.
        LaunchedEffect(selectedLeg.value) {
            if (selectedLeg.value != null) {
                MixpanelService.Event.RandomDetours.routeLegSelected(context)
            }
        }

        // Example: tapping Random detours sets Loading, so fastAnimation becomes false and the
        // fitted leg is cleared. When loading ends with a detour leg selected, the fit covers
        // every detour polyline slowly and records that leg. Selecting another detour leg
        // afterwards finds the recorded leg in the detour list and leaves the camera alone.
        // Selecting a normal leg fits only its own polyline, animated fast.
        LaunchedEffect(selectedLeg.value, isRandomDetourLoading) {
            if (isRandomDetourLoading) {
                fastAnimation = false
                latestCameraFittedLeg = null
            } else {
                // With no leg selected, nothing is fitted.
                val leg = selectedLeg.value ?: return@LaunchedEffect
                val randomDetourLegs = viewModel.randomDetours.value.flatMap { it.detourLegs }
                val isRandomDetourLeg = randomDetourLegs.isNotEmpty() && randomDetourLegs.any { it.id == leg.id }
                val lineToBeFitted = if (isRandomDetourLeg) {
                    // If the camera has already been fitted to the random detours, do nothing
                    if (randomDetourLegs.any { it == latestCameraFittedLeg }) {
                        return@LaunchedEffect
                    }
                    // All detour legs are decoded and concatenated into one point list, so the
                    // camera frames every detour together rather than just the tapped one.
                    randomDetourLegs.map {
                        it.polyline
                    }.flatMap {
                        // Precision 6 decodes coordinates encoded with six decimal places.
                        PolylineUtils.decode(it, 6)
                    }
                } else {
                    PolylineUtils.decode(leg.polyline, 6)
                }
                mapCommunicator.fitCameraToRoute(ArrayList(lineToBeFitted), true, fastAnimation)
                latestCameraFittedLeg = leg
                fastAnimation = true
            }
        }

        // Observe random detour error and display snackbar
        LaunchedEffect(randomDetourErrorState) {
            randomDetourErrorState?.let { errorState ->
                val errorMessage = when (errorState.error) {
                    RandomDetourError.GENERAL ->
                        getString(R.string.detour_generation_error)
                    RandomDetourError.CONNECTIVITY ->
                        getString(R.string.no_connection_error_try_again)
                    RandomDetourError.ROUTE_LEG_TOO_SHORT ->
                        getString(R.string.detour_leg_too_short_error)
                    RandomDetourError.ROUTE_LEG_TOO_LONG ->
                        getString(R.string.detour_leg_too_long_error)
                }
                activityCommunicator.showSnackbar(errorMessage)
                // The error is consumed right after its snackbar is shown.
                viewModel.clearRandomDetourError()
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(columnPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ModalHeader(
                onCloseClick = { setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN) },
                title = stringResource(id = R.string.route_leg),
                waypointsText = uiState.value.legWaypointsText
            )

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(id = R.color.colorBackgroundDark))
                    .padding(16.dp)
                    .padding(WindowInsets.systemBars.only(WindowInsetsSides.Bottom + WindowInsetsSides.Horizontal).asPaddingValues()),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                val color = colorResource(id = R.color.textSubtitleColor)
                // Example: distanceValue 12.3 with a km unit gives "(12.3 km)". With durationText
                // "25 min", fullText is "25 min (12.3 km)", startIndex is 7, and the subtitle
                // color spans indices 7 to 16.
                val start = "(${uiState.value.distanceValue} ${getString(uiState.value.distanceUnitResourceId)})"
                val fullText = "${uiState.value.durationText} $start"
                // indexOf finds the first match, which is the distance part as long as
                // durationText does not contain that same text.
                val startIndex = fullText.indexOf(start)

                val annotatedString = buildAnnotatedString {
                    append(fullText)
                    addStyle(
                        style = SpanStyle(color = color),
                        start = startIndex,
                        end = startIndex + start.length
                    )
                }

                Text(
                    text = annotatedString,
                    style = bodyTextStyle(
                        fontWeightStyle = WeightStyle.SEMI_BOLD,
                        colorId = R.color.textColor
                    )
                )

                // The detour controls are hidden during navigation and whenever the view model
                // marks the button invisible.
                if (!isInNavigation && uiState.value.isRandomDetourButtonVisible) {
                    // Over 200ms it fades between the reroll/accept row, shown when the leg is
                    // already a random detour, and the generate button.
                    Crossfade(
                        targetState = uiState.value.isRandomDetour,
                        animationSpec = tween(durationMillis = 200, easing = EaseInOut),
                        label = "buttonCrossfade"
                    ) { showReroll ->
                        if (showReroll) {
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(16.dp),
                                verticalAlignment = Alignment.Top
                            ) {
                                SecondaryButton(
                                    onClick = { viewModel.rerollRandomDetours() },
                                    buttonType = ButtonType.IconAndLabel(
                                        R.string.reroll,
                                        R.drawable.random_icon
                                    ),
                                    state = if (uiState.value.randomDetourState == RandomDetourLoadingState.Loading) SecondaryButtonState.LOADING else SecondaryButtonState.DEFAULT,
                                    modifier = Modifier.weight(1f)
                                )
                                // Accepting stores the current detour in the view model, then
                                // hides the sheet.
                                SecondaryButton(
                                    onClick = { 
                                        viewModel.setCurrentDetour()
                                        setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN)
                                    },
                                    buttonType = ButtonType.NoLabel(
                                        R.drawable.checkmark_icon
                                    )
                                )
                            }
                        } else {
                            PrimaryButton(
                                onClick = {
                                    val startPoint = uiState.value.startWaypoint ?: return@PrimaryButton
                                    val endPoint = uiState.value.endWaypoint ?: return@PrimaryButton
                                    viewModel.generateRandomDetours(startPoint, endPoint)
                                },
                                buttonType = ButtonType.IconAndLabel(
                                    R.string.random_detours,
                                    R.drawable.random_icon
                                ),
                                buttonState = if (uiState.value.randomDetourState == RandomDetourLoadingState.Loading || uiState.value.isRandomDetour) {
                                    PrimaryButtonState.LOADING
                                } else {
                                    PrimaryButtonState.DEFAULT
                                },
                                iconColorFilter = ColorFilter.tint(Color.White),
                                modifier = Modifier.fillMaxWidth()
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onStateExpanded() {}

    override fun onStateCollapsed() {
    }

    /**
     * onSheetHidden runs both here and in onDestroyView, so hiding a sheet and then destroying its
     * view calls it twice.
     */
    override fun onStateHidden() {
        viewModel.onSheetHidden()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.onSheetHidden()
    }

}
