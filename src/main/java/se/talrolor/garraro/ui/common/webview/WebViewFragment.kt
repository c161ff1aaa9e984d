/*
 * Shows one web page inside a fragment, configured entirely by the arguments Bundle that
 * newInstance builds and onCreate reads back. onCreateView sets up the optional toolbar and a
 * loading indicator, either a plain progress bar or, for the RE_RIDE screen, a Compose overlay. It
 * also installs a web client whose callbacks drive progress, errors and deep links. The URL is
 * loaded from the window-insets listener the first time insets arrive, so the request can carry
 * the safe-area insets in dp and the user's distance unit as extra headers. The isLoading Compose
 * state is shared between the progress callback and the custom overlay, which fades out when the
 * state turns false.
 */
package se.talrolor.garraro.ui.common.webview

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.util.TypedValueCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import kotlin.math.roundToInt
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.Screen
import se.talrolor.garraro.data.extensions.SafeClickListener
import se.talrolor.garraro.data.extensions.applySystemBarInsets
import se.talrolor.garraro.data.extensions.shimmerLoading
import se.talrolor.garraro.data.model.DistanceUnit
import se.talrolor.garraro.databinding.FragmentWebViewBinding
import se.talrolor.garraro.hasInternetConnection
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.common.CurrentUserViewModel
import se.talrolor.garraro.ui.components.ButtonType
import se.talrolor.garraro.ui.components.ForcedSecondaryColorStyle
import se.talrolor.garraro.ui.components.SecondaryButton
import se.talrolor.garraro.ui.components.WeightStyle
import se.talrolor.garraro.ui.components.bodyTextStyle
import se.talrolor.garraro.ui.components.heading02TextStyle
import se.talrolor.garraro.ui.onboarding.StartingActivity

/**
 * Fragment that hosts a WebView plus a Compose overlay view used for the custom loading screen and
 * the error screen.
 */
class WebViewFragment : Fragment() {

    /**
     * Bundle keys; newInstance writes and onCreate reads with the same constants, so a renamed key
     * must change in both places.
     */
    companion object {
        private const val URL_PARAM = "url_param"
        private const val SHOW_LOADING = "show_loading"
        private const val SHOW_CUSTOM_ERRORS = "show_custom_errors"
        private const val WITH_TOOLBAR = "with_toolbar"
        private const val TOOLBAR_TITLE = "toolbar_title"
        private const val IS_MODAL = "is_modal"
        private const val SCREEN = "screen"
        private const val USER_AGENT_NAME = "user_agent_name"

        /**
         * With the defaults, the fragment shows the progress bar, leaves the screen on error, and
         * hides the toolbar. A null screen means no tracking in onResume and no custom loading
         * overlay.
         */
        @JvmStatic
        fun newInstance(
            url: String,
            showLoading: Boolean = true,
            showCustomErrors: Boolean = false,
            withToolbar: Boolean = false,
            toolbarTitle: String = "",
            isModal: Boolean = false,
            screen: Screen? = null,
            userAgentName: String = "",
        ): WebViewFragment = WebViewFragment().apply {
            arguments = Bundle().apply {
                putString(URL_PARAM, url)
                putBoolean(SHOW_LOADING, showLoading)
                putBoolean(SHOW_CUSTOM_ERRORS, showCustomErrors)
                putBoolean(WITH_TOOLBAR, withToolbar)
                putString(TOOLBAR_TITLE, toolbarTitle)
                putBoolean(IS_MODAL, isModal)
                // A null screen is stored as null, and the safe cast in onCreate then leaves the
                // field null.
                putSerializable(SCREEN, screen)
                putString(USER_AGENT_NAME, userAgentName)
            }
        }
    }

    /**
     * Shared with the host activity; only its distanceUnit is read, at the moment the URL is
     * loaded.
     */
    private val currentUserViewModel: CurrentUserViewModel by activityViewModels()

    private lateinit var binding: FragmentWebViewBinding
    private var webViewUrl: String? = null
    private var showLoading = true
    private var showCustomErrors = false
    private var withToolbar = false
    private var toolbarTitle: String = ""
    private var isModal = false
    private var screen: Screen? = null
    private var userAgentName: String = ""
    /**
     * Makes the insets listener load the URL only once per view; onCreateView resets it so a
     * recreated view loads again.
     */
    private var isUrlLoaded = false

