/*
 * Builds one checkbox per ReportReason when the view is created; on send, the checked reasons, the
 * reporter's id, the reported id, the description and two fresh timestamps go into a ReportModel
 * whose data is added to the reports collection. Type and id come from the arguments set by
 * newInstance. Close and a completed send both leave through popStack.
 */
package se.talrolor.garraro.ui.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.firebase.firestore.FirebaseFirestore
import java.util.Date
import se.talrolor.garraro.R
import se.talrolor.garraro.data.extensions.setSafeOnClickListener
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.model.ReportModel
import se.talrolor.garraro.data.model.SocialFeedModels.ReportReason
import se.talrolor.garraro.ui.common.ActivityCommunicator

/**
 * Reports a user, tracked route or post by its id: the reasons that apply and a description are
 * sent as a report document, then the screen closes.
 */
class ReportFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.report_fragment, container, false)
        // requireArguments throws when no arguments are set, and the cast throws if the type is
        // missing.
        val type = requireArguments().getSerializable(REPORT_TYPE) as ReportType
        // A missing id becomes an empty string.
        val reportedDocId = requireArguments().getString(REPORTED_DOC_ID).orEmpty()
        val activityCommunicator = activity as ActivityCommunicator
        val reasonsContainer = view.requireViewById<LinearLayout>(R.id.reasons_container)
        // associateWith keeps enum order, so the boxes appear in declaration order and each is
        // added to the container as it is created.
        val reasonBoxes = ReportReason.entries.associateWith { reason ->
            CheckBox(requireContext()).apply {
                text = reason.reason
                reasonsContainer.addView(this)
            }
        }
        view.requireViewById<View>(R.id.close_button).setSafeOnClickListener { activityCommunicator.popStack() }
        view.requireViewById<View>(R.id.send_button).setSafeOnClickListener {
            // filterValues keeps that order, so reasons are listed by enum order, not by the order
            // they were ticked.
            val reasons = reasonBoxes.filterValues { it.isChecked }.keys.toList()
            // A report needs at least one reason.
            if (reasons.isEmpty()) {
                Toast.makeText(requireContext(), R.string.report_choose_reason, Toast.LENGTH_SHORT).show()
                return@setSafeOnClickListener
            }
            val report = ReportModel(
                type = type,
                reporterUserId = AuthManager.currentUser?.uid.orEmpty(),
                reportedDocId = reportedDocId,
                created = Date(),
                updated = Date(),
                reasons = reasons,
                description = view.requireViewById<EditText>(R.id.report_description).text.toString(),
                reportedMetadata = emptyMap()
            )
            // add stores the data as a new document under an id Firestore chooses.
            FirebaseFirestore.getInstance().collection(REPORTS_COLLECTION).add(report.getData())
            Toast.makeText(requireContext(), R.string.report_sent, Toast.LENGTH_SHORT).show()
            activityCommunicator.popStack()
        }
        return view
    }

    companion object {
        private const val REPORT_TYPE = "REPORT_TYPE"
        private const val REPORTED_DOC_ID = "REPORTED_DOC_ID"
        private const val REPORTS_COLLECTION = "reports"

        fun newInstance(type: ReportType, reportedDocId: String) = ReportFragment().apply {
            arguments = Bundle().apply {
                putSerializable(REPORT_TYPE, type)
                putString(REPORTED_DOC_ID, reportedDocId)
            }
        }
    }
}
