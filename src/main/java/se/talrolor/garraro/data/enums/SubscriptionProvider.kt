/*
 * Lists subscription providers; GOOGLE is its only value.
 */
package se.talrolor.garraro.data.enums

enum class SubscriptionProvider {
    GOOGLE
}
