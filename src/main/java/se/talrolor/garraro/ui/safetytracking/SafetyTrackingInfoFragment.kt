/*
 * Shows a friend's shared safety-tracking figures: distance, ride time and battery level.
 * onCreateView starts a Firestore query for safetyTracking documents whose userId matches the
 * argument. The listener writes the last returned document, or the error message, into Compose
 * state, so the view recomposes on each snapshot. Arguments are supplied through newInstance, and
 * the listener is removed in onDestroyView.
 */
package se.talrolor.garraro.ui.safetytracking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import se.talrolor.garraro.R
import se.talrolor.garraro.data.model.DistanceUnit
import se.talrolor.garraro.data.model.SafetyTrackingModel
import se.talrolor.garraro.data.utils.convertLengthUnit
import se.talrolor.garraro.ui.common.ActivityCommunicator

/** A friend's safety tracking as it is shared: their latest ride figures, kept up to date. */
class SafetyTrackingInfoFragment : Fragment() {
    private lateinit var activityCommunicator: ActivityCommunicator
    private var registration: ListenerRegistration? = null
    private val safetyTracking = mutableStateOf<SafetyTrackingModel?>(null)
    private val loadError = mutableStateOf<String?>(null)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        activityCommunicator = activity as ActivityCommunicator
        // A missing argument is read as an empty string instead of failing.
        val userId = requireArguments().getString(USER_ID).orEmpty()
        val userName = requireArguments().getString(USER_NAME).orEmpty()

        registration = FirebaseFirestore.getInstance().collection("safetyTracking")
            .whereEqualTo("userId", userId)
            .addSnapshotListener { snapshot, error ->
                if (error != null) {
                    // The figures are left untouched here, so a failed update shows the error
                    // above the last figures received.
                    loadError.value = error.localizedMessage ?: error.toString()
                    return@addSnapshotListener
                }
                loadError.value = null
                // With several matches, the last one in the query's order is shown; no orderBy is
                // set, so that is Firestore's default document-ID order. An empty result clears
                // the figures.
                safetyTracking.value = snapshot?.toObjects(SafetyTrackingModel::class.java)?.lastOrNull()
            }

        return ComposeView(requireContext()).apply {
            setContent {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(colorResource(R.color.colorBackgroundDark))
                        .padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Text(stringResource(R.string.safety_tracking_info_title, userName), color = colorResource(R.color.textColor))
                    loadError.value?.let { message ->
                        Text(message, color = colorResource(R.color.textSubtitleColor))
                    }
                    safetyTracking.value?.let { tracking ->
                        val unitName = stringResource(if (tracking.distanceUnit == DistanceUnit.KILOMETER) R.string.km else R.string.mi)
                        // Whatever convertLengthUnit returns is printed to one decimal, so 12.34
                        // shows as 12.3 followed by the unit name.
                        Text("%.1f %s".format(convertLengthUnit(tracking.distanceUnit, tracking.totalDistance), unitName), color = colorResource(R.color.textSubtitleColor))
                        // totalRideTime is treated as seconds: 3725 gives 3725 / 3600 = 1 and 3725
                        // / 60 % 60 = 2, shown as 1:02, with leftover seconds dropped.
                        Text("%d:%02d".format(tracking.totalRideTime / 3600, tracking.totalRideTime / 60 % 60), color = colorResource(R.color.textSubtitleColor))
                        Text("${tracking.batteryPercentage}%", color = colorResource(R.color.textSubtitleColor))
                    }
                    TextButton(onClick = { activityCommunicator.popStack() }) {
                        Text(stringResource(R.string.close))
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        registration?.remove()
        super.onDestroyView()
    }

    companion object {
        /**
         * Bundle keys, private to this class, so callers pass the arguments through newInstance.
         */
        private const val USER_ID = "USER_ID"
        private const val USER_NAME = "USER_NAME"

        fun newInstance(userId: String, userName: String) = SafetyTrackingInfoFragment().apply {
            arguments = Bundle().apply {
                putString(USER_ID, userId)
                putString(USER_NAME, userName)
            }
        }
    }
}
