package se.talrolor.garraro.data.managers

/** Why the user was signed out. */
enum class SignOutType {
    USER_INITIATED, INVALID_USER
}
