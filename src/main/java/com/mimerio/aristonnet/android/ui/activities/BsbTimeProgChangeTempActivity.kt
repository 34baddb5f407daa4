/*
 * Lets the user set the comfort and reduced temperatures of one time program with two seek bars,
 * kept in sync with a view model in both directions. Model flows drive the slider maximums,
 * positions, key steps, range titles, value labels and the loading overlay. Touch events update
 * the labels live, and on release the value is mapped back to degrees, bounced into the allowed
 * range if needed, and written to the model. OK saves and closes, while Cancel reverts through the
 * model and hides the buttons. onCreate must read the intent first, because the scale, decimals
 * and description all depend on the program id.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.helper.DroidResourcesHelper
import com.mimerio.aristonnet.android.helper.SeekBarHelper
import com.mimerio.aristonnet.android.helper.SeekBarHelper.setProgressAnimated
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.BsbTimeProgChangeTempActivityDesigner
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.helpers.ProgIdHelper
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.infrastructures.TemperatureFormatter
import com.mimerio.aristonnet.presentation.BsbTimeProgChangeTempViewModel
import java.util.LinkedHashSet
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Slider mapping used throughout: progress = (temperature - wideRange.lowerBound) * scaleFactor,
 * and temperature = lowerBound + progress / scaleFactor.
 */
class BsbTimeProgChangeTempActivity : FragmentActivityBase() {
    override val screenName: String
        get() = screenClassName.bsbTimeProgChangeTemp

    /**
     * Assigned first in onCreate. scaleFactor, decimals and contentDescription read it, so
     * touching them before onCreate throws.
     */
    private lateinit var mIntentValues: IntentValues
    lateinit var mModel: BsbTimeProgChangeTempViewModel
    /**
     * Set in onStart and never cleared here. It keeps handleSeekBarValueChanged from rewriting the
     * labels while onCreate is still setting up the sliders.
     */
    private var mStarted = false

    private val pageTitle: String
        get() = getString(R.string.timeProgChangeTempTitle)

    private val contentTitle: String
        get() = getString(R.string.timeProgChangeTempTitle)

    /**
     * Heating programs fill the description with sample temperatures in the plant's unit system,
     * and a missing plant falls back to Celsius. Cooling programs get a fixed text, and any other
     * program gets a generic one.
     */
    private val contentDescription: String
        get() {
            val plant = database.plantRealm[appState.currentGatewayId]

            if (ProgIdHelper.isHeatingProg(mIntentValues.progId)) {
                val descFormat = getString(R.string.timeProgTemperaturesDescription)
                return if (plant != null && plant.measurementSystem == eMeasurementSystem.UsCustomary) {
                    descFormat.formatMe("68", "°F", "64")
                } else {
                    descFormat.formatMe("20", "°C", "18")
                }
            }

            if (ProgIdHelper.isCoolingProg(mIntentValues.progId)) {
                return getString(R.string.coolingTimeProgTemperaturesDescription)
            }

            return getString(R.string.comfortAndReducedChosen)
        }

    lateinit var binding: BsbTimeProgChangeTempActivityDesigner

    /**
     * Slider ticks per degree. DHW programs use whole degrees; other programs use half degrees, so
     * 20.5 °C on a range starting at 10 becomes progress 21.
     */
    internal val scaleFactor: Int
        get() = if (ProgIdHelper.isDhwProg(mIntentValues.progId)) 1 else 2

    /**
     * Decimal places for labels, kept in step with scaleFactor so that half-degree values show
     * their .5.
     */
    private val decimals: Int
        get() = if (ProgIdHelper.isDhwProg(mIntentValues.progId)) 0 else 1

