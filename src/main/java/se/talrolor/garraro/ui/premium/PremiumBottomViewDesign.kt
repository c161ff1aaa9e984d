/*
 * Bottom view designs for the premium screen, each matched by its remote-config string. The match
 * is exact, so "QuickBuy" falls back to OLD.
 */
package se.talrolor.garraro.ui.premium

enum class PremiumBottomViewDesign(val remoteConfig: String) {
    OLD("old"),
    QUICK_BUY("quickBuy"),
    TOGGLE_BUTTONS("toggleButtons");

    companion object {
        /** An unknown value gives the OLD design. */
        fun parseFromRemoteConfig(value: String): PremiumBottomViewDesign =
            entries.firstOrNull { it.remoteConfig == value } ?: OLD
    }
}
