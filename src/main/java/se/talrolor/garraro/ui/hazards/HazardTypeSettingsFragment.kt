/*
 * Shows two lists of hazard-type switches, one for ordinary types and one for premium types, and
 * forwards each toggle to HazardTypeSettingsViewModel. Both lists are built once in onCreateView
 * from the current value of viewModel.enabledTypes, so later changes to that value are not
 * observed here. Enabling a premium type needs viewModel.isPremium. Without it, a paywall is
 * opened for the speed-camera types instead of saving the change.
 */
package se.talrolor.garraro.ui.hazards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.Screen
import se.talrolor.garraro.data.enums.PremiumPaywall
import se.talrolor.garraro.data.extensions.SafeClickListener
import se.talrolor.garraro.data.model.HazardType
import se.talrolor.garraro.databinding.HazardTypesSettingsFragmentBinding
import se.talrolor.garraro.ui.common.ActivityCommunicator

@AndroidEntryPoint
class HazardTypeSettingsFragment : Hilt_HazardTypeSettingsFragment() {

    private val viewModel: HazardTypeSettingsViewModel by viewModels()
    private lateinit var binding: HazardTypesSettingsFragmentBinding
    private lateinit var activityCommunicator: ActivityCommunicator

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.hazard_types_settings_fragment,
            container,
            false
        )

        (activity as? ActivityCommunicator)?.let { activityCommunicator = it }

        setupUI()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        MixpanelService.Screen.track(context, Screen.TOGGLE_HAZARD_TYPES)
    }

    private fun setupUI() {
        setupToolbar()
        setupAdapters()
    }

    private fun setupToolbar() {
        binding.toolbar.apply {
            title = getString(R.string.hazard_types)
            setActionDisabled(true)
            setHideBackButton(false)
            onClickBack = SafeClickListener {
                activityCommunicator.popStack()
            }
        }
    }

    private fun setupAdapters() {
        val premiumHazardTypes = HazardType.premiumTypes
        // Ordinary types are every enum value except UNDEFINED and the premium set, so a new enum
        // value lands in this list unless it is added to premiumTypes.
        val normalHazardTypes = HazardType.values().filter {
            it != HazardType.UNDEFINED && !premiumHazardTypes.contains(it)
        }

        // Each type is paired with its current enabled state. A null enabledTypes value shows
        // every switch as off.
        binding.normalTypesList.adapter = HazardTypeSettingsListAdapter(
            types = normalHazardTypes.map { type ->
                type to (viewModel.enabledTypes.value?.contains(type) == true)
            },
            onHazardTypeSettingToggled = { type, enabled ->
                viewModel.toggleType(type, enabled)
            }
        )
        binding.normalTypesList.layoutManager = LinearLayoutManager(requireContext())

        binding.premiumTypesList.adapter = HazardTypeSettingsListAdapter(
            types = premiumHazardTypes.map { type ->
                type to (viewModel.enabledTypes.value?.contains(type) == true)
            },
            onHazardTypeSettingToggled = { type, enabled ->
                if (!viewModel.isPremium.value && enabled) {
                    // Premium types other than the two speed-camera types fall into the empty
                    // branch, so enabling them as a non-premium user does nothing.
                    when (type) {
                        HazardType.SPEED_CAMERA -> activityCommunicator.navigateToPremium(PremiumPaywall.MAP_SETTINGS_HAZARD_TYPE_SPEED_CAMERA)
                        HazardType.AVERAGE_SPEED_CAMERA -> activityCommunicator.navigateToPremium(PremiumPaywall.MAP_SETTINGS_HAZARD_TYPE_AVG_SPEED_CAMERA)
                        else -> {}
                    }
                } else {
                    viewModel.toggleType(type, enabled)
                }
            }
        )
        binding.premiumTypesList.layoutManager = LinearLayoutManager(requireContext())
    }

    companion object {
        /**
         * Takes no arguments, because all state comes from the view model.
         */
        fun newInstance() = HazardTypeSettingsFragment()
    }
}
