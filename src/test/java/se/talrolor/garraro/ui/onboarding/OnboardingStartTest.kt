/*
 * Runs the app's start in Robolectric for three users: a signed-in user without a profile, a
 * sign-in cut across by recreating the activity, and a returning user with a complete profile.
 * Each test signs in through FirebaseAuth or uses AppRun's default profile, launches
 * StartingActivity, and watches which fragment sits in its container or which activity it starts.
 * The onboarding test walks the onboarding view model's blocks by typing and clicking Compose
 * texts. It then reads the written Firestore user document back. Before each test a fresh Compose
 * dispatcher is installed, so each test begins with its own.
 */
package se.talrolor.garraro.ui.onboarding

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import se.talrolor.garraro.AppRun
import se.talrolor.garraro.R
import se.talrolor.garraro.await
import se.talrolor.garraro.clickText
import se.talrolor.garraro.composeTexts
import se.talrolor.garraro.data.firebaseContext
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.onBackground
import se.talrolor.garraro.databinding.PremiumInfoFragmentBinding
import se.talrolor.garraro.frames
import se.talrolor.garraro.freshComposeDispatcher
import se.talrolor.garraro.type
import se.talrolor.garraro.ui.main.MainActivity
import se.talrolor.garraro.ui.onboarding.OnboardingBlock.PAYWALL
import se.talrolor.garraro.ui.onboarding.OnboardingBlock.PUSH_NOTIFICATION
import se.talrolor.garraro.ui.onboarding.OnboardingBlock.QUESTIONNAIRE
import se.talrolor.garraro.ui.onboarding.OnboardingBlock.USER_LOCATION
import se.talrolor.garraro.ui.onboarding.OnboardingBlock.USER_NAME
import se.talrolor.garraro.ui.premium.PremiumInfoFragment
import se.talrolor.garraro.withPausedFrames

/**
 * The start: a new user goes from the launcher through the landing screen and onboarding into the app,
 * a returning user with a complete profile straight into it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OnboardingStartTest {
    @Before
    fun composeDispatcher() = freshComposeDispatcher()

    /**
     * This is the fragment in the starting container, or null when none is shown, as for the
     * returning user.
     */
    private fun StartingActivity.shown() = supportFragmentManager.findFragmentById(R.id.starting_fragment_container)

    @Test
    fun aNewUserGoesThroughLandingAndOnboardingIntoTheApp() {
        firebaseContext()
        // The sign-in stand-in keeps its user for the process: a user of their own has no profile yet.
        onBackground { FirebaseAuth.getInstance().signInWithEmailAndPassword("new-rider@example.com", "pw").await() }
        // With profile = null the run starts without a profile, which is the case that sends this
        // user through onboarding.
        AppRun(profile = null).use { run ->
            val activity = run.launch().get()
            assertTrue(run.waitUntil { activity.shown() is LandingFragment })

            // "Get started" as the signed-in user: without a profile, onboarding follows, through the default steps.
            activity.onSignedIn()
            assertTrue(run.waitUntil { activity.shown() is OnboardingFragment })
            val onboarding = activity.shown() as OnboardingFragment
            val steps = ViewModelProvider(onboarding)[OnboardingViewModel::class.java]
            // The expected list fixes what the later steps assume: index 1 is the location step,
            // and PAYWALL comes right before PUSH_NOTIFICATION.
            assertEquals(listOf(USER_NAME, USER_LOCATION, QUESTIONNAIRE, PAYWALL, PUSH_NOTIFICATION), steps.blocks)
            val screen = onboarding.requireView()
            // With frames paused, the screen only moves on when run.frames() or run.await draws,
            // so typing, clicks and step changes happen in a fixed order.
            withPausedFrames {
                run.frames()
                screen.type(activity.getString(R.string.first_name), "Ada")
                screen.type(activity.getString(R.string.last_name), "Rider")
                run.frames()
                screen.clickText(activity.getString(R.string.onboarding_continue))
                // The location step is drawn a frame after the index moves on.
                assertTrue(run.await { steps.currentIndex.value == 1 && activity.getString(R.string.onboarding_not_now) in screen.composeTexts() })
                screen.clickText(activity.getString(R.string.onboarding_not_now))
                run.frames()
                // This continue leaves the step after location; the paywall fragment is awaited
                // next.
                screen.clickText(activity.getString(R.string.onboarding_continue))

                // The paywall step: an unpaid new user skips it with its close button.
                assertTrue(run.await { onboarding.childFragmentManager.fragments.any { it is PremiumInfoFragment && it.isResumed } })
                // single() also checks that the step hosts exactly one paywall. Its close
                // container is reached through the data binding of the paywall's view.
                val paywall = onboarding.childFragmentManager.fragments.filterIsInstance<PremiumInfoFragment>().single()
                val close = DataBindingUtil.getBinding<PremiumInfoFragmentBinding>(paywall.requireView())!!.closeButtonContainer
                run.screenshot(activity.window.decorView, "onboarding-paywall")
                assertTrue(close.isShown)
                close.performClick()
                assertTrue(run.await { steps.blocks[steps.currentIndex.value] == PUSH_NOTIFICATION })
                run.frames()
                screen.clickText(activity.getString(R.string.onboarding_not_now))
                run.frames()
            }
            // Every block has been left, so the view model reports the onboarding finished.
            // Following into MainActivity must then finish the starting activity.
            assertTrue(steps.isFinished)
            run.follow(activity, MainActivity::class.java)
            assertTrue(activity.isFinishing)

            // The profile is read back for the signed-in uid to check that the names typed in the
            // first step were stored.
            val profile = onBackground { FirestoreManager.getUserRef(FirebaseAuth.getInstance().currentUser!!.uid).get().await() }
            assertEquals("Ada", profile.getString("firstName"))
            assertEquals("Rider", profile.getString("lastName"))
        }
    }

    @Test
    fun aSignInThatEndsAfterThePhoneTurnsStillGoesOn() {
        firebaseContext()
        // A user of their own, without a profile, whatever an earlier test left signed in.
        onBackground { FirebaseAuth.getInstance().signInWithEmailAndPassword("landing-rider@example.com", "pw").await() }
        AppRun(profile = null).use { run ->
            val launched = run.launch()
            assertTrue(run.waitUntil { launched.get().shown() is LandingFragment })
            val screen = launched.get().shown()!!.requireView()
            screen.type(launched.get().getString(R.string.landing_email), "turning-rider@example.com")
            screen.type(launched.get().getString(R.string.landing_password), "pw")
            run.frames()
            // The profile read waits for the store, as on a slow network: the phone turns while sign-in runs.
            synchronized(FirebaseFirestore.getInstance().docs) {
                // The click and the recreation both happen inside the lock. The activity is
                // therefore recreated before sign-in can read the profile.
                screen.clickText(launched.get().getString(R.string.landing_sign_in))
                launched.recreate()
            }
            // launched.get() now returns the recreated activity, so the sign-in begun on the old
            // instance has to carry over to it.
            assertTrue(run.await { launched.get().shown() is OnboardingFragment })
        }
    }

    @Test
    fun aReturningUserWithACompleteProfileGoesStraightIntoTheApp() {
        firebaseContext()
        // The default AppRun has a complete profile. Only the start of MainActivity and an empty
        // container are checked.
        AppRun().use { run ->
            val activity = run.launch().get()
            // peekNextStartedActivity is polled without taking the intent; nextStartedActivity
            // then takes it to compare the class name.
            assertTrue(run.waitUntil { shadowOf(activity).peekNextStartedActivity() != null })
            assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
            assertTrue(activity.shown() == null)
        }
    }
}
