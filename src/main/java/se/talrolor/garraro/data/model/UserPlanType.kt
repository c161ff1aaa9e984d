/*
 * The plan types a user can have, with no stored string attached.
 */
package se.talrolor.garraro.data.model

enum class UserPlanType {
    ONE_MONTH, SIX_MONTH, TWELVE_MONTH
}