    /**
     * The order matters here. Intent values come first, then the model built from the program id,
     * then the binding and views, and only then the collectors and listeners that use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        mIntentValues = IntentValues(intent)
        mModel = BsbTimeProgChangeTempViewModel(mIntentValues.progId)
        binding = BsbTimeProgChangeTempActivityDesigner(this)

        setContentView(R.layout.slider_activity)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setToolbarAsActionBar(toolbar, true)
        setActionBarTitle(pageTitle)
        binding.txtTitle.text = contentTitle
        binding.txtDescription.text = contentDescription

        this.eventsAndModelBindings()

        this.setTrackbarStyles()
        this.layoutVisibilities()
    }

    override fun onStart() {
        super.onStart()
        // Database listening is paired with onStop, so model updates arrive only while the screen
        // is visible.
        mModel.startListeningDbEvents()
        mStarted = true
    }

    override fun onStop() {
        super.onStop()
        // Drops drag state in case a touch was interrupted by stopping, so a stale entry cannot
        // later suppress a bounce.
        mDraggingBars.clear()
        mModel.stopListeningDbEvents()
    }

    private fun eventsAndModelBindings() {
        lifecycleScope.launch {
            // A new wide range only changes the slider maximums. Slider positions are recomputed
            // by the comfort and reduced collectors.
            mModel.wideRange.mutableFlow.collectLatest {
                setSeekbarRange(binding.comfortSlider)
                setSeekbarRange(binding.reducedSlider)
            }
        }

        lifecycleScope.launch {
            mModel.comfort.mutableFlow.collectLatest {
                updateComfortSeekBar(it)
            }
        }

        lifecycleScope.launch {
            mModel.step.mutableFlow.collectLatest {
                // The step is converted from degrees to ticks, for example 0.5 * 2 = 1 tick. toInt
                // truncates, so a step below one tick gives an increment of 0.
                binding.comfortSlider.setKeyProgressIncrement((scaleFactor * it).toInt())
                binding.reducedSlider.setKeyProgressIncrement((it * scaleFactor).toInt())
            }
        }

        lifecycleScope.launch {
            // The attempted range both titles the slider and is used on release to decide whether
            // the value must bounce.
            mModel.comfortRangeAttempted.mutableFlow.collectLatest {
                updateComfortTitle(it)
            }
        }

        binding.comfortSlider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStopTrackingTouch(seekBar: SeekBar) = handleSeekBarStopTrackingTouch(seekBar)
            override fun onStartTrackingTouch(seekBar: SeekBar) = handleSeekBarStartTrackingTouch(seekBar)
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = handleSeekBarValueChanged(seekBar, progress)
        })

        lifecycleScope.launch {
            mModel.reduced.mutableFlow.collectLatest {
                updateReducedSeekBar(it)
                // Reduced-slider visibility is refreshed every time the reduced value emits.
                binding.lytReducedSlider.visibleOrGone(mModel.reduced.isVisible.value)
            }
        }

        lifecycleScope.launch {
            mModel.reducedRangeAttempted.mutableFlow.collectLatest {
                updateReducedTitle(it)
            }
        }

        binding.reducedSlider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStopTrackingTouch(seekBar: SeekBar) = handleSeekBarStopTrackingTouch(seekBar)
            override fun onStartTrackingTouch(seekBar: SeekBar) = handleSeekBarStartTrackingTouch(seekBar)
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = handleSeekBarValueChanged(seekBar, progress)
        })

        lifecycleScope.launch {
            mModel.isLoading.mutableFlow.collectLatest {
                setLoading(it)
            }
        }

        binding.btnCancel.setOnClickListener { handleBtnCancelClick() }
        binding.btnOk.setOnClickListener { handleBtnOkClick() }
    }

    /**
     * Example: a wide range of 10 to 30 with scaleFactor 2 gives a max of 40. An empty range
     * leaves the current max unchanged.
     */
    internal fun setSeekbarRange(seekBar: SeekBar) {
        val range = mModel.wideRange.value
        if (range.isEmpty) return
        val min = range.lowerBound
        val max = range.upperBound
        val intRange = ((max - min) * scaleFactor).toInt()
        seekBar.max = intRange
    }

    // sliders the user is currently dragging
    private val mDraggingBars: MutableSet<SeekBar> = LinkedHashSet()

