/*
 * Shows a tutorial overlay for the time-programming screen, placing each hint layout at screen
 * points passed in as JSON in the "Pois" intent extra, a map from ePoi to Coords. onCreate decodes
 * that map, then moves each layout by rewriting its left and top margins from a point minus dp
 * offsets scaled to pixels. Whether a SmartProg point exists decides which of two save and copy
 * scenario layouts is shown. A zone number carried in the ZoneNumber point picks alternate texts
 * through the virtual zones helper. A tap on the main view closes the tutorial.
 */
package com.mimerio.aristonnet.android.ui.activities.tutorials

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.TutorialTimeprogActivityBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.data.local.models.IVirtualZonesHelper
import com.mimerio.aristonnet.presentation.tutorials.Coords
import com.mimerio.aristonnet.presentation.tutorials.ePoi
import org.koin.core.component.inject
import java.lang.reflect.Type

class TimeProgTutorialActivity: FragmentActivityBase(), View.OnClickListener {
    lateinit var binding: TutorialTimeprogActivityBinding

    private val virtualZonesHelper: IVirtualZonesHelper by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = TutorialTimeprogActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Clicks on the whole overlay go to onClick, which dismisses the activity.
        binding.mainView.setOnClickListener(this)

        val metrics: DisplayMetrics = resources.displayMetrics
        // density is pixels per dp, so on a density 2 screen every "20 * dpi" below is 40 px.
        val dpi = metrics.density

        val strPois = intent.getStringExtra("Pois")
        val type: Type = object: TypeToken<Map<ePoi?, Coords?>?>() {}.type
        // Scenario and CopyTimeProg are read with !!, so a map without either key throws in
        // onCreate; Temperature and SmartProg are optional.
        val pois: MutableMap<ePoi, Coords> = Gson().fromJson(strPois, type)
        var coords: Coords
        var position: Int

        var targetView = findViewById<ViewGroup>(R.id.lytScenari)
        coords = pois[ePoi.Scenario]!!
        // The hint sits 20 dp above the point, for example Scenario (100, 500) at density 2 gives
        // top margin 460 and left margin 100.
        position = (coords.y - 20 * dpi).toInt()
        coords = Coords(coords.x, position)
        var params = targetView.layoutParams as ViewGroup.MarginLayoutParams
        // Only the left and top margins are replaced; right and bottom keep their layout values.
        params.setMargins(coords.x, coords.y, params.rightMargin, params.bottomMargin)
        targetView.layoutParams = params


        targetView = findViewById(R.id.lytTemperature)
        if (pois.containsKey(ePoi.Temperature)) {
            coords = pois[ePoi.Temperature]!!
            position = (coords.y - 20 * dpi).toInt()
            coords = Coords(coords.x, position)

            params = targetView.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(coords.x, coords.y, params.rightMargin, params.bottomMargin)
            targetView.layoutParams = params
        }
        else {
            // Without a Temperature point the hint is removed from layout instead of left at its
            // default place.
            targetView.visibleOrGone(false)
        }

        var view = findViewById<ViewGroup>(R.id.lytSmartSwitch)
        val arrow = findViewById<ViewGroup>(R.id.lytArrow)
        val targetBtnSmartProg = findViewById<ViewGroup>(R.id.lytSmartProg)
        val smartProg = pois.containsKey(ePoi.SmartProg)

        if (smartProg) {
            coords = pois[ePoi.SmartProg]!!
            position = (coords.x + 10 * dpi).toInt()
            // Net shift is 5 dp up and 10 dp right: at density 2, SmartProg (100, 300) becomes
            // (120, 290).
            var yPos = (coords.y - 20 * dpi + 15 * dpi).toInt()
            coords = Coords(position, yPos)
            params = view!!.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(coords.x, coords.y, params.rightMargin, params.bottomMargin)
            view.layoutParams = params

            params = targetBtnSmartProg!!.layoutParams as ViewGroup.MarginLayoutParams
            // This 100 is raw pixels, not scaled by density, so the button hint sits 100 px above
            // the switch hint on every screen.
            yPos -= 100
            params.setMargins(params.leftMargin, yPos, params.rightMargin, params.bottomMargin)
            targetBtnSmartProg.layoutParams = params

            params = arrow.layoutParams as ViewGroup.MarginLayoutParams
            // The arrow is placed from the already shifted switch point, 31 dp above and 33 dp
            // left of it.
            yPos = (coords.y - 31 * dpi).toInt()
            position = (coords.x - 33 * dpi).toInt()
            params.setMargins(position,  yPos, params.rightMargin, params.bottomMargin)
            arrow.layoutParams = params
        } else {
            view.visibleOrGone(false)
            arrow.visibleOrGone(false)
            targetBtnSmartProg.visibleOrGone(false)
        }

