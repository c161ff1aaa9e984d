package se.talrolor.garraro.data.Analytics

/** The user's plan; plan is the tracked value. */
enum class UserPlan(val plan: String) {
    FREE("free"), PREMIUM("premium"), TRIAL("trial")
}
