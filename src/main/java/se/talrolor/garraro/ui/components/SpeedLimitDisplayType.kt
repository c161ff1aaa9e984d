/*
 * Sign styles the speed limit can be drawn in, with NONE meaning no sign.
 */
package se.talrolor.garraro.ui.components

enum class SpeedLimitDisplayType {
    VIENNA, MUTCD, NONE
}
