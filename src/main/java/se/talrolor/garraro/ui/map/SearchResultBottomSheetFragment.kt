/*
 * Shows the currently selected map search result in a bottom sheet drawn with Compose, and lets
 * the user put it into the route. The view model's selectedResult flow feeds the header and
 * subtitle. Until the flow emits, or when no entry matches, both show empty text. Each button runs
 * one view model action through onAction and then hides the sheet, and onStateHidden clears the
 * selection, so the sheet closes after every choice. The hosting activity reports whether
 * navigation is running, and that decides both which buttons appear and where the view model sends
 * the waypoint.
 */
package se.talrolor.garraro.ui.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dagger.hilt.android.AndroidEntryPoint
import se.talrolor.garraro.R
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.components.ButtonType
import se.talrolor.garraro.ui.components.ModalHeader
import se.talrolor.garraro.ui.components.PrimaryButton
import se.talrolor.garraro.ui.components.SecondaryButton
import se.talrolor.garraro.ui.components.bodyTextStyle
import se.talrolor.garraro.ui.components.WeightStyle

/**
 * The sheet of the search result picked on the map: its name and place, and buttons to start, end
 * or stop the route there. Hiding the sheet drops the selection.
 */
@AndroidEntryPoint
class SearchResultBottomSheetFragment : Hilt_SearchResultBottomSheetFragment() {

    companion object {
        fun newInstance() = SearchResultBottomSheetFragment()
    }

    /**
     * Scoped to this fragment by viewModels(), so the selection logic lives as long as the
     * fragment does, not the activity.
     */
    private val viewModel: SearchResultBottomSheetViewModel by viewModels()

    /**
     * False when the host activity does not implement MapCommunicator. It is a plain getter, not
     * Compose state, so each read asks the activity afresh.
     */
    private val isInNavigation: Boolean
        get() = (activity as? MapCommunicator)?.getIsInNavigation() == true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Passes the view's full laid-out height to setPeekHeight on every layout change, so
            // it follows content that grows or shrinks, for example when the start button drops
            // out.
            addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> setPeekHeight(v.height) }
            setContent {
                val result by viewModel.selectedResult.collectAsStateWithLifecycle(initialValue = null)
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorResource(R.color.colorBackgroundDark))
                        .padding(bottom = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    ModalHeader(
                        onCloseClick = { setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN) },
                        title = result?.name.orEmpty()
                    )
                    Text(
                        text = result?.locationContext.orEmpty(),
                        modifier = Modifier.padding(horizontal = 16.dp),
                        style = bodyTextStyle(WeightStyle.REGULAR, R.color.textSubtitleColor)
                    )
                    Row(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        // Left out while navigating, because setAsStart always writes to the trip
                        // planner and never to the navigated route.
                        if (!isInNavigation) {
                            SecondaryButton(
                                onClick = { onAction { viewModel.setAsStart() } },
                                buttonType = ButtonType.NoIcon(R.string.set_as_start),
                                modifier = Modifier.weight(1f)
                            )
                        }
                        SecondaryButton(
                            onClick = { onAction { viewModel.addAsStop(isInNavigation) } },
                            buttonType = ButtonType.NoIcon(R.string.add_as_stop),
                            modifier = Modifier.weight(1f)
                        )
                    }
                    PrimaryButton(
                        onClick = { onAction { viewModel.setAsEnd(isInNavigation) } },
                        buttonType = ButtonType.NoIcon(R.string.set_as_destination),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                    )
                }
            }
        }

    /**
     * The action runs before the sheet is hidden because hiding leads to onStateHidden, which
     * clears the selection the action reads.
     */
    private fun onAction(action: () -> Unit) {
        action()
        setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN)
    }

    /**
     * Expanding and collapsing keep the selection; only hiding drops it.
     */
    override fun onStateExpanded() {}

    override fun onStateCollapsed() {}

    override fun onStateHidden() {
        viewModel.clearSelectedResult()
    }
}
