/*
 * Lets the user pick comfort and reduced hot-water temperatures from bottom-sheet lists, backed by
 * a BsbDhwSettingsViewModel. onCreate inflates the layout, sets the title and hides unused
 * sections. It then launches coroutines that collect the model's flows to refresh card titles,
 * values, visibility, enabled state and the per-type option arrays. The model listens for database
 * events only between onStart and onStop. Tapping a card opens a dialog built from the current
 * option array, and a choice is written back to the model; OK runs saveTemp, while Cancel resets
 * both values and refreshes the model before closing.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.ChooseTemperatureDialogActivityBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.GenericBottomSheetDialog
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.formatDouble
import com.mimerio.aristonnet.infrastructures.TemperatureFormatter
import com.mimerio.aristonnet.presentation.BsbDhwSettingsViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class BsbChooseTemperatureActivity : FragmentActivityBase() {


    private lateinit var binding: ChooseTemperatureDialogActivityBinding

    private val mModel = BsbDhwSettingsViewModel()
    /**
     * Both arrays start as a single 0.0, so a card tapped before any range has been collected
     * offers just that one option; updateRange replaces them.
     */
    private var valuesComfort = doubleArrayOf(0.0)
    private var valuesReduced = doubleArrayOf(0.0)

    override val screenName: String
        get() = screenClassName.bsbSlider

    private fun getPageTitle(): String {
        return getString(R.string.bsbSliders_PageTitle)
    }

    private fun getContentTitle():String{
        return getString(R.string.bsbSliders_Title)
    }

    private fun contentDescription(isBothSliders: Boolean): String {
        return if (isBothSliders)
            getString(R.string.bsbSliders_Description)
        else
            getString(R.string.dhwLiteTimeProgTemperaturesDescription)
    }


    companion object {
        fun startMe(context: Activity) {
            context.startActivity(Intent(context, BsbChooseTemperatureActivity::class.java))
        }
    }

    /**
     * Chooses which option array updateRange fills and which model property getTemperature and
     * setTemperature read or write.
     */
    enum class eTempType {
        Comfort,
        Reduced
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must be assigned before the three setup calls below, since every view getter
        // reads it and a lateinit read before assignment throws.
        binding = DataBindingUtil.setContentView(this, R.layout.choose_temperature_dialog_activity)
        setToolbarAsActionBar(binding.toolbar.toolbar)
        setActionBarTitle(getPageTitle())

        translateLabels()
        layoutVisibilities()
        eventsAndModelBindings()
    }


    override fun onStart() {
        super.onStart()
        // Paired with stopListeningDbEvents in onStop, so database events reach the model only
        // while the screen is visible.
        mModel.startListeningDbEvents()
    }

    override fun onStop() {
        super.onStop()
        mModel.stopListeningDbEvents()
    }

    private fun translateLabels() {
        getTxtTitle().text = getContentTitle()
    }

    private fun layoutVisibilities() {


        // The manual card and the zero-cold-water section are hidden unconditionally; this screen
        // shows only the comfort and reduced cards.
        binding.lytTemperatureActivityBody.manualCard.root.setVisibility(View.GONE)
        binding.lytZeroColdWater.root.setVisibility(View.GONE)
    }

    private fun eventsAndModelBindings() {
        lifecycleScope.launch {
            // Both wideRange and comfortTempRangeAttempted overwrite valuesComfort, so whichever
            // emitted last decides the comfort options.
            mModel.wideRange.mutableFlow.collectLatest { range -> updateRange(range, eTempType.Comfort) }
        }

        lifecycleScope.launch {
            mModel.comfortTemp.mutableFlow.collectLatest { value -> updateComfortValue(value) }
        }
        lifecycleScope.launch {
            // Unlike wideRange, the attempted range also rewrites the card title, so the title and
            // the options share the same bounds.
            mModel.comfortTempRangeAttempted.mutableFlow.collectLatest { range ->
                updateComfortTitle(range)
                updateRange(range, eTempType.Comfort)
            }
        }
        lifecycleScope.launch {
            mModel.comfortTemp.isVisible.mutableFlow.collectLatest { isVisible ->
                getLytComfortCard().visibleOrGone(isVisible)
            }
        }
        lifecycleScope.launch {
            mModel.comfortTemp.isEnabled.mutableFlow.collectLatest { isEnabled ->
                getLytComfortCard().isEnabled = isEnabled
            }
        }
        lifecycleScope.launch {
            // A second collector of wideRange fills the reduced array; the reduced attempted range
            // below can overwrite it in the same way.
            mModel.wideRange.mutableFlow.collectLatest { range ->
                updateRange(range, eTempType.Reduced)
            }
        }

        lifecycleScope.launch {
            mModel.reducedTemp.mutableFlow.collectLatest { value -> updateReducedValue(value) }
        }

        lifecycleScope.launch {
            mModel.reducedTempRangeAttempted.mutableFlow.collectLatest { range ->
                updateReducedTitle(range)
                updateRange(range, eTempType.Reduced)
            }
        }
        // Reduced visibility also decides the description text, not only whether the card is
        // shown.
        lifecycleScope.launch {
            mModel.reducedTemp.isVisible.mutableFlow.collectLatest { isVisible ->
                onReducedVisible(isVisible)
            }
        }
        lifecycleScope.launch {
            mModel.reducedTemp.isEnabled.mutableFlow.collectLatest { isEnabled ->
                getLytReducedCard().isEnabled = isEnabled
            }
        }

        getLytComfortCard().setOnClickListener {
            lytComfortCardClick()
        }

        getLytReducedCard().setOnClickListener {
            lytReducedCardClick()
        }

        getBtnOk().setOnClickListener {
            handleOkClick()
        }

        getBtnCancel().setOnClickListener {
            handleCancelClick()
        }
    }

    /**
     * With the reduced card shown the two-slider description is used; when it is hidden the
     * description switches to the single-temperature text.
     */
    fun onReducedVisible(isVisible: Boolean) {
        getTxtDescription().text = contentDescription(isVisible)
        getLytReducedCard().visibleOrGone(isVisible)
    }

    /**
     * The title is the label followed by the formatted lower and upper bounds in parentheses,
     * separated by " - ".
     */
    fun updateComfortTitle(range: Range<Double>) {
        getTxtComfortTitle().text =
            getString(R.string.comfortTemperature) + " (" + TemperatureFormatter.formatTemperature(range.lowerBound) + " - " + TemperatureFormatter.formatTemperature(
                range.upperBound
            ) + ")"
    }

    fun updateComfortValue(value: Double) {
        getTxtComfortValue().text = TemperatureFormatter.formatTemperature(value)
    }

    fun updateReducedTitle(range: Range<Double>) {
        getTxtReducedTitle().text =
            getString(R.string.economyTemperature) + " (" + TemperatureFormatter.formatTemperature(range.lowerBound) + " - " + TemperatureFormatter.formatTemperature(
                range.upperBound
            ) + ")"
    }

    fun updateReducedValue(value: Double) {
        getTxtReducedValue().text = TemperatureFormatter.formatTemperature(value)
    }

    /**
     * Builds the options by stepping 1.0 from lowerBound while still at or below upperBound. For
     * 40.0 to 43.0 this gives 40, 41, 42, 43; for 40.5 to 43.0 it gives 40.5, 41.5, 42.5, leaving
     * out the upper bound. If lowerBound exceeds upperBound the array is empty and the dialog has
     * no options.
     */
    fun updateRange(range: Range<Double>, type: eTempType) {

        val valuesList = mutableListOf<Double>()
        var currentValue = range.lowerBound
        while (currentValue <= range.upperBound) {
            valuesList.add(currentValue)
            currentValue++
        }

        when (type) {
            eTempType.Comfort -> {
                valuesComfort = valuesList.toDoubleArray()
            }

            eTempType.Reduced -> {
                valuesReduced = valuesList.toDoubleArray()
            }
        }
    }

    /**
     * The label comes from formatDouble. The selected flag uses exact equality with the model's
     * current value, so a current value off the 1.0-step grid marks no option. The callback stores
     * the chosen temperature through setTemperature.
     */
    private fun createOption(
        temperature: Double,
        type: eTempType
    ): GenericBottomSheetDialog.GenericBottomSheetDataItem {
        return GenericBottomSheetDialog.GenericBottomSheetDataItem(
            formatDouble(temperature),
            temperature == getTemperature(type)
        ) {
            setTemperature(type, temperature)
        }
    }

    /**
     * Reads the live model value, so the selection mark reflects any earlier pick made in this
     * session.
     */
    private fun getTemperature(type: eTempType): Double {
        return when (type) {
            eTempType.Comfort -> mModel.comfortTemp.value
            eTempType.Reduced -> mModel.reducedTemp.value
        }
    }

    /**
     * Writes straight to the model property; nothing is saved until OK runs saveTemp.
     */
    private fun setTemperature(type: eTempType, temperature: Double) {
        when (type) {
            eTempType.Comfort -> mModel.comfortTemp.value = temperature
            eTempType.Reduced -> mModel.reducedTemp.value = temperature
        }
    }

    /**
     * A new dialog is built on every tap from the current valuesReduced, so a range change between
     * taps is picked up.
     */
    private fun lytReducedCardClick() {
        //build arraylist of options
        GenericBottomSheetDialog(
            "", "", valuesReduced.map { option ->
                createOption(
                    option,
                    eTempType.Reduced
                )
            }.toList()
        ).show(supportFragmentManager, "GenericBottomSheetDialog")
    }

    /**
     * Mirrors lytReducedCardClick, but for valuesComfort and the comfort model value.
     */
    private fun lytComfortCardClick() {


        //build arraylist of options
        GenericBottomSheetDialog(
            "", "", valuesComfort.map { option ->
                createOption(
                    option,
                    eTempType.Comfort
                )
            }.toList()
        ).show(supportFragmentManager, "GenericBottomSheetDialog")

    }

    /**
     * Resets dirty state on both values and refreshes the model before finish, so picks made on
     * this screen are discarded rather than kept.
     */
    private fun handleCancelClick() {
        mModel.comfortTemp.resetDirty(true)
        mModel.reducedTemp.resetDirty(true)
        mModel.refresh()
        finish()
    }

    /**
     * Runs the save command and then leaves the screen through the back-press path rather than
     * calling finish directly.
     */
    private fun handleOkClick() {
        mModel.saveTemp.execute()
        onBackPressed()
    }

    private fun getTxtTitle(): TextView = binding.lytTemperatureActivityBody.txtTitle

    private fun getTxtDescription(): TextView = binding.lytTemperatureActivityBody.txtDescription

    /**
     * The comfort card is typed as CardView and the reduced card as ViewGroup; callers only set
     * visibility, enabled state and click listeners on them.
     */
    fun getLytComfortCard(): CardView = binding.lytTemperatureActivityBody.comfortCard.cardSelector

    private fun getTxtComfortTitle(): TextView = binding.lytTemperatureActivityBody.comfortCard.tvSelectorHeaeder

    private fun getTxtComfortValue(): TextView = binding.lytTemperatureActivityBody.comfortCard.tvSelectorValue

    fun getLytReducedCard(): ViewGroup = binding.lytTemperatureActivityBody.reducedCard.cardSelector


    private fun getTxtReducedTitle(): TextView = binding.lytTemperatureActivityBody.reducedCard.tvSelectorHeaeder

    private fun getTxtReducedValue(): TextView = binding.lytTemperatureActivityBody.reducedCard.tvSelectorValue


    private fun getBtnCancel(): Button = binding.btnCancel

    /**
     * The OK action is wired to the layout's btnConfirm view.
     */
    private fun getBtnOk(): Button = binding.btnConfirm
}
