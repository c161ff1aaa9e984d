/*
 * Shows a centred icon, title, description and continue button for the SOS alarm during
 * onboarding. The fragment does not advance onboarding itself. The host must hand it a callback
 * through setupOnOnboardingNext, and the button calls that callback. The view is pure Compose
 * inside a MaterialTheme surface, with no view model and no state beyond the callback.
 */
package se.talrolor.garraro.ui.sosalarm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import se.talrolor.garraro.R

/** The SOS alarm that comes with premium, shown in onboarding after a purchase; continuing goes on with onboarding. */
class SosAlarmFragment : Fragment() {

    /**
     * A plain field, so it is null until set. It is also null after the fragment is recreated,
     * until it is set again. While it is null, the button does nothing.
     */
    private var onOnboardingNext: (() -> Unit)? = null

    fun setupOnOnboardingNext(onNext: () -> Unit) {
        onOnboardingNext = onNext
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                MaterialTheme {
                    Surface(Modifier.fillMaxSize()) {
                        Column(
                            modifier = Modifier.fillMaxSize().safeDrawingPadding().padding(24.dp),
                            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // Decorative: with no content description, screen readers skip it.
                            Image(painterResource(R.drawable.sos_alarm_icon), contentDescription = null, modifier = Modifier.size(96.dp))
                            Text(stringResource(R.string.sos_alarm_title), style = MaterialTheme.typography.headlineSmall)
                            Text(stringResource(R.string.sos_alarm_description), style = MaterialTheme.typography.bodyLarge)
                            Button(onClick = { onOnboardingNext?.invoke() }, modifier = Modifier.fillMaxWidth()) {
                                Text(stringResource(R.string.onboarding_continue))
                            }
                        }
                    }
                }
            }
        }
}
