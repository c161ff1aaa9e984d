/*
 * Bottom sheet that confirms account deletion. The Compose content collects the view model's
 * isDeleting and deleted flows. While a deletion runs both buttons are disabled, and once deleted
 * turns true a launched effect asks SettingsActivity to sign out. The view model comes from
 * viewModels(), so it outlives a recreated sheet.
 */
package se.talrolor.garraro.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint
import se.talrolor.garraro.R

/** Asks before deleting the account; once it is deleted the user is signed out. */
@AndroidEntryPoint
class DeleteAccountBottomSheetDialogFragment : Hilt_DeleteAccountBottomSheetDialogFragment() {

    private val viewModel: DeleteAccountBottomSheetViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { MaterialTheme { this@DeleteAccountBottomSheetDialogFragment.Content() } }
        }

    /** Opens whole: on a turned phone the collapsed sheet would show its title alone. */
    override fun onStart() {
        super.onStart()
        (dialog as BottomSheetDialog).behavior.apply {
            // With skipCollapsed set, dragging the sheet down hides it instead of stopping at the
            // collapsed height.
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    @Composable
    private fun Content() {
        val isDeleting by viewModel.isDeleting.collectAsStateWithLifecycle()
        val deleted by viewModel.deleted.collectAsStateWithLifecycle()
        // Keyed on Unit, the effect runs once each time it enters composition while deleted is
        // true, not on every recomposition. The host must be SettingsActivity, or the cast throws.
        if (deleted) LaunchedEffect(Unit) { (requireActivity() as SettingsActivity).signOut() }
        Column(Modifier.fillMaxWidth().padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Text(stringResource(R.string.delete_account), style = MaterialTheme.typography.headlineSmall)
            Text(stringResource(R.string.delete_account_description), style = MaterialTheme.typography.bodyLarge)
            // If deletion fails, deleted stays false and the buttons are enabled again, so the
            // user can retry; the sheet shows no message then.
            Button(
                onClick = { viewModel.deleteAccount() },
                enabled = !isDeleting,
                colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error),
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(stringResource(R.string.delete_account_confirm))
            }
            // Cancel is disabled during deletion too, so the sheet cannot be dismissed through it
            // while the request runs.
            OutlinedButton(onClick = { dismiss() }, enabled = !isDeleting, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.cancel))
            }
        }
    }

    companion object {
        const val TAG = "DeleteAccountBottomSheetDialogFragment"
    }
}
