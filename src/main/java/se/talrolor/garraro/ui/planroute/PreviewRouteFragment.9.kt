package se.talrolor.garraro.ui.planroute

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import dagger.hilt.android.AndroidEntryPoint
import se.talrolor.garraro.R
import se.talrolor.garraro.data.model.DistanceUnit
import se.talrolor.garraro.data.model.RoutePreview
import se.talrolor.garraro.data.model.UserModel
import se.talrolor.garraro.data.model.getDistanceUnitFromString
import se.talrolor.garraro.data.utils.ArrivalDayCategory
import se.talrolor.garraro.data.utils.convertLengthUnit
import se.talrolor.garraro.data.utils.getArrivalDayCategory
import se.talrolor.garraro.data.utils.getArrivalDayDateString
import se.talrolor.garraro.data.utils.getArrivalTimeString
import se.talrolor.garraro.data.utils.getPresentableDistanceUnit
import se.talrolor.garraro.data.utils.toDecimals
import se.talrolor.garraro.ui.components.WeightStyle
import se.talrolor.garraro.ui.components.bodyTextStyle
import se.talrolor.garraro.ui.components.footnoteTextStyle

@AndroidEntryPoint
class PreviewRouteFragment : Hilt_PreviewRouteFragment() {

    companion object {
        fun newInstance(): PreviewRouteFragment {
            return PreviewRouteFragment()
        }
    }

    // Distance, duration and arrival time of the route preview, separated by vertical dividers.
    @Composable
    fun StatisticsRow(
        isLandscape: Boolean,
        isLoading: Boolean,
        routePreview: RoutePreview?,
        modifier: Modifier = Modifier
    ) {
        // With no preview, duration and distance fall back to 0 so the formatters still get a
        // value. The top texts are swapped for "---" below, but the captions are still built from
        // these zeros.
        val duration = routePreview?.duration ?: 0
        val distance = routePreview?.distance ?: 0
        val user: UserModel? = currentUserViewModel.currentUserProfile.value
        // Kilometres are used when no profile is loaded yet or its unit string does not map to a
        // DistanceUnit.
        val distanceUnit = getDistanceUnitFromString(user?.distanceUnit) ?: DistanceUnit.KILOMETER
        val context = LocalContext.current
        val arrivalTimeString = getArrivalTimeString(duration, context)
        // Today and tomorrow get localized words; any later arrival day is shown as a date
        // instead.
        val arrivalDayString = when (getArrivalDayCategory(duration)) {
            ArrivalDayCategory.TODAY -> stringResource(R.string.today)
            ArrivalDayCategory.TOMORROW -> stringResource(R.string.tomorrow)
            ArrivalDayCategory.FUTURE -> getArrivalDayDateString(duration)
        }
        val distanceText = convertLengthUnit(distanceUnit, distance).toDecimals(0)
        val distanceUnitText = getString(getPresentableDistanceUnit(distanceUnit))

        Row(modifier = modifier) {
            // Each cell gets weight 1f, so the three cells always share the row equally. While
            // loading, cells are dimmed to half opacity but keep showing their last values.
            StatisticsSmall(
                topText = if (routePreview == null) "---" else distanceText,
                bottomText = distanceUnitText,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .weight(1f)
                    .alpha(if (isLoading) 0.5f else 1f)
            )
            // In landscape the divider stretches to the row's full height; in portrait it is fixed
            // at 48dp.
            Divider(
                modifier = Modifier
                    .then(if (isLandscape) Modifier.fillMaxHeight() else Modifier.height(48.dp))
                    .width(1.dp)
                    .align(Alignment.CenterVertically),
                color = colorResource(R.color.divider_color)
            )
            // The third argument is true only when there is no preview to show.
            StatisticsDuration(
                duration,
                isLandscape,
                routePreview == null,
                Modifier
                    .align(Alignment.CenterVertically)
                    .weight(1f)
                    .alpha(if (isLoading) 0.5f else 1f)
            )
            Divider(
                modifier = Modifier
                    .then(if (isLandscape) Modifier.fillMaxHeight() else Modifier.height(48.dp))
                    .width(1.dp)
                    .align(Alignment.CenterVertically),
                color = colorResource(R.color.divider_color)
            )
            StatisticsSmall(
                topText = if (routePreview == null) "---" else arrivalTimeString,
                bottomText = arrivalDayString,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .weight(1f)
                    .alpha(if (isLoading) 0.5f else 1f)
            )
        }
    }

    // A value above a smaller caption, both centered horizontally.
    @Composable
    private fun StatisticsSmall(topText: String, bottomText: String, modifier: Modifier = Modifier) {
        Column(modifier = modifier) {
            // The fixed 34dp height, with text centered inside it, keeps the values in all cells
            // on one baseline whatever their content.
            Text(
                text = topText,
                modifier = Modifier
                    .height(34.dp)
                    .align(Alignment.CenterHorizontally)
                    .wrapContentHeight(Alignment.CenterVertically),
                textAlign = TextAlign.Center,
                style = bodyTextStyle(WeightStyle.SEMI_BOLD, R.color.textColor)
            )
            Text(
                text = bottomText,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                style = footnoteTextStyle(color = R.color.textSubtitleColor)
            )
        }
    }
}
