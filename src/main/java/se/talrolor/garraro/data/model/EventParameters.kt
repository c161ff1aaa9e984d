package se.talrolor.garraro.data.model

import com.google.firebase.Timestamp
import se.talrolor.garraro.data.local.getSceneries
import se.talrolor.garraro.data.utils.RoutesQuery
import se.talrolor.garraro.data.utils.SECONDS_PER_MINUTE
import se.talrolor.garraro.data.utils.convertLengthUnit
import se.talrolor.garraro.data.utils.convertSpeedUnit

/** The parameters logged with an [Event]. */
class EventParameters(val parameters: Map<EventParameterKey, Any?>)

/**
 * Each bound is inclusive below and exclusive above, so 500 gives "cc_500-700". Negative values
 * land in the first bucket and 1400 or more in the last.
 */
fun getCubicValue(cc: Int) : String {
    if (cc < 250) {
        return "cc_0-249"
    } else if (cc > 249 && cc < 500) {
        return "cc_250-500"
    } else if (cc > 499 && cc < 700) {
        return "cc_500-700"
    } else if (cc > 699 && cc < 800) {
        return "cc_700-800"
    } else if (cc > 799 && cc < 900) {
        return "cc_800-900"
    } else if (cc > 899 && cc < 1000) {
        return "cc_900-1000"
    } else if (cc > 999 && cc < 1100) {
        return "cc_1000-1100"
    } else if (cc > 1099 && cc < 1200) {
        return "cc_1100-1200"
    } else if (cc > 1199 && cc < 1300) {
        return "cc_1200-1300"
    } else if (cc > 1299 && cc < 1400) {
        return "cc_1300-1400"
    } else {
        return "cc_1400+"
    }
}

/**
 * Same rule as getCubicValue: 1000 gives "km_1000-9999", and 100000 or more gives "km_100000+".
 */
fun getMileageValue(mileage: Int) : String {
    if (mileage < 250) {
        return "km_0-249"
    } else if (mileage > 249 && mileage < 1000) {
        return "km_250-999"
    } else if (mileage > 999 && mileage < 10000) {
        return "km_1000-9999"
    } else if (mileage > 9999 && mileage < 20000) {
        return "km_10000-19999"
    } else if (mileage > 19999 && mileage < 50000) {
        return "km_20000-49999"
    } else if (mileage > 49999 && mileage < 100000) {
        return "km_50000-99999"
    } else {
        return "km_100000+"
    }
}

fun getEmergencyAddMethod(fromContacts: Boolean) : String {
    return when(fromContacts) {
        true -> {
            "phone_book"
        }
        false -> {
            "text_field"
        }
    }
}

fun getMemberSinceValue(memberSince: Timestamp) : String {
    // The age is in seconds measured by the device clock. A memberSince in the future gives a
    // negative diff, which falls into the first bucket.
    val diff = Timestamp.now().seconds - memberSince.seconds

    // The thresholds are 3600 s (1 hour), 86400 (1 day), 259_200 (3 days), 604_800 (7 days),
    // 1_209_600 (14 days), 2_592_000 (30 days) and 15_552_000 (180 days).
    if (diff < 3600) {
        /* at least 0 at max 1 hour */
        return "member_0-1_hours"
    } else if (diff >= 3600 && diff < 86400) {
        /* at least 1 at max 24 hours */
        return "member_1-24_hours"
    } else if (diff >= 86400 && diff < 259_200){
        /* at least 1 day at max 3 days */
        return "member_day_1-day_3"
    } else if (diff >= 259_200 && diff < 604_800){
        /* at least 4 days at max 7 days */
        return "member_day_4-day_7"
    } else if (diff >= 604_800 && diff < 1_209_600){
        /* at least 1 week at max 2 weeks */
        return "member_week_1-week_2"
    } else if (diff >= 1_209_600 && diff < 2_592_000){
        /* at least 2 weeks at max 4 weeks */
        return "member_week_2-week_4"
    } else if (diff >= 2_592_000 && diff < 15_552_000){
        /* at least 1 month at max 6 months */
        return "member_month_1-month_6"
    } else {
        /* member for longer than 6 months */
        return "member_after_six_months"
    }
}

/**
 * Uses the same thresholds as getMemberSinceValue, plus a bucket up to 31_104_000 s (360 days).
 */
fun getPremiumMemberSinceValue(memberSince: Timestamp) : String {
    val diff = Timestamp.now().seconds - memberSince.seconds

    if (diff < 3600) {
        /* at least 0 at max 1 hour */
        return "0-1_hours"
    } else if (diff >= 3600 && diff < 86400) {
        /* at least 1 at max 24 hours */
        return "member_1-24_hours"
    } else if (diff >= 86400 && diff < 259_200){
        /* at least 1 day at max 3 days */
        return "member_day_1-day_3"
    } else if (diff >= 259_200 && diff < 604_800){
        /* at least 4 days at max 7 days */
        return "member_day_4-day_7"
    } else if (diff >= 604_800 && diff < 1_209_600){
        /* at least 1 week at max 2 weeks */
        return "member_week_1-week_2"
    } else if (diff >= 1_209_600 && diff < 2_592_000){
        /* at least 2 weeks at max 4 weeks */
        return "member_week_2-week_4"
    } else if (diff >= 2_592_000 && diff < 15_552_000){
        /* at least 1 month at max 6 months */
        return "member_month_1-month_6"
    } else if (diff >= 15_552_000 && diff < 31_104_000){
        /* at least 6 months at max 12 months */
        return "member_member_month_6-month_12"
    } else {
        /* member for longer than 12 months */
        return "member_after_one_year"
    }
}

