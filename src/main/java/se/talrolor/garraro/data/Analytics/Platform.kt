package se.talrolor.garraro.data.Analytics

/** Where something was shared to. */
enum class Platform {
    COPY_LINK, SMS, WHATSAPP, FACEBOOK, FACEBOOK_MESSENGER, MORE
}
