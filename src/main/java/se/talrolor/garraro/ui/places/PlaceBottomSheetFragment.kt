/*
 * Shows a selected map place in a bottom sheet and lets the user add it to a trip as its start, a
 * stop or its destination. The view model supplies the selected place and a UI state. The fragment
 * watches the place so it can hide the sheet when the place goes null, and it draws the UI state
 * with Compose, choosing a landscape or portrait button layout from the current orientation. Sheet
 * state flows both ways: header taps and waypoint buttons call setBottomSheetState, and the
 * overridden onStateExpanded, onStateCollapsed and onStateHidden hooks write back into the view
 * model. Every waypoint button goes through addPlaceAsWaypoint, which logs an analytics event
 * before passing the choice to the view model.
 */
package se.talrolor.garraro.ui.places

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.SubcomposeAsyncImage
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dagger.hilt.android.AndroidEntryPoint
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.WaypointAddedState
import se.talrolor.garraro.data.local.WaypointType
import se.talrolor.garraro.data.model.Image
import se.talrolor.garraro.data.model.ImageFormat
import se.talrolor.garraro.data.model.WaypointSource
import se.talrolor.garraro.data.utils.getSizeInDp
import se.talrolor.garraro.databinding.PlaceBottomSheetBinding
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.components.ButtonType
import se.talrolor.garraro.ui.components.ModalHeader
import se.talrolor.garraro.ui.components.PrimaryButton
import se.talrolor.garraro.ui.components.SecondaryButton
import se.talrolor.garraro.ui.components.WeightStyle
import se.talrolor.garraro.ui.components.bodyTextStyle
import se.talrolor.garraro.ui.components.imageviewer.ImageViewerData

/**
 * The host activity must implement MapCommunicator, because onCreateView reads mapCommunicator
 * without a check and reading an unassigned lateinit property throws. ActivityCommunicator is read
 * only inside click handlers, so it must be assigned before the user taps anything.
 */
@AndroidEntryPoint
class PlaceBottomSheetFragment : Hilt_PlaceBottomSheetFragment() {

    /**
     * The analytics context passed to every waypointAdded event. onCreateView replaces it from the
     * fragment arguments, and it stays DEFAULT when the argument is missing or is not a
     * WaypointAddedState.
     */
    private var waypointAddedState: WaypointAddedState = WaypointAddedState.DEFAULT
    /**
     * Assigned at the very start of onCreateView, before any other step uses it. Its composeView
     * hosts the whole Compose UI.
     */
    private lateinit var binding: PlaceBottomSheetBinding

    /**
     * viewModels() scopes this to the fragment, so its state survives configuration changes that
     * recreate the view.
     */
    private val viewModel: PlaceBottomSheetViewModel by viewModels()

    /**
     * Used for browser, fullscreen image and fullscreen navigation requests. It stays unassigned
     * if the host activity does not implement the interface.
     */
    internal lateinit var activityCommunicator: ActivityCommunicator
    /**
     * Read only once, in onCreateView, to seed the view model's navigation flag.
     */
    private lateinit var mapCommunicator: MapCommunicator

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment returns the root and the framework attaches
        // it.
        binding = PlaceBottomSheetBinding.inflate(inflater, container, false)

        arguments?.let {
            // The safe cast and elvis fall back to DEFAULT when the stored value has another type
            // or is absent.
            waypointAddedState = it.getSerializable(WAYPOINT_ADDED_STATE) as? WaypointAddedState
                ?: WaypointAddedState.DEFAULT
        }

        (activity as? ActivityCommunicator)?.let { activityCommunicator = it }
        (activity as? MapCommunicator)?.let { mapCommunicator = it }
        // This fragment passes the navigation flag to the view model only here, once per view
        // creation.
        viewModel.setIsInNavigation(mapCommunicator.getIsInNavigation())

        // The observer is registered with viewLifecycleOwner, so it is removed with this view and
        // registered again for the next one.
        setupPlaceObserving()
        // Draws once straight away so the sheet has content before the first place emission
        // arrives.
        setupComposeView()
        updatePeekHeight(resources.configuration.orientation)
        // Each new view starts collapsed at the peek height, whatever state an earlier view ended
        // in.
        setBottomSheetState(BottomSheetBehavior.STATE_COLLAPSED)

