/*
 * Lets the user pick water temperature setpoints from bottom-sheet lists in one of three modes,
 * chosen by an int extra: comfort and reduced together, maximum alone, or minimum alone. The
 * companion builds the intents that carry the mode and a multiple-cards flag, and onCreate reads
 * them back before wiring the view model. Model flows fill in card values, headers, visibility,
 * enabled state and the option lists. A card click opens a sheet whose choice is written back into
 * the model. OK runs the save command for the mode and finishes only when the model's done flow
 * emits true, while Cancel runs the matching cancel command and finishes at once.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.SlpDhwChooseTemperatureActivityBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.GenericBottomSheetDialog
import com.mimerio.aristonnet.helpers.EnumWithValue
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.formatDouble
import com.mimerio.aristonnet.infrastructures.TemperatureFormatter
import com.mimerio.aristonnet.presentation.SlpDhwSettingsViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class SlpChooseTemperatureActivity() : FragmentActivityBase() {
    private lateinit var binding: SlpDhwChooseTemperatureActivityBinding

    /**
     * Mode travels through the intent as its int value. onCreate maps it back with first, which
     * throws NoSuchElementException when the extra is missing (default 0) or matches no entry.
     */
    private enum class eSliderCaller(override val value: Int) : EnumWithValue {
        Temperatures(1),
        MaxTemperature(2),
        MinTemperature(3)
    }

    /**
     * Selects which model temperature and which option array a bottom sheet reads and writes.
     */
    internal enum class eTempType {
        Comfort, Reduced, Max, Min
    }
    
    // Extra keys used to retrieve activity parameters
    private object IntentKeys {
        const val cardCaller = "cardCaller"
        const val multipleCards = "multipleCards"
    }

    companion object {
        fun startMeForTemperatures(context: Activity, multipleSliders: Boolean) {
            context.startActivity(
                intentForTemperatures(context, multipleSliders)
            )
        }

        /**
         * multipleSliders only changes which description string is shown in Temperatures mode.
         */
        fun intentForTemperatures(context: Activity, multipleSliders: Boolean): Intent {
            val intent = Intent(context, SlpChooseTemperatureActivity::class.java)
            intent.putExtra(IntentKeys.cardCaller, eSliderCaller.Temperatures.value)
            intent.putExtra(IntentKeys.multipleCards, multipleSliders)
            return intent
        }

        fun startMeForMaxTemperature(context: Activity) {
            context.startActivity(
                intentForMaxTemperature(context)
            )
        }

        /**
         * The max and min intents always send multipleCards false. Their description strings
         * ignore that flag anyway.
         */
        fun intentForMaxTemperature(context: Activity): Intent {
            val intent = Intent(context, SlpChooseTemperatureActivity::class.java)
            intent.putExtra(IntentKeys.cardCaller, eSliderCaller.MaxTemperature.value)
            intent.putExtra(IntentKeys.multipleCards, false)
            return intent
        }

        fun startMeForMinTemperature(context: Activity) {
            context.startActivity(
                intentForMinTemperature(context)
            )
        }

        fun intentForMinTemperature(context: Activity): Intent {
            val intent = Intent(context, SlpChooseTemperatureActivity::class.java)
            intent.putExtra(IntentKeys.cardCaller, eSliderCaller.MinTemperature.value)
            intent.putExtra(IntentKeys.multipleCards, false)
            return intent
        }
    }

    /**
     * Created with each activity instance instead of being fetched from a shared store, so a
     * recreated activity starts with a fresh model.
     */
    val mModel = SlpDhwSettingsViewModel()
    private var caller: eSliderCaller? = null
    private var multipleCard = false
    /**
     * Mirrors onStart/onStop and gates whether user messages are displayed.
     */
    private var started = false

    override val screenName: String get() = screenClassName.slpSlider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.slp_dhw_choose_temperature_activity)

        // Get caller from activity parameters
        val cardCaller = intent.getIntExtra(IntentKeys.cardCaller, 0)
        caller = eSliderCaller.values().first { it.value == cardCaller }
        // Defaults to true when the extra is absent, which selects the multi-card description.
        multipleCard = intent.getBooleanExtra(IntentKeys.multipleCards, true)

        val toolbar = binding.toolbar.toolbar
        setToolbarAsActionBar(toolbar)
        // pageTitle throws for a null caller, so it must run after caller is assigned above.
        setActionBarTitle(pageTitle)

        eventsAndModelBindings()
        translateLabels()
        layoutVisibilities()
    }

    private val pageTitle: String
        get() = when (caller) {
            eSliderCaller.Temperatures -> getString(R.string.slpSliders_TemperaturesPageTitle)
            eSliderCaller.MaxTemperature -> getString(R.string.slpSliders_MaxTemperaturePageTitle)
            eSliderCaller.MinTemperature -> getString(R.string.slpSliders_MinTemperaturePageTitle)
            else -> throw IllegalArgumentException("Unknown SliderCaller: $caller")
        }

    private val contentTitle: String
        get() = when (caller) {
            eSliderCaller.Temperatures -> getString(R.string.slpSliders_TemperaturesTitle)
            eSliderCaller.MaxTemperature -> getString(R.string.slpSliders_MaxTemperatureTitle)
            eSliderCaller.MinTemperature -> getString(R.string.slpSliders_MinTemperatureTitle)
            else -> throw IllegalArgumentException("Unknown SliderCaller: $caller")
        }

    /**
     * In Temperatures mode the text depends on multipleCard; the other modes use fixed strings.
     */
    private val contentDescription: String
        get() = when (caller) {
            eSliderCaller.Temperatures ->
                getString(
                    if(multipleCard)
                        R.string.slpSliders_TemperaturesDescription
                    else
                        R.string.dhwLiteTimeProgTemperaturesDescription)
            eSliderCaller.MaxTemperature -> getString(R.string.slpSliders_MaxTemperatureDescription)
            eSliderCaller.MinTemperature -> getString(R.string.slpSliders_MinTemperatureDescription)
            else -> throw IllegalArgumentException("Unknown SliderCaller: $caller")
        }

    override fun onStart() {
        super.onStart()
        // Set before DB listening starts, so messages triggered by the first DB events are not
        // dropped.
        started = true
        mModel.startListeningDbEvents()
    }

    override fun onStop() {
        super.onStop()
        // Listening stops before the flag clears. Messages emitted after this point are ignored by
        // the collector rather than queued.
        mModel.stopListeningDbEvents()
        started = false
    }

    /**
     * Each flow is collected in its own lifecycleScope coroutine, so all collectors end when the
     * activity is destroyed. collectLatest cancels the handling of an older value when a newer one
     * arrives. Runs once from onCreate, after the binding exists.
     */
    private fun eventsAndModelBindings() {
        mModel.apply {
            // Shows message to user
            lifecycleScope.launch {
                userMessage.mutableFlow.collectLatest {
                    if (started) showUserMessage(it)
                }
            }

            // Refreshes the shown values when the allowed range changes
            lifecycleScope.launch {
                // updateTempValue writes nothing while wideInclusiveRange is null. When the range
                // arrives, all four values are re-rendered so that earlier skipped updates appear.
                wideInclusiveRange.mutableFlow.collectLatest {
                    updateTempValue(lytComfortCard, txtComfortValue, comfortTemp.value)
                    updateTempValue(lytReducedCard, txtReducedValue, reducedTemp.value)
                    updateTempValue(lytMaxTempCard, txtMaxTempValue, maxTemp.value)
                    updateTempValue(lytMinTempCard, txtMinTempValue, minTemp.value)
                }
            }

            // Comfort temperature bindings
            lifecycleScope.launch {
                // Each new comfort range rebuilds the sheet options and rewrites the header with
                // its bounds.
                comfortTempRange.mutableFlow.collectLatest {
                    updateRange(it, eTempType.Comfort)
                    updateComfortText(it)
                }
            }
            lifecycleScope.launch {
                comfortTemp.mutableFlow.collectLatest { updateTempValue(lytComfortCard, txtComfortValue, it) }
            }
            lifecycleScope.launch {
                // The model flag alone is not enough: the card also has to belong to the current
                // mode, so it stays gone in Max/Min modes even if the model marks it visible.
                comfortTemp.isVisible.mutableFlow.collectLatest { visibleOrGone(lytComfortCard, it && canBeVisible(lytComfortCard)) }
            }
            lifecycleScope.launch {
                comfortTemp.isEnabled.mutableFlow.collectLatest { lytComfortCard.isEnabled = it }
            }

            // Reduced temperature bindings
            lifecycleScope.launch {
                reducedTempRange.mutableFlow.collectLatest {
                    updateRange(it, eTempType.Reduced)
                    updateReducedText(it)
                }
            }
            lifecycleScope.launch {
                reducedTemp.mutableFlow.collectLatest { updateTempValue(lytReducedCard, txtReducedValue, it) }
            }
            lifecycleScope.launch {
                reducedTemp.isVisible.mutableFlow.collectLatest { visibleOrGone(lytReducedCard, it && canBeVisible(lytReducedCard)) }
            }
            lifecycleScope.launch {
                reducedTemp.isEnabled.mutableFlow.collectLatest { lytReducedCard.isEnabled = it }
            }

            // Done notifier
            lifecycleScope.launch {
                done.mutableFlow.collectLatest { onDone(it) }
            }

            // Card clicks only open a picker. The chosen value reaches the model through the
            // option callback built in createOption.
            lytComfortCard.setOnClickListener { handleLytComfortCardClick() }
            lytReducedCard.setOnClickListener { handleLytReducedCardClick() }
            btnOk.setOnClickListener { handleBtnOkClick() }
            btnCancel.setOnClickListener { handleBtnCancelClick() }

            // Max temperature bindings
            lifecycleScope.launch {
                // Unlike comfort and reduced, the max and min ranges update only the option list,
                // not the header text.
                maxTempRange.mutableFlow.collectLatest { updateRange(it, eTempType.Max) }
            }
            lifecycleScope.launch {
                maxTemp.mutableFlow.collectLatest { updateTempValue(lytMaxTempCard, txtMaxTempValue, it) }
            }
            lifecycleScope.launch {
                maxTemp.isEnabled.mutableFlow.collectLatest { lytMaxTempCard.isEnabled = it }
            }

            // Min temperature bindings
            lifecycleScope.launch {
                minTempRange.mutableFlow.collectLatest { updateRange(it, eTempType.Min) }
            }
            lifecycleScope.launch {
                minTemp.mutableFlow.collectLatest { updateTempValue(lytMinTempCard, txtMinTempValue, it) }
            }
            lifecycleScope.launch {
                minTemp.isEnabled.mutableFlow.collectLatest { lytMinTempCard.isEnabled = it }
            }

            lytMaxTempCard.setOnClickListener { handleLytMaxTempCardClick() }
            lytMinTempCard.setOnClickListener { handleLytMinTempCardClick() }

            // Progress bar
            lifecycleScope.launch {
                // The reload command's running state drives the refresh spinner, and a swipe
                // starts that same command.
                reload.running.collectLatest { swipeGesture.isRefreshing = it }
            }
            swipeGesture.setOnRefreshListener {
                mModel.reload.execute()
            }
        }
    }

    //#region Layout Updates
    private val txtTitle: TextView get() = binding.txtTitle
    private val txtDescription: TextView get() = binding.txtDescription

    /**
     * These getters read the same binding views every time, so the equality checks in canBeVisible
     * and cardIsVisible match the same card instances.
     */
    internal val lytComfortCard: ViewGroup get() = binding.comfortCard.cardSelector
    internal val lytReducedCard: ViewGroup get() = binding.reducedCard.cardSelector
    internal val lytMaxTempCard: ViewGroup get() = binding.maxTempCard.cardSelector
    internal val lytMinTempCard: ViewGroup get() = binding.minTempCard.cardSelector

    private val txtComfortTitle: TextView get() = binding.comfortCard.tvSelectorHeaeder
    private val txtReducedTitle: TextView get() = binding.reducedCard.tvSelectorHeaeder
    private val txtMaxTempTitle: TextView get() = binding.maxTempCard.tvSelectorHeaeder
    private val txtMinTempTitle: TextView get() = binding.minTempCard.tvSelectorHeaeder

    internal val txtComfortValue: TextView get() = binding.comfortCard.tvSelectorValue
    internal val txtReducedValue: TextView get() = binding.reducedCard.tvSelectorValue
    internal val txtMaxTempValue: TextView get() = binding.maxTempCard.tvSelectorValue
    internal val txtMinTempValue: TextView get() = binding.minTempCard.tvSelectorValue

    private val btnCancel: Button get() = binding.btnCancel
    private val btnOk: Button get() = binding.btnConfirm

    internal val swipeGesture: SwipeRefreshLayout get() = binding.swipeGesture

    private fun translateLabels() {
        txtTitle.text = contentTitle
        txtDescription.text = contentDescription
        txtMaxTempTitle.text = getString(R.string.slpSliders_MaxTemperatureSliderTitle   )
        txtMinTempTitle.text = getString(R.string.slpSliders_MinTemperatureSliderTitle)
    }

    /**
     * Example: with caller MaxTemperature, only lytMaxTempCard returns true. Any other ViewGroup
     * returns false, and a null caller also yields false for every card.
     */
    internal fun canBeVisible(lytSlider: ViewGroup): Boolean =
        when (lytSlider) {
            lytComfortCard, lytReducedCard -> caller == eSliderCaller.Temperatures
            lytMaxTempCard -> caller == eSliderCaller.MaxTemperature
            lytMinTempCard -> caller == eSliderCaller.MinTemperature
            else -> false
        }

    /**
     * Only the max and min cards are set here. Comfort and reduced visibility comes from their
     * isVisible flows, combined with this same check.
     */
    private fun layoutVisibilities() {
        visibleOrGone(lytMaxTempCard, canBeVisible(lytMaxTempCard))
        visibleOrGone(lytMinTempCard, canBeVisible(lytMinTempCard))
    }

    /**
     * Same card-to-mode mapping as canBeVisible, but a null caller throws instead of returning
     * false.
     */
    private fun cardIsVisible(card: ViewGroup): Boolean =
        when (caller) {
            eSliderCaller.Temperatures -> card == lytComfortCard || card == lytReducedCard
            eSliderCaller.MaxTemperature -> card == lytMaxTempCard
            eSliderCaller.MinTemperature -> card == lytMinTempCard
            else -> throw IllegalArgumentException("Unknown SliderCaller")
        }

    /**
     * Leaves the text unchanged until the wide range is known, and for cards outside the current
     * mode. Callers can therefore push values for all four cards without checking the mode
     * themselves.
     */
    internal fun updateTempValue(card: ViewGroup, textView: TextView, value: Double) {
        if (mModel.wideInclusiveRange.value != null && cardIsVisible(card)) {
            textView.text = TemperatureFormatter.formatTemperature(value, unit = null)
        }
    }

    /**
     * Header is the label followed by the formatted lower and upper bounds in parentheses. For
     * example, a 35–60 range gives the comfort label plus both bounds.
     */
    internal fun updateComfortText(range: Range<Double>) {
        txtComfortTitle.text = "${getString(R.string.comfortTemperature)} (${TemperatureFormatter.formatTemperature(range.lowerBound, unit = null)} - ${TemperatureFormatter.formatTemperature(range.upperBound, unit = null)})"
    }

    internal fun updateReducedText(range: Range<Double>) {
        txtReducedTitle.text = "${getString(R.string.economyTemperature)} (${TemperatureFormatter.formatTemperature(range.lowerBound, unit = null)} - ${TemperatureFormatter.formatTemperature(range.upperBound, unit = null)})"
    }

    /**
     * A false emission does nothing, so the activity stays open until the model reports
     * completion; it then returns RESULT_OK with an empty intent.
     */
    internal fun onDone(done: Boolean) {
        if (done) {
            setResult(RESULT_OK, Intent())
            finish()
        }
    }
    //#endregion

    //#region Bottom Sheet Option

    private var valuesComfort: DoubleArray = doubleArrayOf(0.0)
    /**
     * Each array holds the options built by updateRange for one temperature. Until its range flow
     * emits, a click shows a single 0.0 option.
     */
    private var valuesReduced: DoubleArray = doubleArrayOf(0.0)
    private var valuesMax: DoubleArray = doubleArrayOf(0.0)
    private var valuesMin: DoubleArray = doubleArrayOf(0.0)

    /**
     * The option list is built at click time from the current array, so range updates after the
     * sheet opens do not change an open sheet.
     */
    private fun handleLytComfortCardClick() {
        GenericBottomSheetDialog(
            "",
            "",
            valuesComfort.map { x -> createOption(x, eTempType.Comfort) }
        ).show(supportFragmentManager, "GenericBottomSheetDialog")
    }

    private fun handleLytReducedCardClick() {
        GenericBottomSheetDialog(
            "",
            "",
            valuesReduced.map { x -> createOption(x, eTempType.Reduced) }
        ).show(supportFragmentManager, "GenericBottomSheetDialog")
    }

    private fun handleLytMaxTempCardClick() {
        GenericBottomSheetDialog(
            "",
            "",
            valuesMax.map { x -> createOption(x, eTempType.Max) }
        ).show(supportFragmentManager, "GenericBottomSheetDialog")
    }

    private fun handleLytMinTempCardClick() {
        GenericBottomSheetDialog(
            "",
            "",
            valuesMin.map { x -> createOption(x, eTempType.Min) }
        ).show(supportFragmentManager, "GenericBottomSheetDialog")
    }

    /**
     * Does not finish the activity itself. Closing waits for the done flow. The combined save
     * takes no argument, while max and min pass the current model value.
     */
    private fun handleBtnOkClick() {
        when (caller) {
            eSliderCaller.Temperatures -> mModel.saveTemp.execute()
            eSliderCaller.MaxTemperature -> mModel.saveMaxTemp.execute(mModel.maxTemp.value)
            eSliderCaller.MinTemperature -> mModel.saveMinTemp.execute(mModel.minTemp.value)
            else -> throw IllegalArgumentException("Unknown SliderCaller")
        }
    }

    /**
     * Finishes right after the cancel command without calling setResult, so the caller receives
     * the default cancelled result.
     */
    private fun handleBtnCancelClick() {
        when (caller) {
            eSliderCaller.Temperatures -> mModel.cancelTempChange.execute()
            eSliderCaller.MaxTemperature -> mModel.cancelMaxTempChange.execute()
            eSliderCaller.MinTemperature -> mModel.cancelMinTempChange.execute()
            else -> throw IllegalArgumentException("Unknown SliderCaller")
        }

        // Finish the activity
        finish()
    }

    /**
     * The selected mark uses exact Double equality. A model value off the one-degree grid, such as
     * 42.5 against options 35.0, 36.0 …, marks no option.
     */
    private fun createOption(value: Double, type: eTempType) : GenericBottomSheetDialog.GenericBottomSheetDataItem {
        return GenericBottomSheetDialog.GenericBottomSheetDataItem(
            formatDouble(value),
            value == getTemperature(type),
        ) { setTemperature(type, value) }
    }

    /**
     * Reads the live model value, so the selected mark reflects the value at the moment the sheet
     * is built.
     */
    private fun getTemperature(type: eTempType)
    : Double {
        return when (type) {
            eTempType.Comfort -> mModel.comfortTemp.value
            eTempType.Reduced -> mModel.reducedTemp.value
            eTempType.Max -> mModel.maxTemp.value
            eTempType.Min -> mModel.minTemp.value
        }
    }

    /**
     * Writes straight into the model's observable value. The matching value flow then refreshes
     * the card text through updateTempValue.
     */
    private fun setTemperature(type: eTempType, value: Double) {
        when (type) {
            eTempType.Comfort -> mModel.comfortTemp.value = value
            eTempType.Reduced -> mModel.reducedTemp.value = value
            eTempType.Max -> mModel.maxTemp.value = value
            eTempType.Min -> mModel.minTemp.value = value
        }
    }

    /**
     * Steps by 1 from the lower bound up to and including the upper bound. For example, 35.0..38.0
     * gives [35, 36, 37, 38], and 35.0..38.5 also stops at 38. A fractional start like 35.5 keeps
     * the .5 offset, and a lower bound above the upper yields an empty array.
     */
    internal fun updateRange(range: Range<Double>, type: eTempType) {
        val list = mutableListOf<Double>()
        var value = range.lowerBound
        while (value <= range.upperBound) {
            list.add(value)
            value += 1
        }

        // Replaces the array wholesale. Sheets that are already open keep the options they were
        // created with.
        when (type) {
            eTempType.Comfort -> valuesComfort = list.toDoubleArray()
            eTempType.Reduced -> valuesReduced = list.toDoubleArray()
            eTempType.Max -> valuesMax = list.toDoubleArray()
            eTempType.Min -> valuesMin = list.toDoubleArray()
        }
    }

    //#endregion


}
