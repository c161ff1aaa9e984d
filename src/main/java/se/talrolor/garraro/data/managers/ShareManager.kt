/*
 * Runs one share action chosen by the user for a media item's URL, then records the matching
 * analytics event. handleShare does nothing unless there is an activity and a URL. It builds one
 * plain-text send intent first. Each ShareItem branch then uses that intent, reshapes it, hands
 * off to a callback or the hosting activity, or builds its own intent. A second when over the same
 * item picks the analytics platform or returns early, so tracking runs only after the share step
 * has started.
 */
package se.talrolor.garraro.data.managers

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Telephony
import android.widget.Toast
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.AppsFlyerService
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.Platform
import se.talrolor.garraro.data.enums.ShareItem
import se.talrolor.garraro.data.model.MediaModel
import se.talrolor.garraro.data.model.PlannedRouteMediaModel
import se.talrolor.garraro.data.model.RideSessionMediaModel
import se.talrolor.garraro.data.model.RouteMediaModel
import se.talrolor.garraro.data.services.ClipboardService
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.components.QrCodeData

object ShareManager {

    fun handleShare (item: ShareItem, mediaModel: MediaModel, activity: Activity?, onChatShare: () -> Unit, onShareImage: (() -> Unit)? = null) {
        if (activity == null) return
        // A media item with a null url is dropped without any feedback, even for RE_RIDE, which
        // shares reRideUrl rather than url.
        val shareUrl = mediaModel.url ?: return

        // This base intent is reused by the MESSAGES, WHATSAPP/MESSENGER/FACEBOOK and MORE
        // branches; the other branches leave it unused.
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, shareUrl)
            type = "text/plain"
        }

        when (item) {
            // Chat and image sharing are left to the caller. onShareImage is optional, so
            // SHARE_IMAGE with no callback does nothing at all.
            ShareItem.CHAT -> {
                onChatShare.invoke()
            }
            ShareItem.SHARE_IMAGE -> {
                onShareImage?.invoke()
            }
            ShareItem.COPY_LINK -> {
                ClipboardService(activity).copyTextToClipboard(text = shareUrl)
                Toast.makeText(activity, activity.getString(R.string.link_copied_to_clipboard), Toast.LENGTH_SHORT).show()
            }
            ShareItem.MESSAGES -> {
                // When there is a default SMS app, the ACTION_SEND intent is pinned to that
                // package. Otherwise it becomes an ACTION_SENDTO to an empty smsto: address, which
                // keeps EXTRA_TEXT and also sets sms_body.
                if (Telephony.Sms.getDefaultSmsPackage(activity) != null) {
                    sendIntent.setPackage(Telephony.Sms.getDefaultSmsPackage(activity))
                } else {
                    sendIntent.apply {
                        action = Intent.ACTION_SENDTO
                        data = Uri.parse("smsto:")
                        putExtra("sms_body", shareUrl)
                    }
                }
                // Both SMS variants still go through an untitled chooser.
                activity.startActivity(Intent.createChooser(sendIntent, null))
            }
            ShareItem.WHATSAPP, ShareItem.MESSENGER, ShareItem.FACEBOOK -> {
                // Each of these items carries its own target package name, which limits the
                // chooser to that one app.
                sendIntent.setPackage(item.packageName)
                activity.startActivity(Intent.createChooser(sendIntent, null))
            }
            ShareItem.MORE -> {
                activity.startActivity(Intent.createChooser(sendIntent, null))
            }
            // Only host activities that implement ActivityCommunicator can show the QR dialog; any
            // other activity does nothing here.
            ShareItem.QR_CODE -> {
                (activity as? ActivityCommunicator)?.showQrCodeDialog(QrCodeData(activity.getString(R.string.qr_code), shareUrl))
            }
            ShareItem.RE_RIDE -> {
                // RE_RIDE applies only to tracked routes. For any other media type the method
                // returns here, so neither the share nor the analytics step runs.
                val routeMediaModel = mediaModel as? RouteMediaModel ?: return
                val reRideShare = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, routeMediaModel.reRideUrl)
                    type = "text/plain"
                }
                activity.startActivity(Intent.createChooser(reRideShare, null))
            }
        }

        // CHAT, SHARE_IMAGE and QR_CODE return here without share analytics. RE_RIDE sends its own
        // event with platform MORE and then returns as well.
        val platform = when (item) {
            ShareItem.CHAT -> return
            ShareItem.SHARE_IMAGE -> return
            ShareItem.COPY_LINK -> Platform.COPY_LINK
            ShareItem.MESSAGES -> Platform.SMS
            ShareItem.WHATSAPP -> Platform.WHATSAPP
            ShareItem.FACEBOOK -> Platform.FACEBOOK
            ShareItem.MESSENGER -> Platform.FACEBOOK_MESSENGER
            ShareItem.MORE -> Platform.MORE
            ShareItem.QR_CODE -> return
            ShareItem.RE_RIDE -> {
                sendReRideMixpanelEvent(activity, mediaModel as? RouteMediaModel)
                return
            }
        }
        sendMixpanelEvent(activity, mediaModel, platform)
    }

    /**
     * Records a re-ride share and bumps the user's routes-shared counter. Both parameters may be
     * null, so the caller can pass the result of a failed cast straight in.
     */
    private fun sendReRideMixpanelEvent (activity: Activity?, routeMediaModel: RouteMediaModel?) {
        routeMediaModel ?: return
        activity ?: return
        MixpanelService.Event.Share.reRideShared(activity, routeMediaModel.id, Platform.MORE)
        MixpanelService.User.Routes.IncrementRoutesShared(activity)
    }

    /**
     * Picks the events by media type. Tracked and planned routes each send a Mixpanel event,
     * increment a user counter and log to AppsFlyer. Ride sessions only send an event, and any
     * other MediaModel subtype records nothing.
     */
    private fun sendMixpanelEvent (activity: Activity?, mediaModel: MediaModel, platform: Platform?) {
        if (platform == null || activity == null) return
        when (mediaModel) {
            is RouteMediaModel -> {
                MixpanelService.Event.Share.trackedRoute(context = activity, routeId = mediaModel.id, platform = platform)
                MixpanelService.User.Routes.IncrementRoutesShared(activity)
                AppsFlyerService.Event.trackedRouteShared(activity)
            }
            is PlannedRouteMediaModel -> {
                MixpanelService.Event.Share.plannedRoute(context = activity, routeId = mediaModel.id, platform = platform)
                MixpanelService.User.PlannedRoute.incrementPlannedRoutesShared(activity)
                AppsFlyerService.Event.plannedRouteShared(activity)
            }
            is RideSessionMediaModel -> {
                MixpanelService.Event.RideSession.rideSessionShared(activity, rideSessionId = mediaModel.id, platform = platform)
            }
        }
    }
}
