/*
 * Enumerates features that can have an initial animation; crash detection is the only constant.
 */
package se.talrolor.garraro.ui.map

enum class InitialAnimationFeature {
    CRASH_DETECTION
}
