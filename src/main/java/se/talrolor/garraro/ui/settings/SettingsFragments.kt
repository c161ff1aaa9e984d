package se.talrolor.garraro.ui.settings

/** The screen SettingsActivity opens at start, sent as [type] in its intent. */
enum class SettingsFragments(val type: String) {
    NONE("none"),
    ICE_CONTACTS("iceContacts");

    companion object {
        fun fromType(type: String?) = entries.find { it.type == type } ?: NONE
    }
}