    /**
     * The title shows the attempted range, for example "Comfort (18.0 - 24.0)", formatted with the
     * same decimals as the value label.
     */
    internal fun updateComfortTitle(range: Range<Double>) {
        binding.txtComfortTitle.text = "${getString(R.string.comfortTemperature)} (${TemperatureFormatter.formatTemperature(range.lowerBound, decimals)} - ${TemperatureFormatter.formatTemperature(range.upperBound, decimals)})"
    }

    internal fun updateReducedTitle(range: Range<Double>) {
        binding.txtReducedTitle.text = "${getString(R.string.economyTemperature)} (${TemperatureFormatter.formatTemperature(range.lowerBound, decimals)} - ${TemperatureFormatter.formatTemperature(range.upperBound, decimals)})"
    }

    /**
     * The slider position is taken from the model's current comfort value, and the label from the
     * emitted value. Both are skipped while there is no wide range.
     */
    internal fun updateComfortSeekBar(value: Double) {
        if (mModel.wideRange.value == null) return
        binding.comfortSlider.setProgress(((mModel.comfort.value - mModel.wideRange.value.lowerBound) * scaleFactor).toInt())
        binding.txtComfortValue.text = TemperatureFormatter.formatTemperature(value, decimals)
    }

    internal fun updateReducedSeekBar(value: Double) {
        if (mModel.wideRange.value == null) return
        binding.reducedSlider.setProgress(((mModel.reduced.value - mModel.wideRange.value.lowerBound) * scaleFactor).toInt())
        binding.txtReducedValue.text = TemperatureFormatter.formatTemperature(value, decimals)
    }

    internal fun setLoading(isLoading: Boolean) {
        LoadingActivity.showOrHide(this, isLoading)
    }

    /**
     * Snaps a released slider to an edge of the given range. It goes to the lower bound when the
     * value lies below it and to the upper bound otherwise, then updates the matching label.
     * Callers invoke it only when the value lies outside the range.
     */
    private fun bounceToNearestValue(seekBar: SeekBar, range: Range<Double>) {
        val value = mModel.wideRange.value.lowerBound + seekBar.progress / scaleFactor
        val newValue = if (value < range.lowerBound) range.lowerBound else range.upperBound
        if (seekBar in mDraggingBars) return  // don't update while the user is dragging the slider
        val progress = ((newValue - mModel.wideRange.value.lowerBound) * scaleFactor).toInt()  // bounce
        if (seekBar === binding.comfortSlider) {
            binding.comfortSlider.setProgressAnimated(progress, true)
            binding.txtComfortValue.text = TemperatureFormatter.formatTemperature(newValue, decimals)
        } else if (seekBar === binding.reducedSlider) {
            binding.reducedSlider.setProgressAnimated(progress, true)
            binding.txtReducedValue.text = TemperatureFormatter.formatTemperature(newValue, decimals)
        }
    }

    /**
     * Tint depends on the program type: DHW uses the hot water and water colours, cooling uses the
     * cooling colours, and anything else uses the heating comfort and reduced colours.
     */
    private fun setTrackbarStyles() {
        val comfortColor: Int
        val reducedColor: Int

        if (ProgIdHelper.isDhwProg(mIntentValues.progId)) {
            comfortColor = DroidResourcesHelper.getColor(R.color.hotwater, theme, this)
            reducedColor = DroidResourcesHelper.getColor(R.color.water, theme, this)
        } else {
            if (ProgIdHelper.isCoolingProg(mIntentValues.progId)) {
                comfortColor = DroidResourcesHelper.getColor(R.color.cooling, theme, this)
                reducedColor = DroidResourcesHelper.getColor(R.color.cooling_idle, theme, this)
            } else {
                comfortColor = DroidResourcesHelper.getColor(R.color.heating_comfort, theme, this)
                reducedColor = DroidResourcesHelper.getColor(R.color.heating_reduced, theme, this)
            }
        }

        binding.comfortSlider.progressTintList = ColorStateList.valueOf(comfortColor)
        binding.comfortSlider.thumb.setColorFilter(comfortColor, PorterDuff.Mode.SRC_IN)
        binding.reducedSlider.progressTintList = ColorStateList.valueOf(reducedColor)
        binding.reducedSlider.thumb.setColorFilter(reducedColor, PorterDuff.Mode.SRC_IN)
    }

