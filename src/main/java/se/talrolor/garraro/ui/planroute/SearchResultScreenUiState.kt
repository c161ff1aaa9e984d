package se.talrolor.garraro.ui.planroute

import androidx.annotation.DrawableRes
import se.talrolor.garraro.R

/**
 * What the search result overlay shows: the bar with the result's title and icon, the "search here"
 * pill, and a one-off snackbar message.
 */
data class SearchResultScreenUiState(
    val isHidden: Boolean = false,
    val isSearchVisible: Boolean = false,
    val isSearching: Boolean = false,
    val title: String = "",
    @DrawableRes val iconResourceId: Int = R.drawable.search,
    val iconShadow: Boolean = false,
    val snackBarMessage: SearchResultFragment.SnackBarMessageType? = null
)
