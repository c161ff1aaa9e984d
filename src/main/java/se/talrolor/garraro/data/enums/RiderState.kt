/*
 * Tells whether the rider is standing still or riding.
 */
package se.talrolor.garraro.data.enums

enum class RiderState {
    STATIONARY, RIDING
}