    /**
     * The manual slider of the shared layout is unused here. The buttons stay hidden until a
     * released value differs from the model.
     */
    private fun layoutVisibilities() {
        val lytManualSlider = findViewById<ViewGroup>(R.id.manualSlider)
        lytManualSlider.visibility = View.GONE
        binding.lytButtons.visibility = View.GONE
    }

    // user event handlers

    private fun handleSeekBarStartTrackingTouch(seekBar: SeekBar) {
        // While a slider is in this set, bounceToNearestValue leaves it alone.
        mDraggingBars.add(seekBar)
    }

    /**
     * The slider is removed from the drag set first so that the bounce below is not blocked by its
     * own dragging guard. The released value is checked against the attempted range before
     * anything is written to the model.
     */
    private fun handleSeekBarStopTrackingTouch(seekBar: SeekBar) {
        mDraggingBars.remove(seekBar)
        val value = mModel.wideRange.value.lowerBound + seekBar.progress.toDouble() / scaleFactor
        if (seekBar === binding.comfortSlider) {
            if (!mModel.comfortRangeAttempted.value.contains(value))
                bounceToNearestValue(seekBar, mModel.comfortRangeAttempted.value)
            // The buttons appear only when the value differs from the model's value,
            // so releasing at the current value keeps them hidden.
            if (value != mModel.comfort.value)
                binding.lytButtons.visibility = View.VISIBLE
            // Writes the model from the slider's progress as it is after any bounce, not from the
            // released value.
            mModel.comfort.value = mModel.wideRange.value.lowerBound + seekBar.progress.toDouble() / scaleFactor
        } else if (seekBar === binding.reducedSlider) {
            if (!mModel.reducedRangeAttempted.value.contains(value))
                bounceToNearestValue(seekBar, mModel.reducedRangeAttempted.value)
            if (value != mModel.reduced.value)
                binding.lytButtons.visibility = View.VISIBLE
            // Same flow as the comfort branch, checked against the reduced attempted range.
            mModel.reduced.value = mModel.wideRange.value.lowerBound + seekBar.progress.toDouble() / scaleFactor
        }
    }

    /**
     * Saves, then closes the screen without waiting for any further result in this code.
     */
    private fun handleBtnOkClick() {
        mModel.save.execute()
        finish()
    }

    /**
     * The screen stays open after a cancel. Only the buttons are hidden, and the model's cancel
     * handles the values.
     */
    private fun handleBtnCancelClick() {
        mModel.cancel.execute()
        binding.lytButtons.visibility = View.GONE
    }

    /**
     * Runs for both user and programmatic changes and only refreshes the value label. The model is
     * written only when the touch ends.
     */
    private fun handleSeekBarValueChanged(seekBar: SeekBar, progress: Int) {
        if (!mStarted) return  // ignore changes until the activity has started

        val value = (mModel.wideRange.value.lowerBound + progress.toDouble() / scaleFactor)

        if (seekBar === binding.comfortSlider) {
            binding.txtComfortValue.text = TemperatureFormatter.formatTemperature(value, decimals)
        } else if (seekBar === binding.reducedSlider) {
            binding.txtReducedValue.text = TemperatureFormatter.formatTemperature(value, decimals)
        }
    }

    /**
     * The program is passed as its enum ordinal and read back by IntentValues.
     */
    fun startMe(context: Context, progId: eProgId) {
        val intent = Intent(context, BsbTimeProgChangeTempActivity::class.java)
        intent.putExtra(IntentKeys.ProgId, progId.ordinal)
        context.startActivity(intent)
    }

    private object IntentKeys
    {
        const val ProgId = "ProgId"
    }

    private class IntentValues (intent: Intent)
    {
        /**
         * A missing extra defaults to 0, which selects the first entry. An ordinal outside
         * eProgId.entries throws IndexOutOfBoundsException.
         */
        val progId = eProgId.entries[intent.getIntExtra(IntentKeys.ProgId, 0)]
    }
}
