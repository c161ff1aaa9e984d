/*
 * A plain enum of three camera modes with no fields or behaviour.
 */
package se.talrolor.garraro.data.managers

enum class CameraMode { NONE, FOLLOW, FOLLOW_WITH_HEADING }
