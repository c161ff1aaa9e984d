package se.talrolor.garraro.ui.onboarding

import androidx.lifecycle.ViewModelProvider
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.talrolor.garraro.AppRun
import se.talrolor.garraro.R
import se.talrolor.garraro.data.firebaseContext
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.onBackground
import se.talrolor.garraro.ui.main.MainActivity
import se.talrolor.garraro.ui.onboarding.screens.UserInfoNameViewModel

/**
 * The start: a new user goes from the launcher through the landing screen and onboarding into the app,
 * a returning user with a complete profile straight into it.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingStartTest {

    private fun StartingActivity.shown() = supportFragmentManager.findFragmentById(R.id.starting_fragment_container)

    @Test
    fun aNewUserGoesThroughLandingAndOnboardingIntoTheApp() {
        firebaseContext()
        // The sign-in stand-in keeps its user for the process: a user of their own has no profile yet.
        onBackground { FirebaseAuth.getInstance().signInWithEmailAndPassword("new-rider@example.com", "pw").await() }
        AppRun(profile = null).use { run ->
            val activity = run.launch().get()
            assertTrue(run.waitUntil { activity.shown() is LandingFragment })

            // "Get started" as the signed-in user: without a profile, onboarding follows.
            activity.onSignedIn()
            assertTrue(run.waitUntil { activity.shown() is OnboardingFragment })
            val onboarding = activity.shown() as OnboardingFragment
            val steps = ViewModelProvider(onboarding)[OnboardingViewModel::class.java]
            assertEquals(OnboardingBlock.USER_NAME, steps.blocks[steps.currentIndex.value])

            // The name step saves the profile; the user then passes the remaining steps.
            val name = ViewModelProvider(onboarding)[UserInfoNameViewModel::class.java]
            name.setFirstName("Ada")
            name.setLastName("Rider")
            name.save { steps.next() }
            assertTrue(run.waitUntil { steps.currentIndex.value == 1 })
            repeat(steps.blocks.size - 1) { steps.next() }
            assertTrue(steps.isFinished)
            activity.onOnboardingFinished()
            assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
            assertTrue(activity.isFinishing)

            val profile = onBackground { FirestoreManager.getUserRef(FirebaseAuth.getInstance().currentUser!!.uid).get().await() }
            assertEquals("Ada", profile.getString("firstName"))
            assertEquals("Rider", profile.getString("lastName"))
        }
    }

    @Test
    fun aReturningUserWithACompleteProfileGoesStraightIntoTheApp() {
        firebaseContext()
        AppRun().use { run ->
            val activity = run.launch().get()
            assertTrue(run.waitUntil { shadowOf(activity).peekNextStartedActivity() != null })
            assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
            assertTrue(activity.shown() == null)
        }
    }
}
