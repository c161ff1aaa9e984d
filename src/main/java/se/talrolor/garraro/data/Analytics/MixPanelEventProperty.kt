/*
 * Holds one fallback property value, sent as the text "unknown".
 */
package se.talrolor.garraro.data.Analytics

enum class MixPanelEventProperty(val value: String) {
    UNKNOWN("unknown")
}