        return binding.root
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only the peek height is handled here. The Compose layout reads LocalConfiguration itself
        // and recomposes on its own.
        updatePeekHeight(newConfig.orientation)
    }

    /**
     * For example, landscape yields 176 and portrait 360. That number goes through getSizeInDp
     * with the context before it reaches setPeekHeight.
     */
    private fun updatePeekHeight(orientation: Int) {
        setPeekHeight(
            getSizeInDp(requireContext(), getPeekHeightForOrientation(orientation))
        )
    }

    private fun setupPlaceObserving() {
        // asLiveData turns the flow into LiveData so it can be observed against the view lifecycle
        // owner.
        viewModel.selectedPlace.asLiveData().observe(viewLifecycleOwner) {
            if (it == null) {
                // A null place means there is nothing to show, so the sheet is hidden rather than
                // left showing the last place.
                setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN)
            } else {
                // Each non-null place calls setContent again on the same ComposeView, which
                // replaces its composition.
                setupComposeView()
            }
        }
    }

    /**
     * Shared by every waypoint button in both layouts. It logs first, then updates the view model,
     * then hides the sheet, so the event is recorded even for a waypoint type this method does not
     * act on.
     */
    private fun addPlaceAsWaypoint(waypointType: WaypointType) {
        MixpanelService.Event.TripPlanner.waypointAdded(
            context,
            WaypointSource.PLACE,
            waypointType,
            waypointAddedState
        )

        // Only START, STOP and DESTINATION change the trip. Any other WaypointType takes the empty
        // branch, and the sheet still hides below.
        when (waypointType) {
            WaypointType.START -> viewModel.setPlaceAsStart()
            WaypointType.STOP -> viewModel.addPlaceAsStop()
            WaypointType.DESTINATION -> viewModel.setPlaceAsEnd()
            else -> {}
        }

        // Hiding is the last step. onStateHidden, below, then asks the view model to clear the
        // selected place.
        setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN)
    }

    private fun setupComposeView() {
        binding.composeView.setContent {
            PlaceBottomSheet()
        }
    }

    @Composable
    private fun PlaceBottomSheet() {
        // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and
        // each new uiState recomposes this function.
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()

        // Only ORIENTATION_LANDSCAPE counts as landscape. Portrait, square and undefined
        // orientations all get the portrait layout.
        val isLandscape =
            LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

        // The icon tracks the sheet: the down button while expanded and the close button
        // otherwise, matching what onCloseClick does below.
        val icon = if (uiState.isExpanded) {
            R.drawable.modal_down_button
        } else {
            R.drawable.modal_close_button
        }

        val title = uiState.name
        // With no category, or a category without a title resource, the description is an empty
        // string.
        val categoryIconDescription = uiState.category?.titleResourceId?.let {
            stringResource(it)
        } ?: ""

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = if (isLandscape) 16.dp else 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The icon steps the sheet down one level (expanded to collapsed, collapsed to
            // hidden). Tapping the header itself toggles between collapsed and expanded.
            ModalHeader(
                onCloseClick = {
                    if (uiState.isExpanded) {
                        setBottomSheetState(BottomSheetBehavior.STATE_COLLAPSED)
                    } else {
                        setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN)
                    }
                },
                title = title,
                modifier = Modifier.clickable(
                    onClick = {
                        if (uiState.isExpanded) {
                            setBottomSheetState(BottomSheetBehavior.STATE_COLLAPSED)
                        } else {
                            setBottomSheetState(BottomSheetBehavior.STATE_EXPANDED)
                        }
                    }
                ),
                iconDescription = categoryIconDescription,
                iconPainter = painterResource(icon),
            )
            BottomSheetContent(uiState)
        }
    }

    @Composable
    private fun BottomSheetContent(uiState: PlaceBottomSheetUiState) {
        // Remembered across recompositions, so the scroll position survives uiState updates until
        // the effect below resets it.
        val scrollState = rememberScrollState()
        val isLandscape =
            LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

        // Scroll back to the top when the sheet is collapsed
        LaunchedEffect(uiState.isExpanded) {
            // The effect is keyed on isExpanded, so it restarts only when that flag changes, not
            // on other uiState changes.
            if (!uiState.isExpanded) {
                scrollState.scrollTo(0)
            }
        }

        Column(
            modifier = Modifier
                .fillMaxHeight()
                .background(colorResource(R.color.colorBackgroundDark))
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Landscape puts all waypoint buttons in one row at the top. Portrait shows one
            // full-width primary button here and the rest near the bottom.
            if (isLandscape) {
                LandscapeButtonsRow(uiState.planningButtonsState)
            } else {
                PrimaryButtonPortrait(uiState.planningButtonsState)
            }

            Text(
                text = uiState.address,
                modifier = Modifier.padding(
                    horizontal = 16.dp,
                    vertical = 8.dp
                ),
                style = bodyTextStyle(
                    fontWeightStyle = WeightStyle.REGULAR,
                    colorId = R.color.textSubtitleColor
                )
            )

            // An empty image list shows no row and leaves no gap.
            if (uiState.images.isNotEmpty()) {
                ImagesLazyRow(uiState.images)
            }

            // A null or empty description is skipped entirely.
            uiState.description?.let {
                if (it.isNotEmpty()) {
                    Text(
                        it, modifier = Modifier.padding(
                            horizontal = 16.dp, vertical = 8.dp
                        ), style = bodyTextStyle(
                            fontWeightStyle = WeightStyle.REGULAR,
                            colorId = R.color.textColor
                        )
                    )
                }
            }

            // The row appears only when a website is set, and a tap passes that string unchanged
            // to openDefaultBrowser.
            uiState.website?.let {
                // The first padding lies outside the clipped, clickable area and the second lies
                // inside it. So the tap target reaches 4dp above and below the icon and text and
                // 16dp past their end.
                Row(
                    modifier = Modifier
                        .padding(start = 16.dp, bottom = 4.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .clickable { activityCommunicator.openDefaultBrowser(it) }
                        .padding(top = 4.dp, end = 16.dp, bottom = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    Image(
                        painter = painterResource(R.drawable.globe_orange_24),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp)
                    )

                    Text(
                        text = stringResource(R.string.website),
                        style = bodyTextStyle(
                            fontWeightStyle = WeightStyle.REGULAR,
                            colorId = R.color.colorPrimary
                        )
                    )
                }
            }

            // The bottom block, including suggest an edit, appears only in portrait. Landscape
            // keeps its waypoint buttons in the top row and has no suggest-an-edit button.
            if (!isLandscape) {
                BottomButtonsPortrait(uiState.planningButtonsState, uiState.placeId)
            }

            Spacer(modifier = Modifier.height(16.dp))
        }
    }

    @Composable
    private fun PrimaryButtonPortrait(
        planningButtonsState: PlaceBottomSheetPlanningButtonsState
    ) {
        // PLANNING and NAVIGATION offer "add stop", and every other state offers "set as
        // destination". The label, the icon and the waypoint type chosen in onClick below must stay
        // in step.
        val labelRes = when (planningButtonsState) {
            PlaceBottomSheetPlanningButtonsState.PLANNING,
            PlaceBottomSheetPlanningButtonsState.NAVIGATION -> R.string.add_stop
            else -> R.string.set_as_destination
        }
        val icon = when (planningButtonsState) {
            PlaceBottomSheetPlanningButtonsState.PLANNING,
            PlaceBottomSheetPlanningButtonsState.NAVIGATION -> R.drawable.stop_button_icon
            else -> R.drawable.end_button_icon
        }

        PrimaryButton(
            onClick = {
                addPlaceAsWaypoint(
                    when (planningButtonsState) {
                        PlaceBottomSheetPlanningButtonsState.PLANNING,
                        PlaceBottomSheetPlanningButtonsState.NAVIGATION -> WaypointType.STOP
                        else -> WaypointType.DESTINATION
                    }
                )
            },
            buttonType = ButtonType.IconAndLabel(labelRes, icon),
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .fillMaxWidth()
        )
    }

    /**
     * Example: in PLANNING the row reads Stop, Destination, Start. In NAVIGATION it has only Stop
     * and Destination, each taking half the width. In any other state it reads Destination, Stop,
     * Start.
     */
    @Composable
    private fun LandscapeButtonsRow(planningButtonsState: PlaceBottomSheetPlanningButtonsState) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ) {

            // The same choice as the portrait primary button, but with shorter labels.
            val labelRes = when (planningButtonsState) {
                PlaceBottomSheetPlanningButtonsState.PLANNING,
                PlaceBottomSheetPlanningButtonsState.NAVIGATION -> R.string.stop

                else -> R.string.destination
            }
            val icon = when (planningButtonsState) {
                PlaceBottomSheetPlanningButtonsState.PLANNING,
                PlaceBottomSheetPlanningButtonsState.NAVIGATION -> R.drawable.stop_button_icon
                else -> R.drawable.end_button_icon
            }

            PrimaryButton(
                onClick = {
                    addPlaceAsWaypoint(
                        when (planningButtonsState) {
                            PlaceBottomSheetPlanningButtonsState.PLANNING,
                            PlaceBottomSheetPlanningButtonsState.NAVIGATION -> WaypointType.STOP

                            else -> WaypointType.DESTINATION
                        }
                    )
                },
                buttonType = ButtonType.IconAndLabel(labelRes, icon),
                modifier = Modifier.weight(1f)
            )

            // The second button takes whichever of stop and destination the primary did not, so
            // the pair always offers both.
            val secondLabelRes = when (planningButtonsState) {
                PlaceBottomSheetPlanningButtonsState.PLANNING,
                PlaceBottomSheetPlanningButtonsState.NAVIGATION -> R.string.destination

                else -> R.string.stop
            }
            val secondIcon = when (planningButtonsState) {
                PlaceBottomSheetPlanningButtonsState.PLANNING,
                PlaceBottomSheetPlanningButtonsState.NAVIGATION -> R.drawable.end_button_icon

                else -> R.drawable.stop_button_icon
            }

            // This onClick must stay in step with secondLabelRes and secondIcon above.
            SecondaryButton(
                onClick = {
                    addPlaceAsWaypoint(
                        when (planningButtonsState) {
                            PlaceBottomSheetPlanningButtonsState.PLANNING,
                            PlaceBottomSheetPlanningButtonsState.NAVIGATION -> WaypointType.DESTINATION

                            else -> WaypointType.STOP
                        }
                    )
                },
                buttonType = ButtonType.IconAndLabel(secondLabelRes, secondIcon),
                modifier = Modifier.weight(1f)
            )

            // There is no start option during navigation. Because every button has weight 1f, the
            // remaining two split the row evenly.
            if (planningButtonsState != PlaceBottomSheetPlanningButtonsState.NAVIGATION) {
                SecondaryButton(
                    onClick = { addPlaceAsWaypoint(WaypointType.START) },
                    buttonType = ButtonType.IconAndLabel(
                        R.string.start_location, R.drawable.start_button_icon
                    ), modifier = Modifier.weight(1f)
                )
            }
        }
    }

    /**
     * The portrait counterpart to the landscape row's secondary buttons, plus the suggest-edit
     * entry, which needs placeId.
     */
    @Composable
    private fun BottomButtonsPortrait(
        planningButtonsState: PlaceBottomSheetPlanningButtonsState,
        placeId: String
    ) {
        Divider(
            color = colorResource(R.color.divider_color),
            thickness = 1.dp,
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
        )

        // Mirrors PrimaryButtonPortrait. In PLANNING and NAVIGATION the primary button adds a
        // stop, so this one changes the destination. Otherwise the primary sets the destination,
        // so this one adds a stop.
        val labelRes = when (planningButtonsState) {
            PlaceBottomSheetPlanningButtonsState.PLANNING,
            PlaceBottomSheetPlanningButtonsState.NAVIGATION -> R.string.change_destination
            else -> R.string.set_as_stop
        }
        val icon = when (planningButtonsState) {
            PlaceBottomSheetPlanningButtonsState.PLANNING,
            PlaceBottomSheetPlanningButtonsState.NAVIGATION -> R.drawable.end_button_icon
            else -> R.drawable.stop_button_icon
        }

        SecondaryButton(
            onClick = {
                addPlaceAsWaypoint(
                    when (planningButtonsState) {
                        // This waypoint type must stay in step with labelRes and icon above.
                        PlaceBottomSheetPlanningButtonsState.PLANNING,
                        PlaceBottomSheetPlanningButtonsState.NAVIGATION -> WaypointType.DESTINATION
                        else -> WaypointType.STOP
                    }
                )
            },
            buttonType = ButtonType.IconAndLabel(labelRes, icon),
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp)
                .fillMaxWidth()
        )

        if (planningButtonsState != PlaceBottomSheetPlanningButtonsState.NAVIGATION) {
            val startLabelRes = when (planningButtonsState) {
                // Only PLANNING gets "change start location". NAVIGATION never reaches this
                // branch, so every other state gets "set as start location".
                PlaceBottomSheetPlanningButtonsState.PLANNING -> R.string.change_start_location
                else -> R.string.set_as_start_location
            }

            SecondaryButton(
                onClick = { addPlaceAsWaypoint(WaypointType.START) },
                buttonType = ButtonType.IconAndLabel(
                    startLabelRes, R.drawable.start_button_icon
                ),
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 8.dp)
                    .fillMaxWidth()
            )
        }

        // Opens the suggest-place screen fullscreen with slide-up and slide-down animators,
        // passing only the place id.
        SecondaryButton(
            onClick = {
                activityCommunicator.navigateFullscreen(
                    SuggestPlaceFragment.newInstance(placeId),
                    R.animator.slide_up,
                    R.animator.slide_down
                )
            },
            buttonType = ButtonType.IconAndLabel(
                R.string.suggest_an_edit, R.drawable.edit_pen_24
            ),
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .fillMaxWidth()
        )
    }

    @Composable
    private fun ImagesLazyRow(
        images: List<Image>
    ) {
        LazyRow(
            modifier = Modifier
                .padding(vertical = 8.dp)
                .fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The row shows the LARGE variant, and the fullscreen viewer gets the X_LARGE
            // variants.
            items(images) { image ->
                SubcomposeAsyncImage(
                    model = image.getPreferredImage(ImageFormat.LARGE),
                    contentDescription = null,
                    modifier = Modifier
                        .height(211.dp)
                        .width(273.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .clickable {
                            // Images without an X_LARGE variant are dropped from the viewer list,
                            // so viewer indices can differ from row indices.
                            val fullscreenImages = images.mapNotNull {
                                it.getPreferredImage(ImageFormat.X_LARGE)
                            }
                            // The viewer position is the number of earlier images that have an
                            // X_LARGE variant. Example: with [a, b, c] where only a lacks one,
                            // tapping c gives indexOf 2, take(2) is [a, b], and the count is 1. In
                            // fullscreenImages [b, c], c is at index 1. indexOf finds the first
                            // equal element, so equal duplicates all map to the first one's
                            // position.
                            val imagePosition = images.take(images.indexOf(image)).count {
                                it.getPreferredImage(ImageFormat.X_LARGE) != null
                            }
                            activityCommunicator.showFullScreenImages(
                                ImageViewerData(
                                    fullscreenImages,
                                    imagePosition
                                )
                            )
                        },
                    contentScale = ContentScale.Crop,
                    loading = {
                        ImageSubcomposeBox {
                            // Shown while the thumbnail is still loading.
                            Icon(
                                painter = painterResource(R.drawable.keychain_24),
                                contentDescription = "Loading failed",
                                tint = colorResource(R.color.garraro_orange)
                            )
                        }
                    },
                    error = {
                        ImageSubcomposeBox {
                            // Shown when the thumbnail fails to load.
                            Icon(
                                painter = painterResource(R.drawable.warning_24),
                                contentDescription = "Loading failed",
                                tint = colorResource(R.color.warning_banner_red_alert_color)
                            )
                        }
                    })
            }
        }
    }

    /**
     * A frame the same size as a thumbnail (211 by 273 dp), so the row keeps the same item size
     * while loading and on error.
     */
    @Composable
    fun ImageSubcomposeBox(content: @Composable BoxScope.() -> Unit) {
        Box(
            modifier = Modifier
                .height(211.dp)
                .width(273.dp)
                .background(colorResource(R.color.systemGray6))
                .clip(RoundedCornerShape(16.dp)),
            contentAlignment = Alignment.TopStart,
            content = content
        )
    }

    /**
     * These overrides keep the view model's isExpanded in step with the sheet. That flag drives
     * the header icon, both header click handlers and the scroll reset.
     */
    override fun onStateExpanded() {
        viewModel.setIsExpanded(true)
    }

    override fun onStateCollapsed() {
        viewModel.setIsExpanded(false)
    }

    /**
     * Hiding the sheet asks the view model to clear the selected place. The place observer hides
     * the sheet whenever the selected place is null.
     */
    override fun onStateHidden() {
        viewModel.clearSelectedPlace()
    }

    companion object {
        private const val WAYPOINT_ADDED_STATE = "WAYPOINT_ADDED_STATE"

        /**
         * The state goes into the arguments bundle so it is restored with the fragment and read
         * back in onCreateView.
         */
        fun newInstance(waypointAddedState: WaypointAddedState): PlaceBottomSheetFragment {
            return PlaceBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(WAYPOINT_ADDED_STATE, waypointAddedState)
                }
            }
        }

        /**
         * Returns 176 for landscape and 360 for every other orientation value. updatePeekHeight
         * passes the result through getSizeInDp.
         */
        fun getPeekHeightForOrientation(orientation: Int) = if (
            orientation == Configuration.ORIENTATION_LANDSCAPE
        ) {
            176
        } else {
            360
        }
    }
}