    /**
     * Prefix appended to the user agent, followed directly by userAgentName with no separator.
     */
    private val customUserAgent = "Garraro/android/3.22.2/"
    /**
     * Header names sent with the initial page request only, since they are passed to loadUrl and
     * not set on the WebView.
     */
    private val customDistanceUnitWebHeader = "Garraro-Measurement-System"
    private val customSafeAreaWebHeader = "Garraro-Safe-Area"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the field defaults stay, and webViewUrl stays null, so the page is
        // never loaded.
        arguments?.let {
            webViewUrl = it.getString(URL_PARAM)
            // Bundle.getBoolean returns false for a missing key, so a Bundle without this key
            // turns the field's true default into false.
            showLoading = it.getBoolean(SHOW_LOADING)
            showCustomErrors = it.getBoolean(SHOW_CUSTOM_ERRORS)
            withToolbar = it.getBoolean(WITH_TOOLBAR)
            toolbarTitle = it.getString(TOOLBAR_TITLE).orEmpty()
            isModal = it.getBoolean(IS_MODAL)
            screen = it.getSerializable(SCREEN) as? Screen
            userAgentName = it.getString(USER_AGENT_NAME).orEmpty()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentWebViewBinding.inflate(inflater, container, false)
        // Reset before the insets listener is attached, so a view created again after the old one
        // was destroyed reloads the page.
        isUrlLoaded = false
        binding.also {
            if (withToolbar) {
                it.toolbar.apply {
                    defaultToolbar.applySystemBarInsets(top = true)
                    setIsModal(isModal)
                    setHideToolbar(false)
                    setHideAction(true)
                    setHideBackButton(false)
                    setTitle(toolbarTitle)
                    // The handler tries both activity types; whichever the host implements handles
                    // the back action, and the other cast yields null.
                    setOnClickBack(SafeClickListener {
                        (activity as? StartingActivity)?.popBackStack()
                        (activity as? ActivityCommunicator)?.onBackPressed()
                    })
                }
            } else {
                it.toolbar.setHideToolbar(true)
            }

            // For RE_RIDE the Compose overlay replaces the progress bar; for other screens only
            // the bar is shown.
            if (showLoading) {
                if (hasCustomLoading()) {
                    // Set before the overlay is composed, so AnimatedVisibility starts visible
                    // with no enter animation instead of fading in.
                    isLoading.value = true
                    showCustomLoadingOverlay()
                } else {
                    it.progressBar.visibility = View.VISIBLE
                }
            }
        }
        binding.webView.apply {
            // The fixed prefix, then customUserAgent, then userAgentName; with an empty name the
            // string ends in the prefix's trailing slash.
            settings.userAgentString = "okhttp/4.12.0 $customUserAgent$userAgentName"
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            // The client reports load errors, deep-link URLs, loading progress and page finish.
            // onFinished asks the view to re-dispatch insets; once isUrlLoaded is true, the
            // listener below passes them through unchanged.
            webViewClient = GarraroWebViewClient(
                onErrorListener = {
                    if (showCustomErrors) {
                        // Draws over the WebView inside the overlay view, replacing any loading
                        // overlay content.
                        showErrorOverlay()
                    } else {
                        (activity as? StartingActivity)?.popBackStack()
                        (activity as? ActivityCommunicator)?.let {
                            // Without custom errors, a failed load closes the screen and then
                            // shows a toast.
                            it.onBackPressed()
                            it.showToast(getString(R.string.something_went_wrong))
                        }
                    }
                },
                onInterceptDeepLinks = { url: String ->
                    try {
                        (activity as? ActivityCommunicator)?.handleLinkUri(Uri.parse(url))
                    } catch (e: Exception) {
                        // Ignored
                    }
                },
                progressListener = { isLoading: Boolean ->
                    if (!showLoading || !isLoading || hasCustomLoading()) {
                        // Only the end of loading clears the shared state; a new load does not set
                        // it back to true, so the overlay never reappears.
                        if (!isLoading) this@WebViewFragment.isLoading.value = false
                        binding.progressBar.visibility = View.GONE
                    } else {
                        binding.progressBar.visibility = View.VISIBLE
                    }
                },
                onFinished = {
                    it?.requestApplyInsets()
                },
            )
            // Matches the colorDark background used by both overlays.
            setBackgroundColor(ContextCompat.getColor(context, R.color.colorDark))
            // The page is loaded here rather than in onCreateView because the safe-area header
            // needs the real insets, which are only known once the system dispatches them to the
            // view.
            ViewCompat.setOnApplyWindowInsetsListener(binding.webView) { _, insets ->
                if (isUrlLoaded) {
                    // After the first load, later inset passes (rotation, keyboard, onFinished)
                    // return early and never reload the page.
                    return@setOnApplyWindowInsetsListener insets
                }

                // On API 30+ the display cutout is combined with the system bars; older releases
                // fall back to the deprecated system-window insets, which carry no separate cutout
                // type.
                val inset = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    insets.getInsets(
                        WindowInsetsCompat.Type.systemBars() or
                            WindowInsetsCompat.Type.displayCutout(),
                    )
                } else {
                    Insets.of(
                        insets.systemWindowInsetLeft,
                        insets.systemWindowInsetTop,
                        insets.systemWindowInsetRight,
                        insets.systemWindowInsetBottom,
                    )
                }

                val displayMetrics = binding.webView.context.resources.displayMetrics
                // Pixels are converted to dp and rounded. For example, a 72px top inset at density
                // 3.0 gives 24, and 25px at density 2.625 gives 9.52, which rounds to 10.
                val top = TypedValueCompat.pxToDp(inset.top.toFloat(), displayMetrics).roundToInt()
                val right = TypedValueCompat.pxToDp(inset.right.toFloat(), displayMetrics).roundToInt()
                val bottom = TypedValueCompat.pxToDp(inset.bottom.toFloat(), displayMetrics).roundToInt()
                val left = TypedValueCompat.pxToDp(inset.left.toFloat(), displayMetrics).roundToInt()

                // isUrlLoaded becomes true only when there is a URL, so with a null URL every
                // inset pass repeats the conversion and loads nothing.
                webViewUrl?.let {
                    isUrlLoaded = true

                    // The when covers both DistanceUnit values, so adding a unit stops this from
                    // compiling until it is mapped.
                    val distanceUnitString = when (currentUserViewModel.distanceUnit) {
                        DistanceUnit.KILOMETER -> "Metric"
                        DistanceUnit.MILES -> "Imperial"
                    }

                    // Sends, for example, "Metric" and "top=24,right=0,bottom=16,left=0" as the
                    // two header values.
                    loadUrl(
                        it,
                        mapOf(
                            customDistanceUnitWebHeader to distanceUnitString,
                            customSafeAreaWebHeader to "top=$top,right=$right,bottom=$bottom,left=$left",
                        ),
                    )
                }
                // Insets are returned unconsumed, so other views that receive them still see the
                // full values.
                insets
            }
        }
        return binding.root
    }

    /**
     * Tracks the screen on every resume, including returns from the background, and only when a
     * screen was passed.
     */
    override fun onResume() {
        super.onResume()
        screen?.let {
            MixpanelService.Screen.track(context, it)
        }
    }

    /**
     * Compose state read inside the overlay's AnimatedVisibility, so setting it to false from the
     * progress callback triggers the exit animation.
     */
    private var isLoading = mutableStateOf(false)

    /**
     * Only the RE_RIDE screen has the custom loading overlay; every other screen, including a null
     * one, uses the progress bar.
     */
    private fun hasCustomLoading() = screen == Screen.RE_RIDE

    /**
     * Any screen other than RE_RIDE makes this a no-op, so callers must check hasCustomLoading
     * first, as onCreateView does.
     */
    private fun showCustomLoadingOverlay() {
        if (screen == Screen.RE_RIDE) {
            binding.progressBar.visibility = View.GONE
            binding.overlay.setContent {
                // There is no enter transition; on exit the overlay waits 500 ms and then fades
                // over 500 ms, since tween takes the duration first and the delay second.
                AnimatedVisibility(visible = isLoading.value, enter = EnterTransition.None, exit = fadeOut(tween(500, 500))) {
                    Box(
                        Modifier
                            .fillMaxSize()
                            .background(colorResource(id = R.color.colorDark)),
                    ) {
                        // The content is centred and capped at 375dp wide, so on wide screens it
                        // stays a phone-width column.
                        Column(
                            modifier = Modifier
                                .align(Alignment.Center)
                                .padding(top = 40.dp)
                                .widthIn(max = 375.dp)
                                .padding(horizontal = 16.dp),
                            verticalArrangement = Arrangement.spacedBy(16.dp),
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // The first logo fills 28% of the column width, and its height follows
                            // from FillWidth scaling.
                            Image(
                                modifier = Modifier
                                    .align(Alignment.Start)
                                    .fillMaxWidth(0.28f)
                                    .offset(y = 2.dp),
                                painter = painterResource(R.drawable.garraro_logo_no_space),
                                contentScale = ContentScale.FillWidth,
                                contentDescription = null,
                            )
                            Image(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(end = 2.dp),
                                painter = painterResource(R.drawable.re_ride_logo_white),
                                contentScale = ContentScale.FillWidth,
                                contentDescription = null,
                            )
                            // Shimmering placeholder blocks stand in for page content while
                            // loading.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(74.dp)
                                    .clip(RoundedCornerShape(6.dp))
                                    .shimmerLoading(),
                            )
                            Box(
                                modifier = Modifier
                                    .align(Alignment.CenterHorizontally)
                                    .width(200.dp)
                                    .height(24.dp)
                                    .clip(RoundedCornerShape(14.dp))
                                    .shimmerLoading(),
                            )
                        }
                        // Lets the user leave while the page is still loading; safeDrawingPadding
                        // keeps the button clear of the system bars and the cutout.
                        SecondaryButton(
                            onClick = {
                                (activity as? StartingActivity)?.popBackStack()
                                (activity as? ActivityCommunicator)?.onBackPressed()
                            },
                            buttonType = ButtonType.NoLabel(
                                leftImageResourceId = R.drawable.ic_close_icon,
                            ),
                            modifier = Modifier.align(Alignment.TopEnd).padding(end = 16.dp).safeDrawingPadding(),
                            forcedStyle = ForcedSecondaryColorStyle.DARK,
                        )
                    }
                }
            }
        }
    }

    /**
     * setContent replaces whatever the overlay showed, including the RE_RIDE loading overlay, with
     * the error screen.
     */
    private fun showErrorOverlay() {
        binding.overlay.setContent {
            Box(
                Modifier
                    .fillMaxSize()
                    .background(colorResource(id = R.color.colorDark))
                    .safeDrawingPadding(),
            ) {
                // A null context, as for a detached fragment, counts as connected, so the generic
                // error text is shown.
                val isNoConnection = context?.hasInternetConnection()?.not() ?: false
                ErrorOverlay(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(horizontal = 16.dp),
                    isNoConnection = isNoConnection,
                )
                // Unlike the loading overlay, this close button sits inside the Box's
                // safeDrawingPadding and adds a fixed 16dp top offset.
                SecondaryButton(
                    onClick = {
                        (activity as? StartingActivity)?.popBackStack()
                        (activity as? ActivityCommunicator)?.onBackPressed()
                    },
                    buttonType = ButtonType.NoLabel(
                        leftImageResourceId = R.drawable.ic_close_icon,
                    ),
                    modifier = Modifier.align(Alignment.TopEnd).padding(top = 16.dp, end = 16.dp),
                    forcedStyle = ForcedSecondaryColorStyle.DARK,
                )
            }
        }
    }

    /**
     * Picks the image, the title and the description from the same flag, so all three describe
     * either a missing connection or a generic failure.
     */
    @Composable
    private fun ErrorOverlay(
        modifier: Modifier = Modifier,
        isNoConnection: Boolean,
    ) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Image(
                painter = painterResource(
                    if (isNoConnection) {
                        R.drawable.looking_for_signal_error
                    } else {
                        R.drawable.facepalm_error
                    },
                ),
                contentDescription = null,
                modifier = Modifier.align(Alignment.CenterHorizontally),
            )
            Text(
                text = stringResource(
                    if (isNoConnection) {
                        R.string.no_internet_connection
                    } else {
                        R.string.uh_oh
                    },
                ),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                textAlign = TextAlign.Center,
                style = heading02TextStyle(WeightStyle.BOLD, R.color.colorWhite),
            )
            Text(
                text = stringResource(
                    if (isNoConnection) {
                        R.string.check_network_description
                    } else {
                        R.string.something_went_wrong_check_back_later
                    },
                ),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                textAlign = TextAlign.Center,
                style = bodyTextStyle(WeightStyle.REGULAR, R.color.white_text_subtitle),
            )
        }
    }

}
