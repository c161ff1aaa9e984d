/*
 * Text weights as numbers on the standard 100–900 font scale.
 */
package se.talrolor.garraro.ui.components

enum class WeightStyle(val fontWeight: Int) {
    REGULAR(400), SEMI_BOLD(600), BOLD(700)
}
