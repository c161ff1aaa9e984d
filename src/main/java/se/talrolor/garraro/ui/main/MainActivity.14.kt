package se.talrolor.garraro.ui.main

import android.animation.ValueAnimator
import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleObserver
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mapbox.android.core.permissions.PermissionsListener
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.MixpanelEntryPoints
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.enums.PremiumPaywall
import se.talrolor.garraro.data.extensions.startDotsAnimation
import se.talrolor.garraro.data.extensions.startInfiniteDrawableAnimation
import se.talrolor.garraro.data.extensions.stopDrawableAnimation
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.local.HoldsMCImage
import se.talrolor.garraro.data.local.HoldsProfileImage
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.model.PlannedRoute
import se.talrolor.garraro.data.model.Route
import se.talrolor.garraro.data.repositories.BlockedContentRepository
import se.talrolor.garraro.data.utils.FirestoreViewModel
import se.talrolor.garraro.ui.activityfeed.ActivityFeedFragment
import se.talrolor.garraro.ui.common.BackPressHandler
import se.talrolor.garraro.ui.common.GarraroAlert
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.PhoneCallHandler
import se.talrolor.garraro.ui.common.PopupDialog
import se.talrolor.garraro.ui.common.RootFragment
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.components.imageviewer.ImageViewerData
import se.talrolor.garraro.ui.onboarding.MainAdapter
import se.talrolor.garraro.ui.onboarding.emergencyServices.AddEmergencyContactFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.ICEListFragment
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.premium.PremiumInfoFragment
import se.talrolor.garraro.ui.report.ReportFragment
import se.talrolor.garraro.ui.report.ReportType
import se.talrolor.garraro.ui.routes.PlannedRouteDetailFragment
import se.talrolor.garraro.ui.routes.RouteDetailFragment
import se.talrolor.garraro.ui.routes.RouteDetailMode
import se.talrolor.garraro.ui.routes.RoutePlaceholderFragment
import se.talrolor.garraro.ui.routes.RoutesRootFragment
import se.talrolor.garraro.ui.routes.RoutesViewModel
import se.talrolor.garraro.ui.settings.FindFriendListener
import se.talrolor.garraro.ui.settings.SetSubscribeListener

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(),
    PermissionsListener,
    RoutePlaceholderFragment.OnFragmentInteractionListener,
    RoutesRootFragment.OnItemSelectedListener,
    TabActivityCommunicator,
    MapCommunicator,
    PhoneCallHandler,
    HoldsMCImage,
    AddEmergencyContactFragment.OnAddIceFragmentListener,
    ICEListFragment.OnListFragmentInteractionListener,
    FindFriendListener,
    HasUpdateCallback,
    SetSubscribeListener,
    HoldsProfileImage,
    LifecycleObserver,
    SearchLocationFragment.MapSearchResultHandler {

    @Inject
    lateinit var blockedContentRepository: BlockedContentRepository

    private lateinit var firestoreViewModel: FirestoreViewModel
    lateinit var routesViewModel: RoutesViewModel
    private lateinit var popup: PopupDialog
    private lateinit var mainAdapter: MainAdapter
    /**
     * Both animation handles are kept so setLoading and showSuccessAnimation can end or stop them
     * later.
     */
    private var spinnerTextAnimator: ValueAnimator? = null
    private var drawableAnimationCallback: Animatable2.AnimationCallback? = null
    var onImageViewerScroll: ((Int) -> Unit)? = null
    private var shouldPopStackOnStart: Boolean = false
    /**
     * onBackPressed treats a non-null value as an open image viewer and closes it by setting null.
     */
    val imageViewerData = MutableStateFlow<ImageViewerData?>(null)

    override fun onFragmentInteraction() {
        runOnUiThread {
            // Page 2 of the pager is selected without smooth scrolling, and the bottom bar is set
            // to the map tab so both stay in step.
            binding.viewPager.setCurrentItem(2, false)
            binding.bottomBar.selectedItemId = R.id.mapTab
        }
    }

    /**
     * popBackStack can throw, for example after the activity state is saved. In that case the pop
     * is recorded in shouldPopStackOnStart instead of being lost.
     */
    override fun popStack() {
        try {
            supportFragmentManager.popBackStack()
        } catch (e: Exception) {
            shouldPopStackOnStart = true
        }
    }

    override fun clearBackStack() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack.
        supportFragmentManager.popBackStack(
            null,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    }

    override fun getCurrentRootFragment(): RootFragment {
        // The root fragment is the adapter item at the pager's current page.
        return mainAdapter.getItem(binding.viewPager.currentItem)
    }

    private var onRecentBackPressedTime = 0L
    override fun onBackPressed() {
        if (binding.loadingScreen.root.visibility == View.VISIBLE) {
            when { // while loading, back presses are ignored unless a route detail or the activity feed is on top
                supportFragmentManager.fragments.lastOrNull() is RouteDetailFragment -> setLoading(false) // dismiss the loading screen and go back
                supportFragmentManager.fragments.lastOrNull() is ActivityFeedFragment -> setLoading(false) // same for the activity feed
                else -> return
            }
        }

        // An open image viewer takes the back press before bottom sheets and the back stack.
        // Clearing the scroll callback keeps it from outliving the viewer.
        if (imageViewerData.value != null) {
            imageViewerData.update { null }
            onImageViewerScroll = null
            return
        }

        // The sheet is hidden only when a BottomSheetFragment is actually attached. Otherwise the
        // press falls through to the back stack handling.
        if (bottomSheetBehaviour != null && bottomSheetBehaviour!!.state != BottomSheetBehavior.STATE_HIDDEN) {
            supportFragmentManager.fragments.any { it is BottomSheetFragment }.let { isBottomSheetActive ->
                if (isBottomSheetActive) {
                    bottomSheetBehaviour?.state = BottomSheetBehavior.STATE_HIDDEN
                    return
                }
            }
        }

        if (supportFragmentManager.backStackEntryCount == 0) {
            val currentRootFragment = getCurrentRootFragment()

            // If the current root fragment is not added, the back press is dropped.
            if (currentRootFragment.isAdded) {
                // RootFragment can take over handling the back press.
                if (currentRootFragment.shouldInterceptOnBackPressed()) {
                    currentRootFragment.onBackPressed()
                } else {
                    // require a second back press within 2 seconds to close the app
                    if (System.currentTimeMillis() - onRecentBackPressedTime > 2000) {
                        onRecentBackPressedTime = System.currentTimeMillis()
                        Toast.makeText(this, getString(R.string.press_back_again), Toast.LENGTH_SHORT).show()
                        return
                    }
                    // There are no back stack entries and RootFragment has not consumed the
                    // onBackPressed(). Pass the event along to the Activity to handle.
                    super.onBackPressed()
                }
            }
        } else {
            // Manually pop child fragment
            when(val lastFragment = supportFragmentManager.fragments.lastOrNull()){
                is BackPressHandler -> lastFragment.onBackPress()
                else -> supportFragmentManager.popBackStack()
            }
        }
    }

    override fun onItemSelected(item: Route) {
        openRouteDetails(item)
    }

    /**
     * Opens route detail view.
     * @param item Route item
     * @param openAsModal if true will open the fragment on top
     */
    fun openRouteDetails(item: Route, openAsModal: Boolean = false) {
        // A signed-out user, or a route owned by someone else, gets the read-only mode.
        val routeDetailMode = if(AuthManager.currentUser?.uid == item.userId) RouteDetailMode.VIEW_OWN_ROUTE else RouteDetailMode.VIEW_ROUTE
        routesViewModel.setRoute(item)

        // track
        MixpanelService.Event.Routes.ViewRouteDetailPage(MixpanelEntryPoints.viewRouteDetailPageEntryPoint, item).track(this)

        // Modal detail uses animator resources and slides up, while non-modal detail uses anim
        // resources and slides in from the right.
        navigateFullscreenAllowingStateLoss(
            RouteDetailFragment.newInstance(routeDetailMode, openAsModal),
            if(openAsModal) R.animator.slide_up else R.anim.slide_in_right,
            if(openAsModal) R.animator.slide_down else R.anim.slide_out_right
        )
    }

    override fun onItemSelected(item: PlannedRoute) {
        openPlannedRouteDetails(item)
    }
    private fun openPlannedRouteDetails(plannedRoute: PlannedRoute, openAsModal: Boolean = false) {
        val routeDetailMode = if (AuthManager.currentUser?.uid == plannedRoute.userId) RouteDetailMode.VIEW_OWN_ROUTE else RouteDetailMode.VIEW_ROUTE
        routesViewModel.setPlannedRoute(plannedRoute)

        navigateFullscreenAllowingStateLoss(
            PlannedRouteDetailFragment.newInstance(routeDetailMode, openAsModal),
            if (openAsModal) R.animator.slide_up else R.anim.slide_in_right,
            if (openAsModal) R.animator.slide_down else R.anim.slide_out_right
        )
    }

    /**
     * Opens a popup alert to hide the route - redirects to blockedContentRepository.blockRoute
     * then reloads the lists of routes.
     */
    override fun onRouteBlocked(item: Route) {
        GarraroAlert.Builder(this)
            .setTitle(getString(R.string.hide_content_title))
            .setDescription(getString(R.string.hide_content_description))
            .setPrimaryButton(getString(R.string.Yes)) {
                // A route without an id is neither blocked nor followed by a reload.
                this.blockedContentRepository.blockRoute(item.id ?: return@setPrimaryButton)
                firestoreViewModel.reloadCurrentAllRoutes()
                firestoreViewModel.getFriendsRoutes()
                firestoreViewModel.refreshUserRoutes()
            }.setSecondaryButton(getString(R.string.No))
            .build()
            .show()
    }

    override fun onRouteReported(item: Route) {
        // Routes without an id cannot be reported, so nothing opens.
        item.id?.let {
            navigateFullscreen(
                ReportFragment.newInstance(
                    ReportType.TRACKED_ROUTE,
                    it
                ),
                R.animator.slide_up,
                R.animator.slide_down
            )
        }
    }

    /**
     * Show loading spinner view
     * @param isLoading Show or hide the loading spinner
     * @param loadingText Optional text to display below spinner
     */
    override fun setLoading(isLoading: Boolean, loadingText: String?) {
        // Posting to the UI thread lets callers invoke this from any thread.
        runOnUiThread {
            if (isLoading) {
                // With no loadingText, the text view is hidden, and any earlier text stays in it.
                binding.loadingScreen.spinnerText.visibility = if (loadingText != null) View.VISIBLE else View.GONE
                if (loadingText != null) changeLoadingText(loadingText)
                binding.loadingScreen.root.visibility = View.VISIBLE

                // Check if animation is already active
                val existingDrawable = binding.loadingScreen.spinner.drawable
                // Do not restart animation if running
                if (existingDrawable is AnimatedVectorDrawable
                    && existingDrawable.isRunning
                ) return@runOnUiThread

                // A fresh spinner drawable replaces whatever is shown, which may be the check mark
                // from showSuccessAnimation.
                binding.loadingScreen.spinner.setImageDrawable(
                    getDrawable(R.drawable.avd_square_spinner_to_empty)
                )
                drawableAnimationCallback = binding.loadingScreen.spinner.startInfiniteDrawableAnimation()
                return@runOnUiThread
            }
            // Hiding ends the dots animation and stops the spinner. The callback is dropped so a
            // later stop does not reuse it.
            binding.loadingScreen.root.visibility = View.GONE
            spinnerTextAnimator?.end()
            binding.loadingScreen.spinner.stopDrawableAnimation(drawableAnimationCallback)
            drawableAnimationCallback = null
        }
    }

    /**
     * Change text for the loading popup screen
     * @param text New text to display
     */
    override fun changeLoadingText(text: String) {
        // The previous dots animator is ended first so two animators never write to the same
        // TextView.
        spinnerTextAnimator?.end()
        spinnerTextAnimator = binding.loadingScreen.spinnerText.startDotsAnimation(text)
    }

    /**
     * Shows the built in success animation.
     * @param text (Optional) pass a text to display under the checkmark
     * @param onAnimationEnd (Optional) callback when the animation finishes
     */
    override fun showSuccessAnimation(text: String?, onAnimationEnd: (() -> Unit)?) {
        binding.loadingScreen.root.visibility = View.VISIBLE
        spinnerTextAnimator?.end()
        binding.loadingScreen.spinner.stopDrawableAnimation(drawableAnimationCallback)
        // The spinner stays hidden while its drawable is replaced and the text is reset, and it is
        // shown again once the new animation has started.
        binding.loadingScreen.spinner.visibility = View.GONE

        val successAnimationDrawable = AppCompatResources.getDrawable(this, R.drawable.avd_check_mark_square_white)
        binding.loadingScreen.spinner.setImageDrawable(successAnimationDrawable)
        binding.loadingScreen.spinnerText.text = text
        binding.loadingScreen.spinnerText.visibility = if (text != null) View.VISIBLE else View.GONE

        // Hide the spinner text
        val spannableString = SpannableString.valueOf(binding.loadingScreen.spinnerText.text)
        val transparentSpan = ForegroundColorSpan(
            getColor(R.color.colorTransparent)
        )

        // Animate the text alpha with ValueAnimator
        spinnerTextAnimator = ValueAnimator.ofInt(0, spannableString.length).apply {
            // The text reveal lasts 700 ms.
            duration = 700
            addUpdateListener { valueAnimator ->
                val animatedValue = valueAnimator.animatedValue as Int
                spannableString.setSpan(
                    transparentSpan,
                    animatedValue,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                binding.loadingScreen.spinnerText.text = spannableString
            }
            start()
        }

        // Finalize the end of the animation
        (binding.loadingScreen.spinner.drawable as? AnimatedVectorDrawable)?.apply {
            registerAnimationCallback(object : Animatable2.AnimationCallback() {
                override fun onAnimationEnd(drawable: Drawable?) {
                    super.onAnimationEnd(drawable)
                    binding.loadingScreen.root.visibility = View.GONE
                    onAnimationEnd?.invoke()

                    // The check-mark drawable is swapped back for the spinner so the next loading
                    // screen does not open on the finished check mark.
                    binding.loadingScreen.spinner.setImageDrawable(
                        AppCompatResources.getDrawable(
                            this@MainActivity,
                            R.drawable.avd_square_spinner_to_empty
                        )
                    )

                    // Unregistering keeps repeated calls from piling callbacks onto the same
                    // drawable. Without it, the loading screen would be hidden again by stale
                    // callbacks.
                    unregisterAnimationCallback(this)
                    // Reset the success animation for restart it again if the method is called again
                    (successAnimationDrawable as? AnimatedVectorDrawable)?.reset()
                }
            })
        }?.start()
        binding.loadingScreen.spinner.visibility = View.VISIBLE
    }

    /**
     * Shows an error alert
     * @param message message to display on the popup panel
     */
    override fun showErrorPopup(message: String) {
        popup.showErrorDialog(
            message
        )
    }

    override fun getPopup(): PopupDialog {
        return popup
    }

    /**
     * Opens a fragment in the full screen container.
     * @param fragment Fragment to open
     */
    override fun navigateFullscreen(fragment: Fragment, enterAnimation: Int, exitAnimation: Int) {
        if (supportFragmentManager.isDestroyed || isFinishing) return // do not open when destroyed or finishing
        closeBottomSheet()

        // The same pair of animations is passed for pop, so closing the fragment replays the exit
        // animation. Using add rather than replace keeps the fragment underneath alive, and
        // addToBackStack lets onBackPressed pop it.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(enterAnimation, exitAnimation, enterAnimation, exitAnimation)
            .add(R.id.full_screen_fragment_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    override fun navigateToPremium(paywall: PremiumPaywall) {
        navigateFullscreen(PremiumInfoFragment.newInstance(paywall, false), R.animator.slide_up, R.animator.slide_down)
    }
}
