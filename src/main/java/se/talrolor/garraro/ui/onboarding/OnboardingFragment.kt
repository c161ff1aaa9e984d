/*
 * Shows the onboarding steps in a ComposeView, picking the screen from OnboardingViewModel's block
 * list at its current index. The index is collected as Compose state, so each call to next()
 * recomposes into the following step. Every way forward out of a step ends in next(), which
 * advances the index and, once it passes the last block, tells StartingActivity that onboarding is
 * finished. Name and questionnaire input live in their own fragment-scoped view models, so a
 * rotation keeps what was typed or picked.
 */
package se.talrolor.garraro.ui.onboarding

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.edit
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.preference.PreferenceManager
import dagger.hilt.android.AndroidEntryPoint
import se.talrolor.garraro.R
import se.talrolor.garraro.ui.onboarding.screens.PremiumInfoFragmentWrapperScreen
import se.talrolor.garraro.ui.onboarding.screens.QuestionnaireViewModel
import se.talrolor.garraro.ui.onboarding.screens.UserInfoNameViewModel

/** The onboarding steps the remote config lists, one after another; after the last, the app starts. */
@AndroidEntryPoint
class OnboardingFragment : Hilt_OnboardingFragment() {

    /**
     * Fragment-scoped, so the step list and current index survive a configuration change.
     */
    private val viewModel: OnboardingViewModel by viewModels()
    private val userInfoNameViewModel: UserInfoNameViewModel by viewModels()
    private val questionnaireViewModel: QuestionnaireViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // savedInstanceState is null only on first creation, so a recreated fragment doesn't
        // report the experiment again.
        if (savedInstanceState == null) viewModel.sendExperimentEvent(context)
        // If no block has a screen, blocks is empty and isFinished is true at index 0, so the
        // activity moves on without any step being drawn.
        if (viewModel.isFinished) (activity as? StartingActivity)?.onOnboardingFinished()
        return ComposeView(requireContext()).apply {
            setContent { MaterialTheme { OnboardingScreen() } }
        }
    }

    /**
     * Advances first, then checks; after the last step the index equals blocks.size and the
     * activity is told.
     */
    private fun next() {
        viewModel.next()
        if (viewModel.isFinished) (activity as? StartingActivity)?.onOnboardingFinished()
    }

    @Composable
    private fun OnboardingScreen() {
        val index by viewModel.currentIndex.collectAsStateWithLifecycle()
        // getOrNull yields null once the index reaches blocks.size, so nothing is drawn while the
        // activity moves on.
        when (viewModel.blocks.getOrNull(index)) {
            OnboardingBlock.USER_NAME -> UserNameStep()
            OnboardingBlock.USER_LOCATION -> PermissionStep(
                R.string.onboarding_location_title, R.string.onboarding_location_description, Manifest.permission.ACCESS_FINE_LOCATION
            )
            OnboardingBlock.QUESTIONNAIRE -> QuestionnaireStep()
            // The paywall gets the child fragment manager to host its screen and next as its way
            // to continue.
            OnboardingBlock.PAYWALL -> PremiumInfoFragmentWrapperScreen(childFragmentManager, ::next)
            OnboardingBlock.PUSH_NOTIFICATION -> PermissionStep(
                R.string.onboarding_notifications_title, R.string.onboarding_notifications_description, Manifest.permission.POST_NOTIFICATIONS
            ) {
                // Kept through sign-out, so the app doesn't ask again.
                PreferenceManager.getDefaultSharedPreferences(requireContext()).edit { putBoolean("hasAskedNotificationPermission", true) }
            }
            // OnboardingViewModel filters RIDER_PROFILE out, and null is the index past the end,
            // so neither draws anything.
            OnboardingBlock.RIDER_PROFILE, null -> {}
        }
    }

    @Composable
    private fun Step(title: Int, description: Int?, content: @Composable () -> Unit) {
        Column(
            modifier = Modifier.fillMaxSize().safeDrawingPadding().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        ) {
            Text(stringResource(title), style = MaterialTheme.typography.headlineSmall)
            description?.let { Text(stringResource(it), style = MaterialTheme.typography.bodyLarge) }
            content()
        }
    }

    @Composable
    private fun UserNameStep() {
        val firstName by userInfoNameViewModel.firstName.collectAsStateWithLifecycle()
        val lastName by userInfoNameViewModel.lastName.collectAsStateWithLifecycle()
        Step(R.string.onboarding_name_title, null) {
            OutlinedTextField(
                value = firstName,
                onValueChange = userInfoNameViewModel::setFirstName,
                label = { Text(stringResource(R.string.first_name)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            OutlinedTextField(
                value = lastName,
                onValueChange = userInfoNameViewModel::setLastName,
                label = { Text(stringResource(R.string.last_name)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            // Continue stays disabled until both names are non-blank; a first name "Ann" with a
            // last name " " keeps it off, matching StartingActivityViewModel's complete-profile
            // test.
            Button(
                onClick = { userInfoNameViewModel.save(::next) },
                enabled = firstName.isNotBlank() && lastName.isNotBlank(),
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(stringResource(R.string.onboarding_continue))
            }
        }
    }

    @Composable
    private fun QuestionnaireStep() {
        val selected by questionnaireViewModel.selected.collectAsStateWithLifecycle()
        Step(R.string.questionnaire_title, R.string.questionnaire_description) {
            // Each option is an answer paired with a string resource for its label; a chip shows
            // as selected while its answer is in the set.
            questionnaireViewModel.options.forEach { (answer, label) ->
                FilterChip(
                    selected = answer in selected,
                    onClick = { questionnaireViewModel.toggle(answer) },
                    label = { Text(stringResource(label)) },
                )
            }
            Button(
                onClick = { questionnaireViewModel.save(); next() },
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(stringResource(R.string.onboarding_continue))
            }
        }
    }

    @Composable
    private fun PermissionStep(title: Int, description: Int, permission: String, onAsked: () -> Unit = {}) {
        // Registered during composition as Compose requires; the result callback ignores whether
        // permission was granted, so grant and denial both advance.
        val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { next() }
        Step(title, description) {
            // onAsked runs before the request is launched, so the notification flag is written as
            // soon as Allow is tapped.
            Button(onClick = { onAsked(); launcher.launch(permission) }, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.onboarding_allow))
            }
            // Skipping advances without asking and without running onAsked, so the notification
            // flag stays unset.
            OutlinedButton(onClick = ::next, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.onboarding_not_now))
            }
        }
    }

    companion object {
        fun newInstance() = OnboardingFragment()
    }
}
