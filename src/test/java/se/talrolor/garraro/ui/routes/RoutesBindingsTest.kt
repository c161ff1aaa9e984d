package se.talrolor.garraro.ui.routes

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import se.talrolor.garraro.R
import se.talrolor.garraro.databinding.DefineHazardFragmentBinding
import se.talrolor.garraro.databinding.FragmentRouteRootBinding
import se.talrolor.garraro.databinding.HazardTypesSettingsFragmentBinding
import se.talrolor.garraro.databinding.PlaceHazardFragmentBinding
import se.talrolor.garraro.databinding.PlannedRouteDetailFragmentBinding
import se.talrolor.garraro.databinding.RouteDetailFragmentBinding
import se.talrolor.garraro.databinding.SelectHazardBottomSheetBinding

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RoutesBindingsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun <T : ViewDataBinding> inflate(layout: Int): T =
        DataBindingUtil.inflate(activity.layoutInflater, layout, null, false)

    @Test
    fun theRouteDetailBindsItsIncludedStatsRatingsChartsAndBottomView() {
        val b: RouteDetailFragmentBinding = inflate(R.layout.route_detail_fragment)
        b.distance.value.text = "12 km"
        b.chart1.setTimeUnitText("min")
        b.bottomView.rideButton.setTitle("Ride")
        b.executePendingBindings()

        assertEquals("12 km", b.distance.value.text.toString())
        assertEquals("Ride", b.bottomView.rideButton.button.text.toString())
        listOf(b.altitude, b.speed, b.duration, b.bottomView.share).forEach { assertNotNull(it.icon) }
        listOf(b.ratingBar1, b.ratingBar2, b.ratingBar3).forEach { assertNotNull(it.ratingBar) }
        listOf(b.chart2, b.chart3).forEach { assertNotNull(it.chart) }
        listOf(b.separator1, b.separator7, b.trimDivider).forEach { assertNotNull(it.root) }
        assertNotNull(b.trimSlider)
        assertNotNull(b.userInfoGroup)
    }

    @Test
    fun thePlannedRouteDetailBindsItsInputsButtonsAndSwitch() {
        val b: PlannedRouteDetailFragmentBinding = inflate(R.layout.planned_route_detail_fragment)
        b.nameInput.placeholder = "Name"
        b.regionInput.value = "Skåne"
        b.publicRouteSwitch.setChecked(true)
        b.executePendingBindings()

        assertEquals("Name", b.nameInput.inputLayout.hint.toString())
        assertEquals("Skåne", b.regionInput.editText.text.toString())
        assertEquals(true, b.publicRouteSwitch.settingsSwitch.isChecked)
        listOf(b.shareButton, b.rideOwnerButton, b.saveButton, b.rideButton, b.saveAsCopyButton, b.recipientShareButton).forEach { assertNotNull(it.root) }
        assertNotNull(b.separator3.root)
        assertNotNull(b.descriptionInput.editText)
    }

    @Test
    fun theHazardAndRouteRootLayoutsBind() {
        val define: DefineHazardFragmentBinding = inflate(R.layout.define_hazard_fragment)
        assertNotNull(define.recyclerView)
        assertNotNull(define.cancelButtonContainer)

        val place: PlaceHazardFragmentBinding = inflate(R.layout.place_hazard_fragment)
        place.toolbar.setTitle("Place hazard")
        place.executePendingBindings()
        assertNotNull(place.toolbar.defaultToolbar)
        assertNotNull(place.mapView)
        assertNotNull(place.hazardAddress)

        val settings: HazardTypesSettingsFragmentBinding = inflate(R.layout.hazard_types_settings_fragment)
        assertNotNull(settings.normalTypesList)
        assertNotNull(settings.premiumTypesList)

        val sheet: SelectHazardBottomSheetBinding = inflate(R.layout.select_hazard_bottom_sheet)
        assertNotNull(sheet.hazardTitle)
        assertNotNull(sheet.closeButtonContainer)

        val root: FragmentRouteRootBinding = inflate(R.layout.fragment_route_root)
        assertEquals(R.id.container, root.container.id)
    }
}
