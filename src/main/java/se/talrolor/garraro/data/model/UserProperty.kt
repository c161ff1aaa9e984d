package se.talrolor.garraro.data.model

/** The analytics user properties set through UserPropertyService. */
enum class UserProperty {
    NUMBER_OF_CONTACTS, USER_PLAN
}
