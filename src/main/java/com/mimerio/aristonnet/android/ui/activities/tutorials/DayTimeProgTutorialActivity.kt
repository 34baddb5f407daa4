/*
 * Shows a tutorial overlay for the daily time program screen and places its hint layouts at screen
 * points supplied by the caller. onCreate inflates the binding and swaps label texts for plants
 * with an extended time program or a flow offset temperature mode. It then decodes the "Pois"
 * intent extra into a map of ePoi to Coords, shifts each point's Y, and registers a global layout
 * listener. Once the frame has a non-zero size, onGlobalLayout records that size, unregisters
 * itself and calls layoutElements, which turns the points into margins. A tap on the main view
 * closes the tutorial.
 */
package com.mimerio.aristonnet.android.ui.activities.tutorials

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.TutorialDayTimeprogActivityBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.data.local.models.IVirtualZonesHelper
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.presentation.tutorials.Coords
import com.mimerio.aristonnet.presentation.tutorials.ePoi
import org.koin.core.component.inject

class DayTimeProgTutorialActivity : FragmentActivityBase(), View.OnClickListener,
    ViewTreeObserver.OnGlobalLayoutListener {
    lateinit var binding: TutorialDayTimeprogActivityBinding

    private var m_windowHeight = 0
    private var m_windowWidth = 0
    private lateinit var m_pois: Map<ePoi, Coords>
    private val  virtualZonesHelper : IVirtualZonesHelper by inject<IVirtualZonesHelper>()

    override val screenName: String
        get() = screenClassName.dayTimeProgTutorial

    override val ignoreOperationFailed: Boolean
        get() = true

    private fun hasExtendedTimeProg(): Boolean {
        return try {
            // A missing feature record and any exception both yield false, so the default texts
            // stay.
            database.plantFeaturesRealm.get(appState.currentGatewayId)?.hasExtendedTimeProg ?: false
        } catch (_: Exception) {
            false
        }
    }

    private fun setText(){
        try {
            if (hasExtendedTimeProg()) {
                binding.txtEditStartTime.setText(getString(R.string.change_start_time_etp))
                binding.txtEditEndTime.setText(getString(R.string.change_end_time_etp))
                binding.txtMoveToEco.setText(getString(R.string.move_reduced_title_etp))
                binding.txtMoveToEcoSub.setText(getString(R.string.move_reduced_description_etp))
                binding.txtMoveInConfort.setText(getString(R.string.move_comfort_title_etp))
                binding.imageView7.setText(getString(R.string.move_comfort_description_etp))
            }
        } catch (ex: Exception) {
            LoggerUtils.error("DayTimeProgTutorialActivity", "Exception in setText: ${ex.stackTraceToString()}")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = TutorialDayTimeprogActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setText()

        binding.mainView.setOnClickListener(this)

        // Returning here leaves m_pois uninitialized and registers no layout listener, so
        // layoutElements never runs.
        if (intent == null) return

        val stringExtra = intent.getStringExtra("Pois")
        // Gson turns the JSON object keys into ePoi enum constants; the Add and Remove entries
        // must be present, because layoutElements dereferences them with !!.
        m_pois = Gson().fromJson(stringExtra, object : TypeToken<Map<ePoi, Coords>>() {}.type)

        removeStatusBarOffset(resources.displayMetrics.density.toDouble())

        if (binding.frame.viewTreeObserver.isAlive) {
            binding.frame.viewTreeObserver
                .addOnGlobalLayoutListener(this)
        }

        // This runs after setText, so on flow offset temperature plants these virtual heating
        // texts replace both the default and the extended program texts.
        if(virtualZonesHelper.isOpModeFlowOffsetTemp(appState.currentGatewayId))
        {
            binding.txtMoveInConfort.setText(getString(R.string.tutorial_virtualHeatingOn))
            binding.imageView7.setText(getString(R.string.tutorial_virtualHeatingOnSubTitle))

            binding.txtMoveToEco.setText(getString(R.string.tutorial_virtualHeatingOff))
            binding.txtMoveToEcoSub.setText(getString(R.string.tutorial_virtualHeatingOffSubTitle))
        }
    }

    private fun layoutElements() {
        val pureDpiHorizontal = 100 * resources.displayMetrics.density
        val pureDpiVertical = 50 * resources.displayMetrics.density

        // The result is the midpoint between the two buttons, computed in integer arithmetic; for
        // example, Remove x 300 and Add x 100 give (300 - 100) / 2 = 100, plus 100 = 200.
        var desiredX = m_pois[ePoi.Remove]!!.x // X coord of remove temperature button
        desiredX = ((desiredX - m_pois[ePoi.Add]!!.x) / 2) // half the distance between the 2 buttons
        desiredX += m_pois[ePoi.Add]!!.x // X coord of the image between the 2 buttons.

        //this is the real coords of the selector that is between the 2 buttons
        val poiLeftCoords = (desiredX - pureDpiHorizontal / 2).toInt()
        // The selector box is 100dp wide and 50dp tall, centred horizontally on the midpoint and
        // raised above the Add point by lytRemove's height plus 50dp; at density 2 and midpoint
        // 200, its left edge is 200 - 100 = 100.
        val poiTopCoords = (m_pois[ePoi.Add]!!.y - binding.lytRemove.height - pureDpiVertical).toInt()

        //margin bottom
        val pointerBottomMargin = (m_windowHeight - (poiTopCoords + pureDpiVertical).toInt()).toFloat()

        //Y coords of the buttons layout
        val Buttons_Top_CoordinateY: Float = (m_pois[ePoi.Add]!!.y - binding.imgAdd.height - binding.imgAddArrow.height).toFloat()
        // This bottom margin is the distance from the Add point to the bottom of the frame.
        val buttonLayoutGarmin = (m_windowHeight - m_pois[ePoi.Add]!!.y).toFloat()

        //lytAdd
        var lp = binding.lytAdd.layoutParams as ViewGroup.MarginLayoutParams
        // lytAdd starts at the Add x coordinate and is lifted by the image and arrow heights, so
        // its bottom lines up with the Add point.
        lp.setMargins(m_pois[ePoi.Add]!!.x, Buttons_Top_CoordinateY.toInt(), lp.rightMargin, buttonLayoutGarmin.toInt())
        binding.lytAdd.layoutParams = lp

        // lytRemove
        lp = binding.lytRemove.layoutParams as ViewGroup.MarginLayoutParams
        // lytRemove is moved left and up by the remove image and arrow sizes, so its lower right
        // corner lands on the Remove point.
        lp.setMargins(
            m_pois[ePoi.Remove]!!.x - binding.imgRemove.getWidth() - binding.imgRemoveArrow.width, m_pois[ePoi.Remove]!!.y - binding.imgRemove.getHeight() - binding.imgRemoveArrow.height,
            lp.rightMargin,
            (m_windowHeight - m_pois[ePoi.Remove]!!.y)
        )
        binding.lytRemove.layoutParams = lp


        lp = binding.lytAddOrRemove.layoutParams as ViewGroup.MarginLayoutParams
        lp.setMargins(poiLeftCoords, poiTopCoords, lp.rightMargin, pointerBottomMargin.toInt())
        binding.lytAddOrRemove.layoutParams = lp
    }

    private fun removeStatusBarOffset(screenDensity: Double) {
        for ((_, value) in m_pois) {
            // Each Coords is changed in place, with the density truncated to an int, so 2.75
            // becomes 2.
            value.subtractConstantFromY(screenDensity.toInt(), 24)
        }
    }

    override fun onClick(v: View) {
        // Any tap on the main view leaves the tutorial through the normal back handling.
        onBackPressed()
    }

    override fun onGlobalLayout() {
        m_windowHeight = binding.frame.height
        m_windowWidth = binding.frame.width

        // The listener can fire before the frame is measured; returning keeps it registered, so a
        // later layout pass retries.
        if (m_windowHeight == 0 || m_windowWidth == 0) return

        // The listener is removed first because the margin changes in layoutElements trigger
        // another layout pass, which would otherwise call this again.
        if (binding.frame.viewTreeObserver != null) {
            binding.frame.viewTreeObserver
                .removeOnGlobalLayoutListener(this)
        }
        layoutElements()
    }
}
