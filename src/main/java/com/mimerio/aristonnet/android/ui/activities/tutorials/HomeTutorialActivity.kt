/*
 * Shows a tutorial overlay whose hint views are placed over points of interest on the calling
 * screen. onCreate reads a JSON map from the "Pois" extra, turns it into Map<ePoi, Coords>, and
 * converts the offsets to pixels using screen density. setMargins then positions each hint view.
 * Some hints are hidden or swapped depending on the brand, the zone's operating mode and the
 * plant's Zigbee feature. A tap on the main view or a back press closes the activity with result
 * -1.
 */
package com.mimerio.aristonnet.android.ui.activities.tutorials

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.TutorialHomeActivityBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.data.local.models.IVirtualZonesHelper
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.presentation.tutorials.Coords
import com.mimerio.aristonnet.presentation.tutorials.ePoi
import org.koin.core.component.inject

class HomeTutorialActivity : FragmentActivityBase(), View.OnClickListener {

    /**
     * Assigned at the start of onCreate; any access before that throws.
     */
    private lateinit var binding : TutorialHomeActivityBinding

    override val screenName: String get() {
        return screenClassName.homeTutorial
    }
    private val virtualZonesHelper: IVirtualZonesHelper by inject()

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.tutorial_home_activity)
        binding!!.mainView.setOnClickListener(this)

        // The later !! lookups throw if SetZoneOff, Knob, BurgerMenu, ZoneTabs or Fireplace is
        // absent from this map.
        val pois = intent.getStringExtra("Pois") ?: ""
        // The anonymous TypeToken subclass keeps the generic arguments, so Gson builds ePoi keys
        // and Coords values.
        val poisType = object : TypeToken<Map<ePoi, Coords>>() {}.type
        val coords = Gson().fromJson<Map<ePoi, Coords>>(pois, poisType)

        // Converts dp offsets to pixels; with density 2.0, 20 dp becomes 40 px.
        val density = resources.displayMetrics.density

        // Calcolo delle coordinate per il pulsante per l'impostazione della zona spenta e la sua piazzatura
        var setZoneOff = coords[ePoi.SetZoneOff]!!
        // Lifts the point by 20 dp; for example, y 300 at density 2 becomes 260.
        setZoneOff =
            Coords(setZoneOff.x, (setZoneOff.y - 20 * density).toInt())

        var updMargins = binding!!.bottomArrows
        setMargins(updMargins, setZoneOff.x, setZoneOff.y)

        // Calcolo delle coordinate per la manopola valore e la sua piazzatura
        val temperatureKnob = coords[ePoi.Knob]!!
        var updMarginsCenterArrows: View = binding!!.centerArrows;
        // The same mX is used as both the left and right margin, so the arrows are inset
        // symmetrically; for example, knob x 200 at density 3 gives 140.
        val mX = (temperatureKnob.x - 20 * resources.displayMetrics.density).toInt()
        setMargins(updMarginsCenterArrows, mX, 0, mX, 0)

        // Calcolo delle coordinate della burger navigation view e la sua piazzatura
        val burgerNavigationView = coords[ePoi.BurgerMenu]!!
        var burgerNavigationViewCoords = Coords(
            burgerNavigationView.x,
            (burgerNavigationView.y - 20 * density).toInt()
        )

        updMargins = binding!!.lytDrawer
        setMargins(updMargins,burgerNavigationViewCoords.x,burgerNavigationViewCoords.y)

        // Calcolo delle coordinate delle freccie per la tab delle zone e la sua piazzatura
        val zoneTabs = coords[ePoi.ZoneTabs]!!
        var zoneTabsCoords: Coords
        // Example at density 2: tab y 100 gives 160. A burger y of 150 gives 150+120 = 270, which
        // is more than 160, so y becomes 150+120+24 = 294. Each dp term is truncated separately.
        var y = (zoneTabs.y + 30 * density).toInt()
        // Le frecce delle tab restano sotto il burger menu
        if (burgerNavigationViewCoords.y + 60 * density > y) {
            y = burgerNavigationViewCoords.y + (60 * density).toInt() + (12 * density).toInt()
        }
        zoneTabsCoords = Coords(zoneTabs.x, y)

        updMargins = binding!!.lytTabArrows
        // Only the vertical position is applied; the tabs' x is ignored.
        setMargins(updMargins,0,zoneTabsCoords.y)

        // Calcolo delle coordinate del fuocolare e la sua piazzatura
        val fireplace = coords[ePoi.Fireplace]!!
        var fireplaceCoords = Coords(fireplace.x, (fireplace.y - 20 * density).toInt())

        updMargins = binding!!.lytFireplace
        setMargins(updMargins,fireplaceCoords.x,fireplaceCoords.y)

        // The fireplace hint stays visible only for the Atag brand.
        if (appSettings.brand != eBrand.Atag){
            binding.lytFireplace.visibility = View.GONE
        }

        // The zone number is carried in the x field of the ZoneNumber point and defaults to 0 when
        // that point is missing.
        var numZone = 0
        if (coords.containsKey(ePoi.ZoneNumber)){
            numZone = coords[ePoi.ZoneNumber]!!.x
        }

        // In this mode the circle replaces the centre arrows. KnobCircle must then be present in
        // the map, or the !! below throws.
        if (virtualZonesHelper.isOpModeFlowOffsetTemp(appState.currentGatewayId, numZone as Int)) {
            val coordsCircle = coords[ePoi.KnobCircle]

            // Nascondo le frecce e mostro il cerchio allineato al ridimento e ne calcolo la piazzatura
            binding.centerArrows.visibility = View.GONE
            binding.txtTutorialMenuDescription.visibility = View.VISIBLE

            updMargins = binding.lytVirtZoneFlame
            setMargins(updMargins,0,coordsCircle!!.y,0,0)
            binding.lytVirtZoneFlame.visibility = View.VISIBLE
        }

        // A missing record for the current gateway leaves the mode arrows untouched.
        val plantFeatures = database.plantFeaturesRealm[appState.currentGatewayId]
        if (plantFeatures != null && plantFeatures.zigbeeActive) {
            // Nascondo le freccie per la cambio modalità e cambio la descrizone
            binding.arrowLeftMode.visibility = View.INVISIBLE
            binding.arrowRightMode.visibility = View.INVISIBLE

            // Keeps the last comma-separated entry, trimmed; "A, B, C" gives "C".
            val description = getString(R.string.tutorial_modeList).split(',').last().trim()
            binding.txtModalityDescription.text = description
        }

    }

    /**
     * Views whose layout params lack margin support are left unchanged. requestLayout is needed
     * because editing the params in place does not trigger a new layout.
     */
    private fun setMargins(updMargins: View, left: Int, top: Int, right: Int = 0, bottom: Int = 0) {
        val params = updMargins.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            params.setMargins(left, top, right, bottom)
            updMargins.requestLayout()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // -1 equals Activity.RESULT_OK, so the caller sees a successful close.
        setResult(-1)
        super.onBackPressed()
    }

    override val ignoreOperationFailed: Boolean = true

    /**
     * Any click on the main view closes the tutorial through the same path as back, with the same
     * result.
     */
    override fun onClick(v: View?) {
        onBackPressed()
    }
}
