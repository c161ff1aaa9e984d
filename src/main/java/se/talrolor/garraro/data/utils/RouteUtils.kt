package se.talrolor.garraro.data.utils

import android.app.Activity
import com.google.firebase.Timestamp
import se.talrolor.garraro.R
import se.talrolor.garraro.data.model.Route

/** The route's own name, or one made from its start date when the rider gave none. */
fun getDefaultRouteName(route: Route, activity: Activity): String = route.name.ifBlank {
    activity.getString(R.string.default_route_name, (route.startTimestamp ?: Timestamp.now()).timestampToDateString())
}
