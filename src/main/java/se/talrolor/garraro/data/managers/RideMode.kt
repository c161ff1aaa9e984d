/*
 * Names the three ride modes: none, tracking and navigating.
 */
package se.talrolor.garraro.data.managers

enum class RideMode { NONE, TRACKING, NAVIGATING }
