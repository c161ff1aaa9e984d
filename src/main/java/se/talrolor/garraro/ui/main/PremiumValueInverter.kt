package se.talrolor.garraro.ui.main

/**
 * Inverts the premium value.
 */
class PremiumValueInverter {
    /**
     * Maps true to false and false to true.
     */
    suspend operator fun invoke(isPremium: Boolean): Boolean = !isPremium
}
