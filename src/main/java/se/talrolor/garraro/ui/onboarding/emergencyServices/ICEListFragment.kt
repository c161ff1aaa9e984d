/*
 * Shows the emergency contacts from the activity-scoped SharedContactsViewModel as a Compose list
 * inside the fragment's view. The host activity must implement OnListFragmentInteractionListener:
 * onAttach casts the context to it and fails at once otherwise, and onDetach clears it so taps
 * after detaching are dropped. The list follows the LiveData from getIceContacts, and each row
 * hands the contact it shows to the listener.
 */
package se.talrolor.garraro.ui.onboarding.emergencyServices

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import se.talrolor.garraro.R
import se.talrolor.garraro.data.model.IceModel
import se.talrolor.garraro.ui.viewmodels.SharedContactsViewModel

/** The user's emergency contacts; tapping one edits it, its delete button removes it (both through the host). */
class ICEListFragment : Fragment() {

    /**
     * Edit takes a nullable item, but this list always passes the contact of the tapped row.
     */
    interface OnListFragmentInteractionListener {
        fun onListFragmentEdit(item: IceModel?)
        fun onListFragmentDelete(item: IceModel)
    }

    /**
     * Null before attach and after detach; the click handlers use ?. so a tap in that window does
     * nothing.
     */
    private var listener: OnListFragmentInteractionListener? = null
    /**
     * Scoped to the activity, so this list reads the same contacts as every other screen of that
     * activity that uses SharedContactsViewModel.
     */
    private val sharedContactsViewModel: SharedContactsViewModel by activityViewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host without the interface fails here with a RuntimeException instead of silently
        // ignoring every tap.
        listener = context as? OnListFragmentInteractionListener
            ?: throw RuntimeException("$context must implement OnListFragmentInteractionListener")
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * The view is a ComposeView built in code, so no layout is inflated and container is not used.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                MaterialTheme {
                    // observeAsState recomposes on each LiveData emission; emptyList() is shown
                    // until the first value arrives, so the list starts empty rather than null.
                    val contacts by sharedContactsViewModel.getIceContacts().observeAsState(emptyList())
                    LazyColumn {
                        // No key is given, so rows are tracked by their position in the list.
                        items(contacts) { contact ->
                            Row(
                                modifier = Modifier.fillMaxWidth().clickable { listener?.onListFragmentEdit(contact) }.padding(16.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // The weight gives the name and number all the width the delete
                                // button leaves over.
                                Column(Modifier.weight(1f)) {
                                    Text(contact.name, style = MaterialTheme.typography.bodyLarge)
                                    Text(contact.phoneNumber, style = MaterialTheme.typography.bodyMedium)
                                }
                                // The button handles its own click, so tapping delete does not
                                // also fire the row's edit handler.
                                TextButton(onClick = { listener?.onListFragmentDelete(contact) }) {
                                    Text(stringResource(R.string.delete_contact))
                                }
                            }
                        }
                    }
                }
            }
        }
}
