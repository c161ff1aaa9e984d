package se.talrolor.garraro.ui.premium

enum class PremiumModalDesign(val remoteConfig: String) {
    OLD("old");

    companion object {
        /** An unknown value gives the OLD design. */
        fun parseFromRemoteConfig(value: String): PremiumModalDesign =
            entries.firstOrNull { it.remoteConfig == value } ?: OLD
    }
}
