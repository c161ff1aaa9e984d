/*
 * Lists the categories a suggested place can have. Each pairs a string resource for its title with
 * a drawable for its marker on the explorer map.
 */
package se.talrolor.garraro.data.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import se.talrolor.garraro.R

/**
 * Both values are Android resource ids, so a title has to be resolved through resources before it
 * is shown.
 */
enum class PlaceCategory(@StringRes val titleResourceId: Int, @DrawableRes val explorerPoiImageResource: Int) {
    CAFE(R.string.place_cafe, R.drawable.explorer_marker_cafe),
    RESTAURANT(R.string.place_restaurant, R.drawable.explorer_marker_restaurant),
    GAS_STATION(R.string.place_gas_station, R.drawable.explorer_marker_gas_station),
    ACCOMMODATION(R.string.place_accommodation, R.drawable.explorer_marker_accommodation),
    CAMP_SPOT(R.string.place_camp_spot, R.drawable.explorer_marker_camp_spot),
    MOTORCYCLE_SHOP(R.string.place_motorcycle_shop, R.drawable.explorer_marker_motorcycle_shop),
    TOURIST_ATTRACTION(R.string.place_tourist_attraction, R.drawable.explorer_marker_tourist_attraction),
    SCENIC_SPOT(R.string.place_scenic_spot, R.drawable.explorer_marker_scenic_spot),
    PIT_STOP(R.string.place_pit_stop, R.drawable.explorer_marker_pit_stop),
    MEETUP_SPOT(R.string.place_meetup_spot, R.drawable.explorer_marker_meetup_spot),
    MOTORCYCLE_CLUB(R.string.place_motorcycle_club, R.drawable.explorer_marker_motorcycle_club),
    /**
     * Place.category is nullable, so a place can have no category at all instead of OTHER.
     */
    OTHER(R.string.place_other, R.drawable.explorer_marker_other)
}
