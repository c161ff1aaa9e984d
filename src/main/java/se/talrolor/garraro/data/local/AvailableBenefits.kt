/*
 * Chooses which premium benefits a paywall shows, and in what order. A private builder makes the
 * default list of eight benefits. The public lookup maps each PremiumPaywall value either to that
 * list as built or to a copy with the paywall's own benefit moved to the front. It moves the
 * benefit by inserting a duplicate at index 0 and then dropping later entries that share its title
 * resource. Nothing is kept between calls.
 */
package se.talrolor.garraro.data.local

import se.talrolor.garraro.R
import se.talrolor.garraro.data.enums.PremiumPaywall

object AvailableBenefits {

    /**
     * Builds a new ArrayList on each call. This matters because the paywall branches mutate the
     * result with add, and a shared list would gain an entry on every call. The trailing lambdas
     * on the emergency contacts and SOS entries compare a country value with SE in opposite ways,
     * so exactly one of the two passes for any given value.
     */
    private fun getAvailableBenefits(): ArrayList<PremiumBenefit> = arrayListOf(
        PremiumBenefit(
            R.string.curvy_roads,
            R.string.curvy_roads_premium_description,
            R.drawable.curvy_roads_premium_logo
        ),
        PremiumBenefit(
            R.string._5_emergency_Contacts,
            R.string._5_emergency_Contacts_description,
            R.drawable.safety_contacts_logo
        ) { it.country != "SE" },
        PremiumBenefit(
            R.string.Alert_SOS_Alarm_Header,
            R.string.Emergency_Center_description,
            R.drawable.sos_alarm_icon
        ) { it.country == "SE" },
        PremiumBenefit(
            R.string.round_trip_generator,
            R.string.round_trip_premium_description,
            R.drawable.round_trip_premium_icon
        ),
        PremiumBenefit(
            R.string.Safety_Tracking,
            R.string.Safety_Tracking_description,
            R.drawable.safety_tracking_icon
        ),
        PremiumBenefit(
            R.string.Turn_by_Turn_Navigation,
            R.string.Turn_by_Turn_Navigation_description,
            R.drawable.turn_by_turn_logo
        ),
        PremiumBenefit(
            R.string.GPX_Export,
            R.string.GPX_Export_description,
            R.drawable.gpx_icon
        ),
        PremiumBenefit(
            R.string.Premium_member,
            R.string.Premium_member_description,
            R.drawable.member_icon
        )
    )