fun getRouteDistanceValue(distance: Double) : String {
    // The distance is converted with convertLengthUnit before bucketing, and each lower bound is
    // inclusive.
    val distanceInKM = convertLengthUnit(DistanceUnit.KILOMETER, distance)

    if (distanceInKM < 10.0) {
        /* at least 0 at max 9 km */
        return "km_0-9"
    } else if (distanceInKM >= 10.0 && distanceInKM < 100.0) {
        /* at least 10 at max 99 km */
        return "km_10-99"
    } else if (distanceInKM >= 100.0 && distanceInKM < 200.0) {
        /* 100- 199 km */
        return "km_100-199"
    } else if (distanceInKM >= 200.0 && distanceInKM < 300.0) {
        /* 200- 299 km */
        return "km_200-299"
    } else if (distanceInKM >= 300.0 && distanceInKM < 400.0) {
        /* 300- 399 km */
        return "km_300-399"
    } else if (distanceInKM >= 400.0 && distanceInKM < 500.0) {
        /* 400- 499 km */
        return "km_400-499"
    } else if (distanceInKM >= 500.0 && distanceInKM < 1000.0) {
        /* 500- 999 km */
        return "km_500-999"
    } else {
        return "km_1000+"
    }
}

/**
 * Any value outside 0 to 4, including negatives, is reported as "5_stars".
 */
fun getRatingValue(stars: Int) : String {
    return when(stars) {
        0 -> "0_stars"
        1 -> "1_stars"
        2 -> "2_stars"
        3 -> "3_stars"
        4 -> "4_stars"
        else -> {
            "5_stars"
        }
    }
}

fun getDurationValue(duration: Double) : String {
    /* duration is in seconds */
    val durationMins = duration / SECONDS_PER_MINUTE

    // The bounds are in minutes: 119 s is 1.98 min and gives "minutes_0-1", while 120 s gives
    // "minutes_2-9".
    if (durationMins < 2.0) {
        /* at least 0 at max 1 min */
        return "minutes_0-1"
    } else if (durationMins >= 2.0 && durationMins < 10.0) {
        /* at least 2 at max 9 min */
        return "minutes_2-9"
    } else if (durationMins >= 10.0 && durationMins < 30.0) {
        /* at least 10 at max 29 min */
        return "minutes_10-29"
    } else if (durationMins >= 30.0 && durationMins < 60.0) {
        /* at least 30 at max 59 min */
        return "minutes_30-59"
    } else if (durationMins >= 60.0 && durationMins < 120.0) {
        /* at least 60 at max 119 min */
        return "minutes_60-119"
    } else if (durationMins >= 120.0 && durationMins < 180.0) {
        /* at least 120 at max 179 min*/
        return "minutes_120-179"
    } else if (durationMins >= 180.0 && durationMins < 240.0) {
        /* at least 180 at max 239 */
        return "minutes_180-239"
    } else if (durationMins >= 240.0 && durationMins < 300.0) {
        /* at least 240 at max 299 */
        return "minutes_240-299"
    } else {
        /* longer than 300 min */
        return "minutes_300+"
    }
}

/**
 * The result is not rounded, so 90 s returns 1.5.
 */
fun getNumericeDurationValue(duration: Double) : Double {
    /* duration is in seconds */
    return duration / SECONDS_PER_MINUTE
}

fun getAverageSpeedValue(speed: Double) : Double {
    return convertSpeedUnit(DistanceUnit.KILOMETER, speed)
}

/**
 * Negative counts also fall through to "pictures_5+".
 */
fun getAmountOfImagesValue(amount: Int) : String {
    return when (amount) {
        0 -> "pictures_0"
        1 -> "pictures_1"
        2 -> "pictures_2"
        3 -> "pictures_3"
        4 -> "pictures_4"
        else -> "pictures_5+"
    }
}

/**
 * Names missing from getSceneries() are dropped. A repeated name writes to the same key again, so
 * each key holds one entry.
 */
fun getSceneryValues(routeSceneries: ArrayList<String>) : HashMap<EventParameterKey, Any> {
    val sceneryMap: HashMap<EventParameterKey, Any> = HashMap()

    routeSceneries.forEach { scenery ->
        getSceneries().firstOrNull {
            it.scenery.name == scenery
        }?.let {
            sceneryMap[it.scenery.toEventParameterKey()] = scenery
        }
    }

    return sceneryMap
}

fun getRouteListType(routesQuery: RoutesQuery) : String {
    // Every query other than DISCOVER and FAVORITES is reported as "My_routes".
    return when(routesQuery) {
        RoutesQuery.DISCOVER -> "Explore"
        RoutesQuery.FAVORITES -> "Favorites"
        else -> "My_routes"
    }
}
