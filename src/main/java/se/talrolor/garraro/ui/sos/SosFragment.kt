package se.talrolor.garraro.ui.sos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import se.talrolor.garraro.R
import se.talrolor.garraro.ui.common.ActivityCommunicator

/** The SOS alarm settings: the name and phone number the SOS alarm service reaches the rider on after a crash. */
class SosFragment : Fragment() {

    private val viewModel: SosViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val activityCommunicator = activity as ActivityCommunicator
        return ComposeView(requireContext()).apply {
            setBackgroundResource(R.color.colorBackgroundDark)
            isClickable = true
            setContent { SosContactForm(viewModel) { activityCommunicator.popStack() } }
        }
    }

    companion object {
        fun newInstance() = SosFragment()
    }
}