    /**
     * There is no else branch and null is listed, so the compiler requires every PremiumPaywall
     * constant to appear, and a new constant must be given a branch here. distinctBy keeps the
     * first element for each title resource, so the copy inserted at index 0 survives and the
     * later original is dropped.
     */
    fun getBenefitsBasedOnPaywall(paywall: PremiumPaywall?): List<PremiumBenefit> = when (paywall) {
        PremiumPaywall.MAIN_MAP_SAFETY_TRACKING_ACTIVATE,
        PremiumPaywall.SETTINGS_EMERGENCY_FRIEND,
        PremiumPaywall.MAIN_MAP_SAFETY_TRACKING_EMERGENCY_FRIEND -> {
            // Example: inserting Safety Tracking at 0 gives nine entries. distinctBy removes the
            // later copy, leaving eight, with Safety Tracking first and the rest in default order.
            getAvailableBenefits().apply {
                add(
                    0,
                    PremiumBenefit(
                        R.string.Safety_Tracking,
                        R.string.Safety_Tracking_description,
                        R.drawable.safety_tracking_icon
                    )
                )
            }.distinctBy { it.titleResource }
        }

        PremiumPaywall.MAIN_MAP_SAFETY_TRACKING_EMERGENCY_CONTACT,
        PremiumPaywall.SETTINGS_EMERGENCY_CONTACT,
        PremiumPaywall.MAP_SETTINGS_CRASH_DETECTION_ACTIVATE,
        PremiumPaywall.MAIN_MAP_CRASH_DETECTION_BANNER -> {
            getAvailableBenefits().apply {
                add(
                    0,
                    PremiumBenefit(
                        R.string._5_emergency_Contacts,
                        R.string._5_emergency_Contacts_description,
                        R.drawable.safety_contacts_logo
                    ) { it.country != "SE" }
                )
                // This is inserted after the contacts entry, so SOS ends at index 0 and emergency
                // contacts at 1. The order is SOS, contacts, curvy roads, round trip, safety
                // tracking, turn by turn, GPX, premium member.
                add(
                    0,
                    PremiumBenefit(
                        R.string.Alert_SOS_Alarm_Header,
                        R.string.Emergency_Center_description,
                        R.drawable.sos_alarm_icon
                    ) { it.country == "SE" }
                )
            }.distinctBy { it.titleResource }
        }

        PremiumPaywall.CURRENT_USER_PLANNED_ROUTE_RIDE_CURVY,
        PremiumPaywall.ITINERARY_ROUTING_TYPE_CURVY,
        PremiumPaywall.OTHER_USER_PLANNED_ROUTE_RIDE_CURVY,
        PremiumPaywall.PLANNING_ROUTING_TYPE_CURVY -> {
            // Curvy roads is already first in the default list, so this branch returns the default
            // order; the insert and distinctBy only rebuild it.
            getAvailableBenefits().apply {
                add(
                    0,
                    PremiumBenefit(
                        R.string.curvy_roads,
                        R.string.curvy_roads_premium_description,
                        R.drawable.curvy_roads_premium_logo
                    )
                )
            }.distinctBy { it.titleResource }
        }

        PremiumPaywall.ROUTES_GPX_IMPORT,
        PremiumPaywall.SETTINGS_GPX_IMPORT,
        PremiumPaywall.CURRENT_USER_ROUTE_DETAILS_GPX_EXPORT,
        PremiumPaywall.OTHER_USER_ROUTE_DETAILS_GPX_EXPORT -> {
            getAvailableBenefits().apply {
                add(
                    0,
                    PremiumBenefit(
                        R.string.GPX_Export,
                        R.string.GPX_Export_description,
                        R.drawable.gpx_icon
                    )
                )
            }.distinctBy { it.titleResource }
        }

        PremiumPaywall.OTHER_USER_ROUTE_DETAILS_NAVIGATE -> {
            getAvailableBenefits().apply {
                add(
                    0,
                    PremiumBenefit(
                        R.string.Turn_by_Turn_Navigation,
                        R.string.Turn_by_Turn_Navigation_description,
                        R.drawable.turn_by_turn_logo
                    )
                )
            }.distinctBy { it.titleResource }
        }

        PremiumPaywall.ROUND_TRIP_SETTINGS_GENERATE -> {
            getAvailableBenefits().apply {
                add(
                    0,
                    PremiumBenefit(
                        R.string.round_trip_generator,
                        R.string.round_trip_premium_description,
                        R.drawable.round_trip_premium_icon
                    )
                )
            }.distinctBy { it.titleResource }
        }

        // These paywalls and null get the default order, with curvy roads first. The result is the
        // builder's mutable ArrayList itself, not a distinctBy copy.
        PremiumPaywall.PAYWALL_DEEP_LINK,
        PremiumPaywall.SALE_POPUP_DISCOVER_BUTTON,
        PremiumPaywall.ONBOARDING,
        PremiumPaywall.SETTINGS_PREMIUM_BUTTON,
        PremiumPaywall.PROFILE_PREMIUM_BANNER,
        PremiumPaywall.DEALS_PREMIUM_BANNER,
        PremiumPaywall.RIDE_SESSION_JOIN,
        PremiumPaywall.MAP_SETTINGS_SPEED_LIMIT_ACTIVATE,
        PremiumPaywall.MAP_SETTINGS_MAP_TYPE_TOPO,
        PremiumPaywall.MAP_SETTINGS_HAZARD_TYPE_SPEED_CAMERA,
        PremiumPaywall.MAP_SETTINGS_HAZARD_TYPE_AVG_SPEED_CAMERA,
        PremiumPaywall.MAIN_MAP_RANDOM_DETOUR_SELECT,
        PremiumPaywall.MAIN_MAP_RIDE_SESSION_CREATE,
        PremiumPaywall.DYNAMIC_PAYWALL_POPUP,
        null -> getAvailableBenefits()
    }
}
