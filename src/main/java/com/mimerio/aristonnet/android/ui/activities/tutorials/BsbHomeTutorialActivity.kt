package com.mimerio.aristonnet.android.ui.activities.tutorials

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.BsbTutorialHomeActivityBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.presentation.tutorials.Coords
import com.mimerio.aristonnet.presentation.tutorials.ePoi

/**
 * Shows the tutorial overlay for the BSB home screen.
 */

class BsbHomeTutorialActivity : FragmentActivityBase(), View.OnClickListener {

    private lateinit var binding: BsbTutorialHomeActivityBinding

    override val screenName: String get() {
        return screenClassName.bsbHomeTutorial
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.bsb_tutorial_home_activity)

        binding.mainView.setOnClickListener(this)
        // A missing "Pois" extra becomes an empty string before it is parsed.
        val poisJson = intent.getStringExtra("Pois") ?: ""
        val type = object : TypeToken<Map<ePoi, Coords>>() {}.type
        val pois = Gson().fromJson<Map<ePoi, Coords>>(poisJson, type)

        // Position the tutorial arrows relative to the points of interest
        // Arrows to Set Zone Off, shifted up by lblOffset
        var zoneOff = pois[ePoi.SetZoneOff]!!
        // 20dp converted to pixels; at density 2.0 this is 40px. The Set Zone Off and burger menu
        // arrows share it.
        val lblOffset = 20 * resources.displayMetrics.density
        // The result is truncated toward zero, so a y of 300 with an offset of 40.5 gives 259.
        zoneOff = Coords(zoneOff.x, (zoneOff.y - lblOffset).toInt())
        binding.bottomArrows.setMargins(zoneOff.x, zoneOff.y)

        // Arrows to the knob
        val knob = pois[ePoi.Knob]!!
        // Knob x minus 20dp, used as both the left and right margin so the arrows sit
        // symmetrically. At density 2.0, a knob x of 540 gives 500.
        var arrowX = knob.x - 20 * resources.displayMetrics.density
        binding.centerArrows.setMargins(arrowX.toInt(), 0, arrowX.toInt(), 0)

        // Arrows To Zones Tabs
        var zones = pois[ePoi.ZoneTabs]!!
        // This shift is 20 raw pixels, not scaled by density. Only y feeds the top margin.
        zones = Coords(zones.x, zones.y - 20)
        binding.lytTabArrows.setMargins(0, zones.y, 0, 0)

        // Arrows to the burger menu, shifted up by lblOffset
        var drawerButton = pois[ePoi.BurgerMenu]!!
        drawerButton = Coords(drawerButton.x, (drawerButton.y - lblOffset).toInt())
        binding.lytDrawer.setMargins(drawerButton.x, drawerButton.y)
    }

    // Applies the margins only when the view's layout params support them
    private fun View.setMargins(
        left: Int,
        top: Int,
        right: Int = 0,
        bottom: Int = 0,
    ) {
        // The safe cast gives null when the params are not MarginLayoutParams, and then the view
        // is left unchanged.
        val margins = layoutParams as? ViewGroup.MarginLayoutParams
        if (margins != null) {
            margins.setMargins(left, top, right, bottom)
            requestLayout()
        }
    }

    /**
     * Back always reports RESULT_OK, so closing by tap or by back looks the same to the caller.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    /**
     * Closes the tutorial on any click.
     * @param v
     */
    override fun onClick(v: View?) {
        // Every tap is routed through onBackPressed so that the result is set before finishing.
        onBackPressed()
    }

    override val ignoreOperationFailed: Boolean get() {
        return true
    }
}