        // Exactly one of the two save-scenario layouts is visible, chosen by smartProg.
        findViewById<View>(R.id.lytSaveScenario2).visibleOrGone(smartProg)

        findViewById<View>(R.id.lytSaveScenario).visibleOrGone(!smartProg)

        view = findViewById(R.id.lytCopy)
        val copyCoords = pois[ePoi.CopyTimeProg]!!
        params = view.layoutParams as ViewGroup.MarginLayoutParams
        // The copy hint sits 25 dp above the CopyTimeProg point; coords keeps this shifted value
        // for the text below.
        coords = Coords(copyCoords.x, (copyCoords.y - 20 * dpi - 5 * dpi).toInt())
        params.setMargins(coords.x, coords.y, params.rightMargin, params.bottomMargin)
        view.layoutParams = params

        var targetViewCopyText = findViewById<ViewGroup>(R.id.lytCopyText)
        params = targetViewCopyText.layoutParams as ViewGroup.MarginLayoutParams
        // The text is offset from the shifted copy point, not the raw one, so it ends 35 dp above
        // the original point.
        val yPosition = (coords.y - 10 * dpi).toInt()
        position = (coords.x - 45 * dpi).toInt()
        params.setMargins(position,  yPosition, params.rightMargin, params.bottomMargin)
        targetViewCopyText.layoutParams = params

        var targetViewRight = findViewById<ViewGroup>(R.id.lytRightArrow)
        // x is the arrow's current width plus 100 dp left of the copy point; y is 35 dp above it.
        coords = Coords(
        (copyCoords.x - targetViewRight.width - 100 * dpi).toInt(),
        (copyCoords.y - 20 * dpi - 15 * dpi).toInt())
        params = targetViewRight.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(coords.x, coords.y, params.rightMargin, params.bottomMargin)
        targetViewRight.layoutParams = params

        view = findViewById(R.id.lytCopyScenario)
        // x is 0, so this layout starts at the left edge and only its vertical position follows
        // the copy point.
        coords = Coords(
            0,
            (copyCoords.y - 20 * dpi - 5 * dpi).toInt())
        params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(coords.x, coords.y, params.rightMargin, params.bottomMargin)
        view.layoutParams = params

        view = findViewById(R.id.lytCopyScenario2)
        coords = Coords(0, (copyCoords.y - 20 * dpi).toInt())
        params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(coords.x, coords.y, params.rightMargin, params.bottomMargin)
        view.layoutParams = params

        // As with the save layouts, one copy-scenario variant is shown per smartProg value.
        findViewById<View>(R.id.lytCopyScenario2).visibleOrGone(smartProg)

        findViewById<View>(R.id.lytCopyScenario).visibleOrGone(!smartProg)

        // The zone number is carried in the x of the ZoneNumber point; with no such point zone 0
        // is used.
        val zoneNumber = pois[ePoi.ZoneNumber]?.x ?: 0

        val isOpModeFlowOffsetTemp = virtualZonesHelper.isOpModeFlowOffsetTemp(appState.currentGatewayId, zoneNumber)
        // In this mode the scenario, temperature and both copy subtitles get their virtual-zone
        // strings; the two copy subtitles share one string.
        if (isOpModeFlowOffsetTemp) {
            val txtSubTitleScenari = findViewById<TextView>(R.id.txt_tutorial_scenariSubTitle)
            txtSubTitleScenari.text = getString(R.string.tutorial_scenariVirtSubTitle)

            val txtTemperature = findViewById<TextView>(R.id.txt_tutorial_temperature)
            txtTemperature.text = getString(R.string.tutorial_temperatureVirt)

            val txtSubTitleTemperature = findViewById<TextView>(R.id.txt_tutorial_temperatureSubTitle)
            txtSubTitleTemperature.text = getString(R.string.tutorial_temperatureVirtSubTitle)

            val txtSubTitleCopyScenario = findViewById<TextView>(R.id.txtCopyScenarioSubTitle)
            txtSubTitleCopyScenario.text = getString(R.string.tutorial_copyScenarioVirtSubTitle)

            val txtSubTitleCopyScenario2 = findViewById<TextView>(R.id.txtCopyScenarioSubTitle2)
            txtSubTitleCopyScenario2.text = getString(R.string.tutorial_copyScenarioVirtSubTitle)
        }
    }

    override fun onClick(v: View?) {
        // Any click, wherever it lands, leaves the tutorial through the normal back handling.
        onBackPressed()
    }
}
