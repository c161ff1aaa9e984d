package se.talrolor.garraro.ui.routes

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** How a route detail screen is opened: someone else's or one's own route to look at, or one to edit or save. */
@Parcelize
enum class RouteDetailMode(val readOnly: Boolean) : Parcelable {
    VIEW_ROUTE(true),
    VIEW_OWN_ROUTE(true),
    EDIT_ROUTE(false),
    NEW_ROUTE(false)
}
