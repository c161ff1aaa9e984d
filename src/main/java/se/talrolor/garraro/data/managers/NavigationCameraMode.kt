/*
 * Three camera modes with no data or behavior of their own.
 */
package se.talrolor.garraro.data.managers

enum class NavigationCameraMode { FOLLOW, OVERVIEW, NONE }
