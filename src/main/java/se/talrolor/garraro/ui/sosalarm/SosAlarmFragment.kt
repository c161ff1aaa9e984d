package se.talrolor.garraro.ui.sosalarm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import se.talrolor.garraro.R
import se.talrolor.garraro.ui.sos.SosContactForm
import se.talrolor.garraro.ui.sos.SosViewModel

/** The onboarding step that sets the SOS alarm contact; saving moves the onboarding on. */
class SosAlarmFragment : Fragment() {

    private val viewModel: SosViewModel by viewModels()
    private var onOnboardingNext: (() -> Unit)? = null

    fun setupOnOnboardingNext(onNext: () -> Unit) {
        onOnboardingNext = onNext
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setBackgroundResource(R.color.colorBackgroundDark)
            isClickable = true
            setContent { SosContactForm(viewModel, R.string.Continue) { onOnboardingNext?.invoke() } }
        }
}
