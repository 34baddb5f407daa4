/*
 * Lets the user pick manual, comfort and reduced temperatures for one program, then confirm or
 * cancel them. onCreate reads the program id and model kind from the launching intent, picks a
 * layout and a SliderAdapterModelBase, then eventsAndModelBinding subscribes to the model's flows.
 * Range flows refill the pickable value arrays, value flows refresh the card texts, and visibility
 * and enabled flows toggle the cards. Tapping a card opens a GenericBottomSheetDialog built from
 * those arrays, and picking an option writes straight into the model; confirm runs save and cancel
 * runs cancel. When the model reports a zero cold water program, that mode is fetched, shown, and
 * can be changed through ZeroColdWaterModeActivity.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.helper.ActivityHelper
import com.mimerio.aristonnet.android.helper.ActivityHelper.myStartActivityForResult
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerBase
import com.mimerio.aristonnet.android.infrastracture.GenericBottomSheetDialog
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.local.models.eZeroColdWaterMode
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.helpers.ProgIdHelper
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.formatDouble
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.infrastructures.TemperatureFormatter
import com.mimerio.aristonnet.presentation.DhwSettingsViewModel
import com.mimerio.aristonnet.presentation.DhwSettingsViewModelFactory
import com.mimerio.aristonnet.presentation.SliderAdapterModelBase
import com.mimerio.aristonnet.presentation.ZoneSummaryViewModel
import com.mimerio.aristonnet.presentation.weekly_prog_view_model.TimeProgChangeTempViewModelFactory

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.koin.core.component.inject

class ChooseTemperatureDialogActivity : ActivityWithDrawerBase() {
    /**
     * Extra keys for the launching intent; both carry Int values, the `value` of an eProgId and of
     * an eModel.
     */
    object IntentKeys
    {
        const val progId = "progId"
        const val model = "model"
    }

    object ResultIntentKey
    {
        const val result = "result"
    }

    companion object
    {
        // Starts the screen without waiting for a result, for any program id, backed by
        // TimeProgChangeTempViewModel.
        fun startMeForTimeProgChangeTemp(context: Context, progId: eProgId)
        {
            val intent = Intent(context, ChooseTemperatureDialogActivity::class.java)
            intent.putExtra(IntentKeys.progId, progId.value)
            intent.putExtra(IntentKeys.model, eModel.TimeProgChangeTempViewModel.value)
            context.startActivity(intent)
        }

        // Returns the intent unstarted and leaves the launch to the caller; the program id is
        // always Dhw.
        fun intentForDhwChangeTemp(context: Context): Intent
        {
            val intent = Intent(context, ChooseTemperatureDialogActivity::class.java)
            intent.putExtra(IntentKeys.progId, eProgId.Dhw.value)
            intent.putExtra(IntentKeys.model, eModel.DhwSettingsViewModel.value)
            return intent
        }

        // Lite variant: it uses the drawer layout, and on confirm it goes back to HomeActivity
        // instead of closing.
        fun startMeForDhwLiteChangeTemp(context: Context)
        {
            val intent = Intent(context, ChooseTemperatureDialogActivity::class.java)
            intent.putExtra(IntentKeys.progId, eProgId.Dhw.value)
            intent.putExtra(IntentKeys.model, eModel.DhwSettingsLiteViewModel.value)
            context.startActivity(intent)
        }
    }

    /**
     * Decodes the two extras written by the companion builders into enum values.
     */
    private class IntentValues(intent: Intent)
    {
        val progId: eProgId
        val model: eModel

        init
        {
            // A missing extra reads as 0; first throws NoSuchElementException when no entry's
            // value equals the stored Int.
            val pId = intent.getIntExtra(IntentKeys.progId, 0)
            progId = eProgId.values().first { it.value == pId }
            val modelId = intent.getIntExtra(IntentKeys.model, 0)
            model = eModel.values().first { it.value == modelId }
        }
    }

    /**
     * Set first thing in onCreate; decimals, onReducedVisible, updateTitle and handleOkPressed
     * read it, so none of them may run earlier.
     */
    private lateinit var mIntentValues: IntentValues

    /**
     * Each view getter runs findViewById on every access and caches nothing, so it only works
     * after setContentView.
     */
    private val txtTitle: TextView
        get() = findViewById(R.id.txtTitle)
    private val txtDescription: TextView
        get() = findViewById(R.id.txtDescription)

    internal val lytComfortCard: ViewGroup
        get() = findViewById(R.id.comfortCard)
    /**
     * All three cards reuse the same child ids, so each title and value is looked up inside its
     * own card rather than from the activity root.
     */
    internal val txtComfortTitle: AppCompatTextView
        get() = lytComfortCard.findViewById(R.id.tvSelectorHeaeder)
    private val txtComfortValue: AppCompatTextView
        get() = lytComfortCard.findViewById(R.id.tvSelectorValue)

    internal val lytReducedCard: ViewGroup
        get() = findViewById(R.id.reducedCard)
    internal val txtReducedTitle: AppCompatTextView
        get() = lytReducedCard.findViewById(R.id.tvSelectorHeaeder)
    private val txtReducedValue: AppCompatTextView
        get() = lytReducedCard.findViewById(R.id.tvSelectorValue)

    internal val lytManualCard: ViewGroup
        get() = findViewById(R.id.manualCard)
    internal val txtManualTitle: AppCompatTextView
        get() = lytManualCard.findViewById(R.id.tvSelectorHeaeder)
    private val txtManualValue: AppCompatTextView
        get() = lytManualCard.findViewById(R.id.tvSelectorValue)

    val swipeGesture
        get() = findViewById<SwipeRefreshLayout>(R.id.swipeGesture)

    private val btnCancel: AppCompatButton
        get() = findViewById(R.id.btnCancel)

    private val btnConfirm: AppCompatButton
        get() = findViewById(R.id.btnConfirm)

    internal val lytZeroColdWater: LinearLayout
        get() = findViewById(R.id.lytZeroColdWater)

    private val txtZeroColdWaterMode: TextView
        get() = findViewById(R.id.zcwMode)

    /**
     * Assigned in onCreate before eventsAndModelBinding, onStart and onStop use it.
     */
    private lateinit var mModel: SliderAdapterModelBase

    /**
     * Set either from the stored zero cold water data item or from the ZeroColdWaterModeActivity
     * result; getZeroColdWaterMode checks isInitialized before reading it.
     */
    private lateinit var mMode: ZoneSummaryViewModel.eMode

    private val dataItemService: IDataItemService by inject()

    /**
     * Cleared once the user picks a mode, so later refreshes such as a swipe do not overwrite that
     * choice with the stored data item value.
     */
    private var rechargeZcwMode = true

    override val screenName: String
        get() = screenClassName.sliderDialog

    /**
     * Start with a single 0.0 option until the matching range flow emits and updateRange replaces
     * the array.
     */
    private var valuesManual = doubleArrayOf(0.0)
    private var valuesComfort = doubleArrayOf(0.0)
    private var valuesReduced = doubleArrayOf(0.0)

    /**
     * Non-Dhw programs show one decimal place; Dhw programs show whole degrees.
     */
    private val decimals: Int
        get()
        {
            return if (!ProgIdHelper.isDhwProg(mIntentValues.progId)) 1 else 0
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mIntentValues = IntentValues(intent)

        // May be null; both Dhw branches then pass false for isHpCascadeSystem.
        val features = database.plantFeaturesRealm.get(appState.currentGatewayId)

        // The model kind decides the layout, the toolbar style, the description text and which
        // view model backs the screen.
        when (mIntentValues.model)
        {
            eModel.DhwSettingsViewModel ->
            {
                setContentView(R.layout.choose_temperature_dialog_activity)
                val toolbar = findViewById<Toolbar>(R.id.toolbar)
                setToolbarAsActionBar(toolbar)
                setActionBarTitle(getString(R.string.timeProgChangeTempTitle))
                txtTitle.text = getString(R.string.timeProgTemperaturesTitle)
                txtDescription.text = getString(R.string.comfortAndReducedChosen)
                mModel = DhwSettingsViewModelFactory.create(features?.isHpCascadeSystem ?: false)

            }
            eModel.DhwSettingsLiteViewModel ->
            {
                setContentView(R.layout.choose_temperature_dialog_activity_with_drawer)
                setToolbarWithDrawer()
                setAndShowToolbarTitle(getString(R.string.timeProgChangeTempTitle))
                txtTitle.text = getString(R.string.timeProgTemperaturesTitle)
                txtDescription.text = getString(R.string.dhwLiteTimeProgTemperaturesDescription)
                mModel = DhwSettingsViewModelFactory.create(features?.isHpCascadeSystem ?: false)
            }
            eModel.TimeProgChangeTempViewModel ->
            {
                setContentView(R.layout.choose_temperature_dialog_activity)
                val toolbar = findViewById<Toolbar>(R.id.toolbar)
                setToolbarAsActionBar(toolbar)
                setActionBarTitle(getString(R.string.timeProgChangeTempTitle))
                // Buffer programs get their own title; all other programs reuse the
                // change-temperature title.
                txtTitle.text = getString(
                    if (ProgIdHelper.isBufferProg(mIntentValues.progId))
                        R.string.bufferTimeProgChangeTempTitle
                    else
                        R.string.timeProgChangeTempTitle
                )
                txtDescription.text = temperatureDescription(features)
                mModel = TimeProgChangeTempViewModelFactory.create(mIntentValues.progId)
            }
        }
        // Must follow setContentView and the mModel assignment, because binding reaches both the
        // views and the model.
        eventsAndModelBinding()
    }

    override fun onStart()
    {
        super.onStart()
        // Paired with onStop, so the model listens to database events only while the activity is
        // started.
        mModel.startListeningDbEvents()
    }

    override fun onStop()
    {
        super.onStop()
        mModel.stopListeningDbEvents()
    }

    /**
     * Reloads the model, then refreshes the zero cold water mode without the loading overlay, and
     * only after both finishes does it stop the refresh spinner.
     */
    internal fun swipeGestureRefreshAsync()
    {
        lifecycleScope.launch {
            mModel.reload.execute()
            getZeroColdWaterMode(false)
            swipeGesture.isRefreshing = false
        }
    }

    /**
     * Each value in the array becomes one option, marked selected when it equals the model's
     * current manual value.
     */
    private fun lytManualCardClick() =
        valuesManual.map {
            createOption(it, eTempType.Manual)
        }.let {
            val dialog = GenericBottomSheetDialog("", "", it)
            dialog.show(supportFragmentManager, "GenericBottomSheetDialog")
        }


    private fun lytReducedCardClick() =
        valuesReduced.map {
            createOption(it, eTempType.Reduced)
        }.let {
            val dialog = GenericBottomSheetDialog("", "", it)
            dialog.show(supportFragmentManager, "GenericBottomSheetDialog")
        }

    private fun lytComfortCardClick() =
        valuesComfort.map {
            createOption(it, eTempType.Comfort)
        }.let {
            val dialog = GenericBottomSheetDialog("", "", it)
            dialog.show(supportFragmentManager, "GenericBottomSheetDialog")
        }

    /**
     * finish runs without setResult, so a caller waiting for a result gets RESULT_CANCELED.
     */
    private fun handleCancelPressed()
    {
        mModel.cancel.execute()
        finish()
    }

    /**
     * Saves first, then sets RESULT_OK with an empty intent; the two full models just go back,
     * while the Lite model returns to HomeActivity.
     */
    private fun handleOkPressed()
    {
        mModel.save.execute()
        val data = Intent()
        setResult(RESULT_OK, data)
        when (mIntentValues.model)
        {
            eModel.TimeProgChangeTempViewModel ->
            {
                onBackPressed()
            }
            eModel.DhwSettingsViewModel ->
            {
                onBackPressed()
            }
            eModel.DhwSettingsLiteViewModel ->
            {
                HomeActivity.backToMe(this)
            }
        }

    }

    /**
     * Fetches the zero cold water data item for the current zone, then reads it back from the
     * local database. When showLoading is true, the loading overlay wraps the whole call.
     */
    internal suspend fun getZeroColdWaterMode(showLoading: Boolean)
    {
        if (showLoading)
            LoadingActivity.showOrHide(this, true)

        val currentSnapshot = appState.takeSnapshot(0)
        // Only zones whose number is in this one-element set pass the filter handed to getItems.
        val currentZoneSet = hashSetOf(currentSnapshot.currentZoneNumber)

        dataItemService.getItems(
            currentSnapshot.authToken,
            currentSnapshot.currentGatewayId,
            dataItems(),
            { zones -> zones.filter { it.zoneNumber in currentZoneSet } },
            CacheExpirationPolicy.alwaysExpired,
            false,
            null
        )

        // The result is read from database.dataItemRealm rather than from the getItems call.
        val liveDataItems = database.dataItemRealm.where(
            currentSnapshot.currentGatewayId,
            dataItems().toList()
        )

        // Items are keyed by (zone, itemId); the mode is looked up under zone 0, whatever the
        // current zone is.
        val zcwMode = liveDataItems?.associateBy { Pair(it.zone, it.itemId) }?.get(
            Pair(
                0,
                eDataItemId.ZeroColdWaterSettings
            )
        )
        if (rechargeZcwMode && zcwMode != null)
        {
            // The stored Double is truncated to Int and matched against the enum ordinal; for
            // example 2.0 selects the entry with ordinal 2. A value with no matching ordinal makes
            // first throw.
            mMode = convertToMode(eZeroColdWaterMode.values().first { it.ordinal == zcwMode.value.toInt() })
        }
        // With no stored item and no earlier pick, mMode stays unset and the label keeps its
        // previous text.
        if (::mMode.isInitialized)
            txtZeroColdWaterMode.text = getStringZcwMode(mMode)

        if (showLoading)
            LoadingActivity.showOrHide(this, false)

    }

    /**
     * Maps every entry other than the four listed to Off.
     */
    private fun convertToMode(mode: eZeroColdWaterMode): ZoneSummaryViewModel.eMode
    {
        return when (mode)
        {
            eZeroColdWaterMode.Disabled -> ZoneSummaryViewModel.eMode.Off
            eZeroColdWaterMode.Manual -> ZoneSummaryViewModel.eMode.Manual
            eZeroColdWaterMode.Scheduled -> ZoneSummaryViewModel.eMode.Program
            eZeroColdWaterMode.ModeSelf -> ZoneSummaryViewModel.eMode.Auto
            else -> ZoneSummaryViewModel.eMode.Off
        }
    }

    // Data items read to show the zero cold water mode
    private fun dataItems() = sequence {
        yield(eDataItemId.ZeroColdWaterSettings)
    }.asIterable()

    /**
     * Any mode not listed gives an empty label.
     */
    private fun getStringZcwMode(mode: ZoneSummaryViewModel.eMode)
        = when (mode)
        {
            ZoneSummaryViewModel.eMode.Off -> getString(R.string.zoneProgStateDescriptionOff)
            ZoneSummaryViewModel.eMode.Manual -> getString(R.string.manualMode)
            ZoneSummaryViewModel.eMode.Program -> getString(R.string.dhwModeTimeBased)
            ZoneSummaryViewModel.eMode.Auto -> getString(R.string.zeroColdSelf)
            else -> ""
        }

    /**
     * All three value setters use the same decimals rule: one place for non-Dhw programs, none for
     * Dhw.
     */
    internal fun updateReducedText(value: Double)
    {
        txtReducedValue.text = TemperatureFormatter.formatTemperature(value, decimals)
    }

    internal fun updateComfortText(value: Double)
    {
        txtComfortValue.text = TemperatureFormatter.formatTemperature(value, decimals)
    }

    internal fun updateManualText(value: Double)
    {
        txtManualValue.text = TemperatureFormatter.formatTemperature(value, decimals)
    }

    /**
     * For Dhw programs the title gets the range appended in parentheses, with both bounds
     * formatted to zero decimals; other programs show baseText unchanged.
     */
    internal fun updateTitle(textView: TextView, baseText: String, range: Range<Double>)
    {
        val valueText = if (ProgIdHelper.isDhwProg(mIntentValues.progId))
            "$baseText (${TemperatureFormatter.formatTemperature(range.lowerBound, 0)} - ${TemperatureFormatter.formatTemperature(range.upperBound, 0)})"
        else
            baseText
        textView.text = valueText
    }

    /**
     * Each flow is collected in its own lifecycleScope coroutine. collectLatest cancels unfinished
     * handling when a new value arrives, so a new hasZeroColdWaterProg emission cancels an
     * in-flight getZeroColdWaterMode.
     */
    private fun eventsAndModelBinding()
    {
        lifecycleScope.launch {
            mModel.manualRange.mutableFlow.collectLatest {
                updateRange(it, eTempType.Manual)
            }
        }

        lifecycleScope.launch {
            mModel.manual.mutableFlow.collectLatest {
                updateManualText(it)
            }
        }

        lifecycleScope.launch {
            mModel.manual.isVisible.mutableFlow.collectLatest {
                lytManualCard.visibleOrGone(it)
            }
        }

        lifecycleScope.launch {
            mModel.manual.isEnabled.mutableFlow.collectLatest {
                lytManualCard.isEnabled = it
            }
        }

        lifecycleScope.launch {
            mModel.reducedRange.mutableFlow.collectLatest {
                updateRange(it, eTempType.Reduced)
            }
        }

        lifecycleScope.launch {
            mModel.reduced.mutableFlow.collectLatest {
                updateReducedText(it)
            }
        }

        lifecycleScope.launch {
            mModel.reduced.isVisible.mutableFlow.collectLatest {
                onReducedVisible(it)
            }
        }

        lifecycleScope.launch {
            mModel.reduced.isEnabled.mutableFlow.collectLatest {
                lytReducedCard.isEnabled = it
            }
        }

        lifecycleScope.launch {
            mModel.comfortRange.mutableFlow.collectLatest {
                updateRange(it, eTempType.Comfort)
            }
        }

        lifecycleScope.launch {
            mModel.comfort.mutableFlow.collectLatest {
                updateComfortText(it)
            }
        }

        lifecycleScope.launch {
            mModel.comfort.isVisible.mutableFlow.collectLatest {
                lytComfortCard.visibleOrGone(it)
            }
        }

        lifecycleScope.launch {
            mModel.comfort.isEnabled.mutableFlow.collectLatest {
                lytComfortCard.isEnabled = it
            }
        }

        // Loading state comes through a change callback rather than a flow; the callback reads the
        // current value when it fires.
        mModel.isLoading.setOnChangedCallback { isLoading(mModel.isLoading.value) }

        lifecycleScope.launch {
            // Shows or hides the zero cold water row, and only fetches the mode, with the overlay,
            // when the program exists.
            mModel.hasZeroColdWaterProg.mutableFlow.collectLatest {
                lytZeroColdWater.visibleOrGone(it)
                if (it)
                    getZeroColdWaterMode(true)
            }
        }

        // Sets a fixed content description for the comfort card; onReducedVisible does the same
        // for the reduced card.
        lytComfortCard.contentDescription = "dhw-comf-set-temp"

        lytComfortCard.setOnClickListener {
            lytComfortCardClick()
        }

        lytReducedCard.setOnClickListener {
            lytReducedCardClick()
        }

        lytManualCard.setOnClickListener {
            lytManualCardClick()
        }

        btnCancel.setOnClickListener {
            handleCancelPressed()
        }

        btnConfirm.setOnClickListener {
            handleOkPressed()
        }

        lytZeroColdWater.setOnClickListener {
            handleLytZeroColdWaterClick()
        }

    }

    /**
     * Shows or hides the reduced card. For DhwSettingsViewModel only, it also switches the
     * description between the comfort-and-reduced text and the single-temperature text.
     */
    internal fun onReducedVisible(visible: Boolean)
    {
        lytReducedCard.visibleOrGone(visible)

        lytReducedCard.contentDescription = "dhw-reduced-set-temp"
        when (mIntentValues.model)
        {
            eModel.DhwSettingsViewModel ->
            {
                txtDescription.text =
                    if (visible)
                        getString(R.string.comfortAndReducedChosen)
                    else
                        getString(R.string.dhwLiteTimeProgTemperaturesDescription)

            }
            else -> {}
        }
    }

    /**
     * Opens the mode picker at the position for the current mode. On RESULT_OK it stores the
     * picked mode, updates the label and saves it through the model. A missing result reads as -1,
     * which maps to Off.
     */
    private fun handleLytZeroColdWaterClick()
    {
        val intent = ZeroColdWaterModeActivity.buildIntent(this, getSelectedPositionItemFromMode(mMode))
        this.myStartActivityForResult(intent)
        { resultCode, data, _ ->
            if (resultCode == Activity.RESULT_OK)
            {
                rechargeZcwMode = false
                val result = data?.getIntExtra(ZeroColdWaterModeActivity.ResultIntentKey.result, -1) ?: -1
                mMode = getModeFromSelectedItem(result)
                // The cast throws ClassCastException unless mModel is a DhwSettingsViewModel.
                val dhwModel = mModel as DhwSettingsViewModel
                dhwModel.zcwMode.value = mMode.value
                txtZeroColdWaterMode.text = getStringZcwMode(mMode)
                dhwModel.saveZcwMode.execute()
            }
        }
    }

    private fun isLoading(loading: Boolean)
    {
        LoadingActivity.showOrHide(this, loading)
    }

    /**
     * Inverse of getModeFromSelectedItem: Off 0, Manual 1, Program 2, Auto 3, so a mode survives
     * the round trip through the picker.
     */
    private fun getSelectedPositionItemFromMode(mode: ZoneSummaryViewModel.eMode): Int
    {
        return when (mode)
        {
            ZoneSummaryViewModel.eMode.Auto -> 3
            ZoneSummaryViewModel.eMode.Manual -> 1
            ZoneSummaryViewModel.eMode.Program -> 2
            else -> 0
        }
    }

    private fun getModeFromSelectedItem(position: Int): ZoneSummaryViewModel.eMode
    {
        return when (position)
        {
            0 -> ZoneSummaryViewModel.eMode.Off
            1 -> ZoneSummaryViewModel.eMode.Manual
            2 -> ZoneSummaryViewModel.eMode.Program
            3 -> ZoneSummaryViewModel.eMode.Auto
            else -> ZoneSummaryViewModel.eMode.Off
        }
    }

    /**
     * Builds the description per program family. Heating zones get one template, filled with the
     * Fahrenheit arguments for UsCustomary plants and the Celsius ones otherwise, including when
     * no plant is stored. Any program outside the listed ones throws IllegalArgumentException.
     */
    private fun temperatureDescription(features: PlantFeatures?): String
    {
        val plant = database.plantRealm.get(appState.currentGatewayId)
        return when (mIntentValues.progId)
        {
            eProgId.ChZn1, eProgId.ChZn2, eProgId.ChZn3, eProgId.ChZn4, eProgId.ChZn5, eProgId.ChZn6 ->
            {
                val heatDescription = getString(R.string.timeProgTemperaturesDescription)
                if (plant != null && plant.measurementSystem == eMeasurementSystem.UsCustomary)
                    return heatDescription.formatMe("68", "°F", "64")
                else
                    return heatDescription.formatMe("20", "°C", "18")
            }
            eProgId.CoolZn1, eProgId.CoolZn2, eProgId.CoolZn3, eProgId.CoolZn4, eProgId.CoolZn5, eProgId.CoolZn6 ->
            {
                // Cooling zones use a separate text when the plant features report distinct heat
                // and cool setpoints; null features fall back to the common cooling text.
                if (features != null && features.hasDistinctHeatCoolSetpoints)
                    return getString(R.string.coolingDistinctSPTimeProgTemperaturesDescription)
                return getString(R.string.coolingTimeProgTemperaturesDescription)
            }
            eProgId.Extra1 ->
            {
                return getString(R.string.bufferTimeProgTemperaturesDescription)
            }
            eProgId.Extra2 ->
            {
                return getString(R.string.bufferCoolingTimeProgTemperaturesDescription)
            }

            eProgId.Dhw ->
            {
                return getString(R.string.comfortAndReducedChosen)
            }

            else -> throw IllegalArgumentException()
        }
    }

    /**
     * The label comes from formatDouble. An option is marked selected only on exact Double
     * equality with the model value, and choosing it writes that value back to the model.
     */
    private fun createOption(value: Double, type: eTempType): GenericBottomSheetDialog.GenericBottomSheetDataItem
    {
        return GenericBottomSheetDialog.GenericBottomSheetDataItem(value.formatDouble(), value == getTemperature(type)) {
            setTemperature(type, value)
        }
    }

    private fun getTemperature(type: eTempType): Double
    {
        return when (type)
        {
            eTempType.Comfort -> mModel.comfort.value
            eTempType.Reduced -> mModel.reduced.value
            eTempType.Manual -> mModel.manual.value
        }
    }

    private fun setTemperature(type: eTempType, value: Double)
    {
        when (type)
        {
            eTempType.Comfort -> mModel.comfort.value = value
            eTempType.Reduced -> mModel.reduced.value = value
            eTempType.Manual -> mModel.manual.value = value
        }
    }

    /**
     * Lists values from the lower bound upward in steps of 1.0 while they do not exceed the upper
     * bound. For example, 35.5..38.0 gives 35.5, 36.5 and 37.5, because 38.5 > 38.0. A lower bound
     * above the upper bound gives an empty array, so the sheet has no options.
     */
    internal fun updateRange(range: Range<Double>, type: eTempType)
    {
        val rangeValues = mutableListOf<Double>()

        var value = range.lowerBound
        while (value <= range.upperBound)
        {
            rangeValues.add(value)
            value++
        }

        when (type)
        {
            eTempType.Comfort -> valuesComfort = rangeValues.toDoubleArray()
            eTempType.Reduced -> valuesReduced = rangeValues.toDoubleArray()
            eTempType.Manual -> valuesManual = rangeValues.toDoubleArray()
        }
    }

    /**
     * Selects which model value, which value array and which card the shared picker code works on.
     */
    internal enum class eTempType
    {
        Manual, Comfort, Reduced
    }
}
