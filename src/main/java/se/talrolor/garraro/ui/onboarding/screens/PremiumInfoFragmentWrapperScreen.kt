/*
 * Shows the onboarding premium screen by hosting PremiumInfoFragment in a FragmentContainer and
 * wiring its callbacks. The saveable sosAlarmVisible flag is the shared state: the premium
 * fragment's SOS callback sets it, and AnimatedVisibility reads it to show a second container with
 * SosAlarmFragment. Both fragments receive onContinueOnboarding, so onboarding can continue from
 * either one.
 */
package se.talrolor.garraro.ui.onboarding.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalDensity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import se.talrolor.garraro.data.enums.PremiumPaywall
import se.talrolor.garraro.ui.components.FragmentContainer
import se.talrolor.garraro.ui.premium.PremiumInfoFragment
import se.talrolor.garraro.ui.sosalarm.SosAlarmFragment

@Composable
fun PremiumInfoFragmentWrapperScreen(
    fragmentManager: FragmentManager,
    onContinueOnboarding: () -> Unit,
) {
    // The MutableState object itself is kept, so the fragment callback writes to the same instance
    // that AnimatedVisibility reads; rememberSaveable keeps it across recreation.
    val sosAlarmVisible = rememberSaveable { mutableStateOf(false) }

    // These are raw pixel values from the current density; they are forwarded to the fragment for
    // its own padding.
    val topPadding = WindowInsets.safeDrawing.getTop(LocalDensity.current)
    val bottomPadding = WindowInsets.safeDrawing.getBottom(LocalDensity.current)

    // Keyed so a new transaction lambda is built whenever the callback, state holder or either
    // inset changes.
    val onUpdate = remember<FragmentTransaction.(Int) -> Unit>(onContinueOnboarding, sosAlarmVisible, topPadding, bottomPadding) {
        { containerId ->
            val fragment = PremiumInfoFragment.newInstance(PremiumPaywall.ONBOARDING, true)
            fragment.setupOnOnboardingNext(onContinueOnboarding)
            // Only the flag is set; the premium fragment stays added underneath the sliding SOS
            // screen.
            fragment.setupOnGoToSosAlarm { sosAlarmVisible.value = true }
            fragment.setStatusBarPadding(topPadding, bottomPadding)
            add(containerId, fragment)
        }
    }

    FragmentContainer(
        fragmentManager = fragmentManager,
        update = onUpdate,
    )

    // SOS alarm screen slides in over the premium info screen
    AnimatedVisibility(
        sosAlarmVisible.value,
        enter = slideInHorizontally(initialOffsetX = { fullWidth -> fullWidth }),
        exit = slideOutHorizontally(targetOffsetX = { fullWidth -> fullWidth }),
    ) {
        // This is composed only while the flag is true or the exit animation is still running.
        FragmentContainer(
            fragmentManager = fragmentManager,
            update = remember<FragmentTransaction.(Int) -> Unit>(onContinueOnboarding) {
                { containerId ->
                    val fragment = SosAlarmFragment()
                    fragment.setupOnOnboardingNext(onContinueOnboarding)
                    add(containerId, fragment)
                }
            },
        )
    }
}
