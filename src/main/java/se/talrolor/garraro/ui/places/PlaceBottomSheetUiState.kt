package se.talrolor.garraro.ui.places

import se.talrolor.garraro.data.model.Image
import se.talrolor.garraro.data.model.PlaceCategory

/** What the place sheet shows; the defaults stand for "no place selected". */
data class PlaceBottomSheetUiState(
    val placeId: String = "",
    val name: String = "",
    val category: PlaceCategory? = null,
    val address: String = "",
    val images: List<Image> = emptyList(),
    val description: String? = null,
    val website: String? = null,
    val planningButtonsState: PlaceBottomSheetPlanningButtonsState = PlaceBottomSheetPlanningButtonsState.DEFAULT,
    val isExpanded: Boolean = false,
)
