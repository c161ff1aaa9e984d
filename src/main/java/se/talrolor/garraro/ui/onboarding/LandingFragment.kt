/*
 * Sign-in screen built with Compose inside a fragment. Email and password live in saveable Compose
 * state, while the loading, failure and signed-in flags come from LandingViewModel flows. Signing
 * in goes through viewModel.signIn, and when signedIn turns true the screen tells the host
 * StartingActivity through onSignedIn. A user whom the view model already reports as signed in
 * also gets a button that continues without signing in again.
 */
package se.talrolor.garraro.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import se.talrolor.garraro.R

/** The first screen of a user without a complete profile: sign in, or go on as the signed-in user. */
@AndroidEntryPoint
class LandingFragment : Hilt_LandingFragment() {

    private val viewModel: LandingViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Sent on every onCreateView, so it is sent again whenever the view is recreated, for
        // example after rotation.
        viewModel.sendExperimentEvent(context)
        return ComposeView(requireContext()).apply {
            setContent { MaterialTheme { LandingScreen() } }
        }
    }

    /**
     * Does nothing when the host is not a StartingActivity.
     */
    private fun onSignedIn() {
        (activity as? StartingActivity)?.onSignedIn()
    }

    @androidx.compose.runtime.Composable
    private fun LandingScreen() {
        // rememberSaveable keeps the typed values across configuration changes and process
        // recreation.
        var email by rememberSaveable { mutableStateOf("") }
        var password by rememberSaveable { mutableStateOf("") }
        val isLoading by viewModel.isLoading.collectAsStateWithLifecycle()
        val signInFailed by viewModel.signInFailed.collectAsStateWithLifecycle()
        val signedIn by viewModel.signedIn.collectAsStateWithLifecycle()
        // LaunchedEffect(Unit) fires once when signedIn becomes true and stays in composition. If
        // signedIn turns false and then true again, it fires again.
        if (signedIn) LaunchedEffect(Unit) { onSignedIn() }

        Column(
            modifier = Modifier.fillMaxSize().safeDrawingPadding().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, androidx.compose.ui.Alignment.CenterVertically),
        ) {
            Text(stringResource(R.string.landing_title), style = MaterialTheme.typography.headlineMedium)
            Text(stringResource(R.string.landing_description), style = MaterialTheme.typography.bodyLarge)
            OutlinedTextField(
                value = email,
                onValueChange = { email = it },
                label = { Text(stringResource(R.string.landing_email)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            OutlinedTextField(
                value = password,
                onValueChange = { password = it },
                label = { Text(stringResource(R.string.landing_password)) },
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                modifier = Modifier.fillMaxWidth(),
            )
            // The error text shows only while the view model reports a failed sign-in.
            if (signInFailed) {
                Text(stringResource(R.string.landing_sign_in_failed), color = MaterialTheme.colorScheme.error)
            }
            // Enabled only when not loading and when both fields hold non-blank text. For example,
            // email "a@b" with password "   " leaves the button disabled.
            Button(
                onClick = { viewModel.signIn(email, password) },
                enabled = !isLoading && email.isNotBlank() && password.isNotBlank(),
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(stringResource(R.string.landing_sign_in))
            }
            // Read as a plain property, not as collected state, so it is checked only when
            // LandingScreen recomposes for another reason.
            if (viewModel.isSignedIn) {
                // Disabled during loading, like the sign-in button, so the user cannot continue
                // while a sign-in is running.
                OutlinedButton(onClick = ::onSignedIn, enabled = !isLoading, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.landing_get_started))
                }
            }
        }
    }

    companion object {
        fun newInstance() = LandingFragment()
    }
}
