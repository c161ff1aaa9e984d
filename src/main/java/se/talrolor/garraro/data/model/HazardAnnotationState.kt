/*
 * Whether a hazard marker is drawn plain or as selected.
 */
package se.talrolor.garraro.data.model

enum class HazardAnnotationState {
    NONE, SELECTED
}
