package se.talrolor.garraro.data.model.SocialFeedModels

/** Why a user reports content; reason is stored lower case. */
enum class ReportReason(val reason: String) {
    SPAM("Spam"), INAPPROPRIATE("Inappropriate"), HARASSMENT("Harassment"), OTHER("Other")
}
