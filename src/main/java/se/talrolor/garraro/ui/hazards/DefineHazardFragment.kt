/*
 * Lets the user pick a hazard type from a grid of buttons, either to report a new hazard or to
 * redefine an existing one passed in the arguments, and then opens the placement screen with that
 * type. onCreate reads the optional hazard and derives isNewHazard, which later chooses the page
 * title. onCreateView inflates the binding and takes the host activity as ActivityCommunicator, so
 * it must run before any click handler or setupOrientation touches them. setupOrientation switches
 * the grid between portrait and landscape arrangements on each resume and configuration change.
 */
package se.talrolor.garraro.ui.hazards

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.Screen
import se.talrolor.garraro.data.extensions.applySystemBarInsets
import se.talrolor.garraro.data.extensions.setSafeOnClickListener
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateAction
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine
import se.talrolor.garraro.data.model.Hazard
import se.talrolor.garraro.data.model.HazardType
import se.talrolor.garraro.databinding.DefineHazardFragmentBinding
import se.talrolor.garraro.ui.common.ActivityCommunicator

@AndroidEntryPoint
class DefineHazardFragment : Hilt_DefineHazardFragment() {

    @Inject
    lateinit var autoRecenterTimerStateMachine: AutoRecenterTimerStateMachine

    private var hazardId: String? = null
    private var hazard: Hazard? = null
    private var isNewHazard: Boolean = false

    private lateinit var binding: DefineHazardFragmentBinding
    private lateinit var activityCommunicator: ActivityCommunicator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let { arguments ->
            hazard = arguments.getSerializable(HAZARD) as? Hazard
            // True when newInstance was given no hazard, because it then omits the key, and also
            // when the stored value is not a Hazard. If arguments is null this block is skipped,
            // so isNewHazard stays false.
            isNewHazard = (hazard == null)
            hazardId = hazard?.id ?: ""
        }
    }

    override fun onResume() {
        super.onResume()
        MixpanelService.Screen.track(
            context = context,
            screen = Screen.DEFINE_HAZARD_TYPE_SCREEN
        )

        // Reapplied on every resume because setupUI always builds the portrait arrangement, with
        // three columns in a vertical grid, whatever the current orientation is.
        setupOrientation(resources.configuration.orientation)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs only when the fragment is destroyed, not when it is paused, so the state machine
        // sees the interaction end once, as the screen goes away.
        autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_END_INTERACTION)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.define_hazard_fragment, container, false
        )
        // Insets are split by edge: the root pads its end and bottom, while the list and the
        // cancel container pad their start and top.
        binding.root.applySystemBarInsets(end = true, bottom = true)
        binding.recyclerView.applySystemBarInsets(start = true, top = true)
        binding.cancelButtonContainer.applySystemBarInsets(start = true, top = true)

        // A hard cast, so a host activity that does not implement ActivityCommunicator throws
        // here. It must come before setupUI, because the cancel button and the type clicks call
        // it.
        activityCommunicator = activity as ActivityCommunicator
        setupUI()
        return binding.root
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Android calls this only when the activity handles orientation changes itself rather than
        // being recreated, so the grid is rearranged in place.
        setupOrientation(newConfig.orientation)
    }

    //****************************************************************************************//
    // UI
    //****************************************************************************************//

    private fun setupUI() {
        setupPageTitle()
        setupHazardTypeListView()
        setupBottomBarCancelButton()
    }

    private fun setupPageTitle() {
        binding.run {
            title.text = getString(
                if (isNewHazard) {
                    R.string.report_hazard
                } else {
                    R.string.define_hazard
                }
            )
        }
    }

    private fun setupHazardTypeListView() {
        binding.run {
            // Three columns, vertical by default, which matches the portrait branch of
            // setupOrientation.
            recyclerView.layoutManager = GridLayoutManager(context, 3)
            recyclerView.adapter = HazardButtonListAdapter(
                onClickListener = { type ->
                    defineHazardAndGoToNext(type)
                }
            )
        }
    }

    private fun setupBottomBarCancelButton() {
        binding.cancelButton.setSafeOnClickListener {
            activityCommunicator.popStack()
        }
    }

    private fun setupOrientation(orientationConfig: Int) {
        when (orientationConfig) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                (binding.recyclerView.layoutManager as? GridLayoutManager)?.apply {
                    spanCount = 1
                    orientation = LinearLayoutManager.HORIZONTAL
                }
                (binding.recyclerView.adapter as? HazardButtonListAdapter)?.apply {
                    setIsLandscape(true)
                    // A full rebind makes already-bound items pick up the new landscape flag.
                    notifyDataSetChanged()
                }
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                (binding.recyclerView.layoutManager as? GridLayoutManager)?.apply {
                    spanCount = 3
                    orientation = RecyclerView.VERTICAL
                }
                (binding.recyclerView.adapter as? HazardButtonListAdapter)?.apply {
                    setIsLandscape(false)
                    notifyDataSetChanged()
                }
            }
        }
    }

    //****************************************************************************************//
    // HAZARD TYPE SELECTION - NAVIGATION
    //****************************************************************************************//

    private fun defineHazardAndGoToNext(type: HazardType) {
        // An existing hazard is handed on together with the chosen type. Otherwise only the type
        // is passed, which starts a new hazard.
        hazard?.let { hazard ->
            activityCommunicator.navigateFullscreen(
                fragment = PlaceHazardFragment.newInstance(hazard, type),
                enterAnimation = R.anim.slide_in_right, exitAnimation = R.anim.slide_out_right
            )

        } ?: run {
            activityCommunicator.navigateFullscreen(
                fragment = PlaceHazardFragment.newInstance(type),
                enterAnimation = R.anim.slide_in_right, exitAnimation = R.anim.slide_out_right
            )
        }
    }

    //****************************************************************************************//
    // COMPANION
    //****************************************************************************************//

    companion object {
        /**
         * Bundle key for the hazard. If it is absent, the screen is in new-hazard mode.
         */
        private const val HAZARD = "HAZARD"

        @JvmStatic
        fun newInstance(
            hazard: Hazard? = null,
        ): DefineHazardFragment {
            return DefineHazardFragment().apply {
                arguments = Bundle().apply {
                    // The key is only written for a non-null hazard, so calling newInstance() with
                    // no argument yields an empty but non-null arguments bundle.
                    hazard?.let { putSerializable(HAZARD, hazard) }
                }
            }
        }
    }
}
