/*
 * Describes the share targets on offer, each with a label, an icon, an optional background color
 * and a flag. packageName supplies an Android app package for some targets.
 */
package se.talrolor.garraro.data.enums

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import se.talrolor.garraro.R

/**
 * isGarraro is true only for CHAT. backgroundResource is null for the last five entries, so
 * readers must handle a missing color.
 */
enum class ShareItem(
    @StringRes val stringResource: Int,
    @DrawableRes val iconResource: Int,
    @ColorRes val backgroundResource: Int?,
    val isGarraro: Boolean
) {
    CHAT(R.string.Chat, R.drawable.chat_icon_40_white, R.color.colorPrimary, true),
    FACEBOOK(R.string.facebook, R.drawable.facebook_icon, R.color.com_facebook_blue, false),
    MESSAGES(R.string.sms, R.drawable.messages_icon_40_white, R.color.color_messages, false),
    MESSENGER(R.string.facebook_messenger, R.drawable.messenger_icon, R.color.custom_share_button_background, false),
    WHATSAPP(R.string.whatsapp, R.drawable.whatsapp_icon, R.color.color_whatsapp, false),
    SHARE_IMAGE(R.string.Share_image, R.drawable.share_image_40_white, null, false),
    RE_RIDE(R.string.share_re_ride, R.drawable.re_ride_share_icon, null, false),
    COPY_LINK(R.string.copy_link, R.drawable.link_icon_40_white, null, false),
    QR_CODE(R.string.qr_code, R.drawable.qr_code_icon, null, false),
    MORE(R.string.more, R.drawable.falafel_icon_40_white, null, false);

    /**
     * This is computed by a when on every access. Only FACEBOOK, MESSENGER and WHATSAPP return a
     * package; MESSAGES and all the others return null, so callers must handle null.
     */
    val packageName get() = when (this) {
        FACEBOOK -> "com.facebook.katana"
        MESSENGER -> "com.facebook.orca"
        WHATSAPP -> "com.whatsapp"
        else -> null
    }
}
