/*
 * Builds its whole view in code: a WebView fills a FrameLayout, and a second FrameLayout pinned to
 * the top-end corner holds a close button. The URL and name come from the arguments that
 * newInstance writes, so the fragment must be created through it, or requireArguments throws.
 * Closing pops the back stack through the host activity.
 */
package se.talrolor.garraro.ui.main

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import dagger.hilt.android.AndroidEntryPoint
import se.talrolor.garraro.R
import se.talrolor.garraro.data.extensions.applySystemBarInsets
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.ui.common.ActivityCommunicator

/** The dynamic info popup: the web page remote config names, full screen, with a close button. */
@AndroidEntryPoint
class InfoPopupFragment : Hilt_InfoPopupFragment() {
    private lateinit var activityCommunicator: ActivityCommunicator

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Fails with an exception if the host activity does not implement ActivityCommunicator.
        activityCommunicator = activity as ActivityCommunicator
        val context = requireContext()

        val webView = WebView(context).apply {
            setBackgroundColor(ContextCompat.getColor(context, R.color.colorDark))
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webViewClient = WebViewClient()
            contentDescription = requireArguments().getString(NAME)
            // orEmpty keeps null away from loadUrl when no URL argument was stored.
            loadUrl(requireArguments().getString(URL).orEmpty())
        }
        val closeButton = ImageButton(context).apply {
            setImageResource(R.drawable.cross)
            background = ContextCompat.getDrawable(context, R.drawable.normal_button_background)
            contentDescription = getString(R.string.close)
            // The fragment does not remove itself; the host's popStack does.
            setOnClickListener { activityCommunicator.popStack() }
        }

        return FrameLayout(context).apply {
            addView(webView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            addView(
                FrameLayout(context).apply {
                    applySystemBarInsets(top = true)
                    // Sizes and margins are raw pixels, not dp: the button is 120 px square with
                    // 32 px margins, so on a screen with density 3 it is 40 dp wide.
                    addView(closeButton, FrameLayout.LayoutParams(CLOSE_BUTTON_SIZE, CLOSE_BUTTON_SIZE).apply { setMargins(32, 32, 32, 32) })
                },
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END),
            )
        }
    }

    companion object {
        private const val URL = "URL"
        private const val NAME = "NAME"
        private const val CLOSE_BUTTON_SIZE = 120

        /**
         * Only the url and name are stored; they are the only values onCreateView reads back.
         */
        fun newInstance(infoPopupData: FirebaseRemoteConfigManager.DynamicInfoPopupData) = InfoPopupFragment().apply {
            arguments = Bundle().apply {
                putString(URL, infoPopupData.url)
                putString(NAME, infoPopupData.name)
            }
        }
    }
}
