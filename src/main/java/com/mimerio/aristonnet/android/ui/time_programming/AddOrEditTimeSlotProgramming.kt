/*
 * Lets the user build or change one slot of a time program: a start time, an end time and a
 * temperature for heating or water heating, or a start time and a shower count (and sometimes a
 * temperature) for a shower entry. The result goes back to the calling activity. Callers launch it
 * through startMe or startMeShower, which pack the slot and its mode flags into intent extras, and
 * the getters read those extras back on every access. onCreate picks the shower or heating path,
 * creates the view model that matches the product, and in edit mode fills the state from the
 * extras. onStart refreshes that view model, works out the unit letter and calls updateUi. Each
 * bottom-sheet option holds a closure that writes startTime, endTime, temperature or showerNumber
 * and then calls updateUi, which redraws the texts and turns the confirm button on or off; the
 * buttons end the screen with a result intent keyed by ArgumentKeys.
 */
package com.mimerio.aristonnet.android.ui.time_programming

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.AddOrEditTimeSlotProgrammingBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.GenericBottomSheetDialog
import com.mimerio.aristonnet.android.infrastracture.GenericBottomSheetDialog.GenericBottomSheetDataItem
import com.mimerio.aristonnet.android.ui.time_programming.DateTimeExtensions.to12HoursOrDefault
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.presentation.BsbTimeProgChangeTempViewModel
import com.mimerio.aristonnet.presentation.TimeProgChangeTempViewModel
import com.mimerio.aristonnet.presentation.WheTimeProgChangeTempViewModel
import com.mimerio.aristonnet.presentation.weekly_prog_view_model.Quota
import com.mimerio.aristonnet.presentation.weekly_prog_view_model.TimeProgChangeTempViewModelFactory
import com.mimerio.aristonnet.presentation.weekly_prog_view_model.TimebarConverter
import java.io.Serializable
import java.util.Locale

open class AddOrEditTimeSlotProgramming : FragmentActivityBase() {
    /**
     * Unit letter used in the temperature texts, "C" or "F", assigned in onStart before its
     * updateUi call; reading it earlier throws because it is lateinit.
     */
    lateinit var um: String
    /**
     * Set only in onCreate, and only for the Hea product type; it decides STEP, which heating view
     * model is created and where onStart reads the unit from.
     */
    var isBsb: Boolean = false
    lateinit var binding: AddOrEditTimeSlotProgrammingBinding
    /**
     * Minute gap between selectable times: 30 for showers, 10 for BSB heating, 15 otherwise.
     * onStart recomputes it from isShower and isBsb with the same outcome.
     */
    private var STEP = 15

    private val btnDeleteTimeSlot: AppCompatButton
        get() = binding.btnDeleteTimeSlot

    private val btnAddOrUpdateTimeSlot: AppCompatButton
        get() = binding.btnAddOrUpdateTimeSlot
    private val cardFromHour: CardView
        get() = binding.cardFromHour
    private val cardToHour: CardView
        get() = binding.cardToHour
    private val cardTemperature: CardView
        get() = binding.cardTemp
    private val textViewFromHourHeader: AppCompatTextView
        get() = binding.tvFromHourHeader
    private val textViewToHourHeader: AppCompatTextView
        get() = binding.tvToHourHeader
    private val textViewTemperatureHeader: AppCompatTextView
        get() = binding.tvTempHeader
    private val textViewFromHour: AppCompatTextView
        get() = binding.tvFromHourTime
    private val textViewToHour: AppCompatTextView
        get() = binding.tvToHourTime
    private val textViewTemperature: AppCompatTextView
        get() = binding.tvTempValue
    private val textViewFromHourPlaceholder: AppCompatTextView
        get() = binding.tvFromHourPlaceholder
    private val textViewToHourPlaceholder: AppCompatTextView
        get() = binding.tvToHourPlaceholder
    private val textViewTemperaturePlaceholder: AppCompatTextView
        get() = binding.tvTempPlaceholder
    /**
     * Picks the eProgId entry by the ordinal in the ProgId extra. Only the heating path reads it,
     * and only startMe supplies the extra; an ordinal outside the entries throws.
     */
    private val progId
        get() = eProgId.entries[intent?.getIntExtra(ArgumentKeys.ProgId, 0)!!]

    /**
     * Each getter from here on reads its extra again on every access and falls back to false or
     * zero when the extra is absent, for example when a new slot is added with no quota.
     */
    private val isEdit
        get() = intent?.getBooleanExtra(ArgumentKeys.IsEdit, false) ?: false

    val isShower
        get() = intent?.getBooleanExtra(ArgumentKeys.IsShower, false) ?: false

    val showers
        get() = intent?.getLongExtra(ArgumentKeys.Showers, 0) ?: 0L

    val temp
        get() = intent?.getDoubleExtra(ArgumentKeys.Temperature, 0.0) ?: 0.0

    /**
     * FromHour and ToHour hold TimeSpan ticks, not hour numbers; startMe stores ToHour as the
     * start ticks plus the slot's duration ticks.
     */
    val fromHour
        get() = intent?.getLongExtra(ArgumentKeys.FromHour, 0) ?: 0L
    private val toHour
        get() = intent?.getLongExtra(ArgumentKeys.ToHour, 0) ?: 0L
    private val position
        get() = intent?.getIntExtra(ArgumentKeys.Position, 0) ?: 0

    private val isComfortOrReducedMode
        get() = intent?.getBooleanExtra(ArgumentKeys.IsComfortOrReducedMode, false) ?: false
    private val canChangeTemperatures
        get() = intent?.getBooleanExtra(ArgumentKeys.CanChangeTemperatures, false) ?: false
    private val hasReducedTemp
        get() = intent?.getBooleanExtra(ArgumentKeys.HasReducedTemp, false) ?: false

    private val isSingleSlot
        get() = intent?.getBooleanExtra(ArgumentKeys.IsSingleSlot, false) ?: false
    private val comfortValue
        get() = intent?.getDoubleExtra(ArgumentKeys.ComfortTemp, 0.0) ?: 0.0

    private val reducedValue
        get() = intent?.getDoubleExtra(ArgumentKeys.ReducedTemp, 0.0) ?: 0.0
    /**
     * Editing state. Null means "not chosen yet": the matching placeholder shows and the confirm
     * button stays disabled until every required value is set.
     */
    private var startTime: TimeSpan? = null
    private var endTime: TimeSpan? = null
    private var temperature: Double? = null
    /**
     * Ticks of the shower start as it was when the screen opened; set only when editing a shower
     * and returned as OldHour.
     */
    private var oldTime: Long? = null
    private var showerNumber: Int? = null
    /**
     * onCreate assigns exactly one of these, chosen by product type and, for heating, by whether
     * the plant is BSB; the others stay null and their calls below are skipped.
     */
    private var wheViewModel: WheTimeProgChangeTempViewModel? = null
    private var bsbTimeProgViewModel: BsbTimeProgChangeTempViewModel? = null
    private var heatingViewModel: TimeProgChangeTempViewModel? = null
    override val dataSynchronizationEnabled = false

    /**
     * Extra names shared by the launch intents built in the companion and the result intents built
     * by the button handlers; FromHour, ToHour, Temperature, Position, IsShower and Showers travel
     * in both directions.
     */
    object ArgumentKeys {
        const val IsEdit = "IsEdit"
        const val IsShower = "IsShower"
        const val IsCooling = "IsCooling"
        const val Temperature = "Temperature"
        const val OldHour = "OldHour"
        const val FromHour = "FromHour"
        const val ToHour = "ToHour"
        const val Position = "Position"
        const val IsVirtualZoneOnOff = "IsVirtualZoneOnOff"
        const val IsComfortOrReducedMode = "IsComfortOrReducedMode"
        const val CanChangeTemperatures = "CanChangeTemperatures"
        const val HasReducedTemp = "HasReducedTemp"
        const val ProgId = "ProgId"
        const val Showers = "Showers"
        const val DeleteCommand = "DeleteCommand"
        const val EditCommand = "EditCommand"
        const val RequestCode = "RequestCode"
        const val IsSingleSlot = "IsSingleSlot"
        const val ComfortTemp = "ComfortTemp"
        const val ReducedTemp = "ReducedTemp"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = AddOrEditTimeSlotProgrammingBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        setToolbarAsActionBar(binding.toolbar.toolbar)
        super.onCreate(savedInstanceState)
        STEP = if (isShower) 30 else 15
        btnDeleteTimeSlot.visibleOrGone(isEdit)
        // The second call wins, so the delete button shows only when editing a slot that is not
        // the only one.
        btnDeleteTimeSlot.visibleOrGone(!isSingleSlot && isEdit)
        setActionBarTitle(
            getString(
                if (isEdit) R.string.editTimeSlot
                else R.string.addTimeSlot
            )
        )

        // The shower path sets its own title, button texts, view model and listeners, and returns
        // early so none of the heating setup below runs.
        if (isShower) {
            onCreateShower()
            if (isEdit) {
                // Hides delete for the only slot of a device the view model marks isSlpOrVelis.
                // The view model was just created and not yet refreshed, so updateUIShower applies
                // the same rule again after onStart.
                if (wheViewModel?.isSlpOrVelis?.value == true && isSingleSlot) btnDeleteTimeSlot.visibleOrGone(false) else btnDeleteTimeSlot.visibleOrGone(
                    true
                )
            } else btnDeleteTimeSlot.visibleOrGone(false)
            return
        }

        btnAddOrUpdateTimeSlot.text = resources.getString(
            if (isEdit) R.string.confirmChanges
            else R.string.saveChanges
        )

        if (appState.productType == eProductType.Hea) {
            run {
                // A gateway with no stored plant counts as non-BSB, because null does not equal
                // true.
                isBsb = database.plantRealm.get(appState.currentGatewayId)?.isBsb == true
                if (isBsb) {
                    STEP = 10
                    bsbTimeProgViewModel = BsbTimeProgChangeTempViewModel(progId)
                } else {
                    heatingViewModel = TimeProgChangeTempViewModelFactory.create(progId)
                }
            }
        } else {
            wheViewModel = WheTimeProgChangeTempViewModel()
        }

        // Edit mode seeds the times from the extras. A ToHour of 0 means no end was passed, so the
        // end falls back to STEP minutes; for example with STEP 15 the end becomes 00:15.
        if (isEdit) {
            startTime = TimeSpan.fromTicks(fromHour)
            endTime = if (toHour == 0L) TimeSpan.fromMinutes(STEP.toDouble())
            else
                TimeSpan.fromTicks(
                    toHour
                )
            textViewFromHour.text = startTime?.to12HoursOrDefault()
            textViewToHour.text = endTime?.to12HoursOrDefault()
            // The temperature text is cleared here; updateUi, called from onStart, writes the real
            // label.
            binding.tvTempValue.setText("")
            temperature = temp
        }
        binding.btnAddOrUpdateTimeSlot.setOnClickListener { btnAddOrUpdateTimeSlotClick() }
        binding.btnDeleteTimeSlot.setOnClickListener { btnDeleteTimeSlotClick() }
        binding.cardFromHour.setOnClickListener { cardFromHourClick() }
        binding.cardToHour.setOnClickListener { cardToHourClick() }
        binding.cardTemp.setOnClickListener { cardTemperatureClick() }
    }

    /**
     * STEP is recomputed and the view model refreshed before the unit is read from it. The unit is
     * "C" only when the measurement system is Metric; a null view model or value gives "F".
     */
    override fun onStart() {
        super.onStart()
        STEP = if (isShower) 30 else 15
        STEP = if (isBsb) 10 else STEP
        heatingViewModel?.refresh()
        wheViewModel?.refresh()
        bsbTimeProgViewModel?.refresh()
        um = when (appState.productType) {
            eProductType.Hea ->
                if (isBsb) {
                    if (bsbTimeProgViewModel?.unitOfMeasure?.value == eMeasurementSystem.Metric) "C" else "F"
                } else {
                    if (heatingViewModel?.unitOfMeasure?.value == eMeasurementSystem.Metric) "C" else "F"
                }

            else -> if (wheViewModel?.unitOfMeasure?.value == eMeasurementSystem.Metric) "C" else "F"
        }
        updateUi()
    }

    /**
     * Shower mode hands over to updateUIShower. Otherwise the temperature card follows one of
     * three modes, matching the options built by getTemperatureList: comfort or reduced labels, on
     * or off, or a number with its unit.
     */
    fun updateUi() {
        if (isShower) {
            updateUIShower()
            return
        }
        textViewFromHour.text = timeToString(startTime)
        textViewToHour.text = timeToString(endTime)
        if (temperature != null && isComfortOrReducedMode && canChangeTemperatures) {
            // Exact Double equality works here because the comfort option stores comfortValue
            // itself. Any other value shows the reduced label when hasReducedTemp is true, and the
            // off label when it is false.
            binding.tvTempValue.text = if (temperature == comfortValue) {
                getString(R.string.bsbComfortMode)
            } else if (hasReducedTemp) {
                getString(R.string.reducedMode)
            } else {
                getString(R.string.offModeMsgTitle)
            }
        } else if (temperature != null && isComfortOrReducedMode && !canChangeTemperatures) {
            // The on/off option stores 1.0 or 0.0, so any positive value reads as on and 0.0 reads
            // as off.
            textViewTemperature.text = if (temperature!! > 0)
                getString(R.string.on)
            else
                getString(R.string.off)
        } else {
            temperature?.let {
                textViewTemperature.text = "$temperature°$um"
            } ?: run {
                binding.tvTempValue.text = ""
            }
        }

        // Each card shows either its header and value or its placeholder, depending on whether
        // that value is set.
        textViewFromHourHeader.visibleOrGone(startTime != null)
        textViewFromHour.visibleOrGone(startTime != null)
        textViewFromHourPlaceholder.visibleOrGone(startTime == null)
        textViewToHourHeader.visibleOrGone(endTime != null)
        textViewToHour.visibleOrGone(endTime != null)
        textViewToHourPlaceholder.visibleOrGone(endTime == null)
        textViewTemperatureHeader.visibleOrGone(temperature != null)
        textViewTemperature.visibleOrGone(temperature != null)
        textViewTemperaturePlaceholder.visibleOrGone(temperature == null)
        btnDeleteTimeSlot.visibleOrGone(isEdit)
        btnDeleteTimeSlot.visibleOrGone(!isSingleSlot && isEdit)
        // Dimmed to 0.3 and disabled until start, end and temperature are all set, which lets the
        // save handler unwrap them with !!.
        btnAddOrUpdateTimeSlot.alpha =
            if (startTime != null && endTime != null && temperature != null) 1.0f else 0.3f
        btnAddOrUpdateTimeSlot.isEnabled = !(startTime == null || endTime == null || temperature == null)
    }

    /**
     * A null time gives a null text, and the option builder turns that into an empty string.
     */
    private fun timeToString(timeSpan: TimeSpan?) = timeSpan?.to12HoursOrDefault()
    /**
     * Builds one option every STEP minutes. Start options begin at 00:00. End options begin one
     * STEP after the current start, or at STEP when no start is set. For example, STEP 15 gives 96
     * start options (00:00 to 23:45), and with a start of 08:00 it gives 64 end options (08:15 to
     * 24:00).
     */
    private fun getTimeList(start: Boolean): MutableList<GenericBottomSheetDataItem> {
        val list = mutableListOf<GenericBottomSheetDataItem>()
        var time =
            if (start) TimeSpan.fromMinutes(0.0) else startTime?.plus(
                TimeSpan.fromMinutes(
                    STEP.toDouble()
                )
            )
                ?: TimeSpan.fromMinutes(
                    STEP.toDouble()
                )
        // Start times stay below 23:59, end times may reach 24:00
        while (time!!.totalMinutes < if (start) 1439 else 1441) {
            // Each option's closure captures its own TimeSpan, so picking it later writes that
            // exact value.
            list.add(createOptionTime(start, time))
            time = time + TimeSpan.fromMinutes(STEP.toDouble())
        }
        return list
    }

    /**
     * An option is marked selected when its minutes equal the current start or end. Picking it
     * sets that side and then keeps the range ordered, except in shower mode, where only the start
     * exists.
     */
    private fun createOptionTime(
        start: Boolean, timeSpan: TimeSpan
    ): GenericBottomSheetDataItem {
        val text = timeToString(timeSpan).orEmpty()
        val timeSlotMinutes = if (start) startTime?.totalMinutes else endTime?.totalMinutes
        val selected = timeSlotMinutes == timeSpan.totalMinutes
        val onItemSelect: () -> Unit = {
            if (start) {
                startTime = timeSpan
                if (!isShower) {
                    endTime?.let {
                        // Choosing a start that is later than the current end moves the end to
                        // start + STEP. For example, with an end of 08:00 and STEP 15, picking
                        // 09:00 moves the end to 09:15. An end equal to the new start is moved the
                        // same way. Showers have no end time, so this is skipped for them.
                        if (it <= (startTime ?: TimeSpan.zero)) {
                            endTime = timeSpan + TimeSpan.fromMinutes(STEP.toDouble())
                        }
                    } ?: run {
                        endTime = timeSpan + TimeSpan.fromMinutes(STEP.toDouble())
                    }
                }
            } else {
                // Picking an end earlier than the start moves the start to the end minus STEP; for
                // example, with a start of 10:00 and STEP 15, picking 09:00 gives a start of
                // 08:45. An end equal to the start is left as is, and a missing start is derived
                // the same way.
                endTime = timeSpan
                if (!isShower) {
                    startTime?.let {
                        if (endTime!! < (startTime ?: TimeSpan.zero)) {
                            startTime = timeSpan + TimeSpan.fromMinutes(-STEP.toDouble())
                        }
                    } ?: run {
                        startTime = timeSpan + TimeSpan.fromMinutes(-STEP.toDouble())
                    }
                }
            }
            updateUi()
        }
        return GenericBottomSheetDataItem(text, selected, onItemSelect)
    }

    /**
     * The options follow the same three modes as updateUi. The first two return fixed pairs:
     * comfortValue and reducedValue, or 1.0 for on and 0.0 for off.
     */
    private fun getTemperatureList(): MutableList<GenericBottomSheetDataItem> {
        val list = mutableListOf<GenericBottomSheetDataItem>()
        if (isComfortOrReducedMode && canChangeTemperatures) {
            val onText = getString(R.string.bsbComfortMode)
            val value = temperature != null && temperature == comfortValue
            val onItemSelect: () -> Unit = {
                temperature = comfortValue
                updateUi()
            }
            list.add(GenericBottomSheetDataItem(onText, value, onItemSelect))
            val offText = getString(if (hasReducedTemp) R.string.reducedMode else R.string.offModeMsgTitle)
            val valueOff =
                temperature != null && temperature == reducedValue
            val onItemSelectOff: () -> Unit = {
                temperature = reducedValue
                updateUi()
            }
            list.add(GenericBottomSheetDataItem(offText, valueOff, onItemSelectOff))
            return list
        } else if (isComfortOrReducedMode && !canChangeTemperatures) {
            val onText = getString(R.string.on)
            val value = temperature != null && temperature == 1.0
            val onItemSelect: () -> Unit = {
                temperature = 1.0
                updateUi()
            }
            list.add(GenericBottomSheetDataItem(onText, value, onItemSelect))
            val offText = getString(R.string.off)
            val valueOff =
                temperature != null && temperature == 0.0
            val onItemSelectOff: () -> Unit = {
                temperature = 0.0
                updateUi()
            }
            list.add(GenericBottomSheetDataItem(offText, valueOff, onItemSelectOff))
            return list
        }
        // The numeric range comes from the BSB or heating view model for the current temperature.
        // A null range or min gives an empty list.
        val manualRange = if (isBsb) {
            bsbTimeProgViewModel?.getManualNumericVariable(temperature)
        } else heatingViewModel?.getManualNumericVariable(temperature)
        manualRange?.min?.let { min ->
            var tempTemperature = min
            // The loop stops before max is reached; for example, min 10, max 12 and step 0.5 give
            // 10, 10.5, 11 and 11.5. A null max throws.
            while (tempTemperature < manualRange.max!!) {
                list.add(createOptionTemperature(tempTemperature))
                tempTemperature += manualRange.step
            }
        }
        return list
    }

    private fun createOptionTemperature(
        temp: Double
    ): GenericBottomSheetDataItem {
        val text = "$temp°$um"
        // The current choice is marked only when it exactly equals one of the generated steps.
        val selected = temperature == temp
        val onItemSelect: () -> Unit = {
            temperature = temp
            updateUi()
        }
        return GenericBottomSheetDataItem(text, selected, onItemSelect)
    }

    /**
     * Each dialog builds its list when it opens, so the options reflect the current start,
     * temperature and view-model ranges.
     */
    private fun cardTemperatureClick() {
        GenericBottomSheetDialog(
            getString(R.string.temperature),
            getString(R.string.chooseTemperature),
            getTemperatureList()
        ).show(
            this.supportFragmentManager, "GenericBottomSheetDialog"
        )
    }

    /**
     * Because the end list is built at click time, it always begins one STEP after the start
     * chosen so far.
     */
    private fun cardToHourClick() {
        GenericBottomSheetDialog(
            getString(R.string.timeEnd), getString(R.string.chooseTimeEnd), getTimeList(false)
        ).show(this.supportFragmentManager, "GenericBottomSheetDialog")
    }

    fun cardFromHourClick() {
        GenericBottomSheetDialog(
            getString(R.string.timeStart), getString(R.string.chooseTimeStart), getTimeList(true)
        ).show(this.supportFragmentManager, "GenericBottomSheetDialog")
    }

    /**
     * Hides the standard title and shows toolbar_title_view instead, which is why
     * setActionBarTitle writes into that view's txtTitleView. requireNotNull throws if the layout
     * has no R.id.toolbar.
     */
    protected fun setToolbarAsActionBar(showBack: Boolean = true) {
        val toolbar = requireNotNull(findViewById<Toolbar>(R.id.toolbar))
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(showBack)
        supportActionBar?.setDisplayShowCustomEnabled(true)
        supportActionBar?.setCustomView(R.layout.toolbar_title_view)
    }

    /**
     * Does nothing when there is no action bar, no custom view, or no txtTitleView inside it.
     */
    override fun setActionBarTitle(title: String) {
        supportActionBar?.let { actionbar ->
            val actionbarCustomView: View? = actionbar.customView
            actionbarCustomView?.let {
                val textViewTitle = it.findViewById<TextView>(R.id.txtTitleView)
                textViewTitle?.text = title
            }
        }
    }

    /**
     * Sends the slot being removed back with DeleteCommand set. The !! unwraps rely on edit mode
     * having filled start, end and temperature in onCreate, which is the only case where the
     * delete button shows.
     */
    private fun btnDeleteTimeSlotClick() {
        val intent = Intent()
        intent.putExtra(ArgumentKeys.DeleteCommand, true)
        intent.putExtra(ArgumentKeys.ToHour, endTime!!.ticks)
        intent.putExtra(ArgumentKeys.FromHour, startTime!!.ticks)
        intent.putExtra(ArgumentKeys.Position, position)
        intent.putExtra(ArgumentKeys.Temperature, temperature!!)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * EditCommand carries isEdit, so the caller can tell an update at Position from a new slot.
     * The values are non-null because updateUi enables this button only when all three are set.
     */
    private fun btnAddOrUpdateTimeSlotClick() {
        val intent = Intent()
        intent.putExtra(ArgumentKeys.EditCommand, isEdit)
        intent.putExtra(ArgumentKeys.ToHour, endTime!!.ticks)
        intent.putExtra(ArgumentKeys.FromHour, startTime!!.ticks)
        intent.putExtra(ArgumentKeys.Position, position)
        intent.putExtra(ArgumentKeys.Temperature, temperature!!)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Plays the slide-down exit, the counterpart of the slide-up entry that startMe and
     * startMeShower request.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_slide_to_bottom)
    }

    companion object {
        /**
         * Launches the heating editor for a result, so the answer arrives in the calling
         * activity's onActivityResult with requestCode. A null quota means a new slot: no times or
         * temperature are stored, and the getters fall back to zero.
         */
        fun startMe(
            context: Activity,
            fragment: TimeProgItemRowFragment,
            quota: Quota?,
            position: Int,
            isEdit: Boolean,
            isSingleSlot: Boolean,
            comfortTemp: Double,
            reducedTemp: Double,
            requestCode: Int,
        ) {
            val intent = Intent(context, AddOrEditTimeSlotProgramming::class.java)
            intent.putExtra(ArgumentKeys.IsEdit, isEdit)
            quota?.let {
                intent.putExtra(ArgumentKeys.FromHour, it.start.ticks)
                // The end is stored as an absolute time, start ticks plus the duration that
                // TimebarConverter computes for the quota.
                intent.putExtra(ArgumentKeys.ToHour, it.start.ticks + TimebarConverter.duration(it).ticks)
                intent.putExtra(ArgumentKeys.Temperature, it.temperature)
            }
            intent.putExtra(ArgumentKeys.RequestCode, requestCode)
            intent.putExtra(ArgumentKeys.Position, position)
            intent.putExtra(ArgumentKeys.IsVirtualZoneOnOff, fragment.isVirtualZoneOnOff)
            intent.putExtra(ArgumentKeys.IsComfortOrReducedMode, fragment.isComfortOrReduced)
            intent.putExtra(
                ArgumentKeys.CanChangeTemperatures,
                fragment.viewModel.canChangeTemperatures.value
            )
            intent.putExtra(ArgumentKeys.IsCooling, fragment.viewModel.isCooling.value)
            intent.putExtra(ArgumentKeys.HasReducedTemp, fragment.hasReducedTemp)
            intent.putExtra(ArgumentKeys.ProgId, fragment.viewModel.progId)
            intent.putExtra(ArgumentKeys.IsSingleSlot, isSingleSlot)
            intent.putExtra(ArgumentKeys.ComfortTemp, comfortTemp)
            intent.putExtra(ArgumentKeys.ReducedTemp, reducedTemp)
            context.startActivityForResult(intent, requestCode)
            context.overridePendingTransition(
                R.anim.activity_slide_from_bottom, R.anim.activity_stay
            )
        }

        /**
         * The shower variant sets IsShower and passes the shower start and count, but no ToHour,
         * ProgId or mode flags, so those getters return their defaults in shower mode.
         */
        fun startMeShower(
            context: Activity,
            fragment: TimeProgItemRowFragment,
            quota: Quota?,
            position: Int,
            isEdit: Boolean,
            isSingleSlot: Boolean,
            comfortTemp: Double,
            reducedTemp: Double,
            requestCode: Int
        ) {
            val intent = Intent(context, AddOrEditTimeSlotProgramming::class.java)
            intent.putExtra(ArgumentKeys.IsEdit, isEdit)
            intent.putExtra(ArgumentKeys.IsShower, true)
            quota?.let {
                intent.putExtra(ArgumentKeys.FromHour, it.timeShower.ticks)
                intent.putExtra(ArgumentKeys.Temperature, it.temperature)
                intent.putExtra(ArgumentKeys.Showers, it.showers.toLong())
            }
            intent.putExtra(ArgumentKeys.RequestCode, requestCode)
            intent.putExtra(ArgumentKeys.Position, position)
            intent.putExtra(ArgumentKeys.IsSingleSlot, isSingleSlot)
            intent.putExtra(ArgumentKeys.ComfortTemp, comfortTemp)
            intent.putExtra(ArgumentKeys.ReducedTemp, reducedTemp)
            context.startActivityForResult(intent, requestCode)
            context.overridePendingTransition(
                R.anim.activity_slide_from_bottom, R.anim.activity_stay
            )
        }
    }


    /**
     * In edit mode it fills the start, oldTime, temperature and shower count from the extras. The
     * R.string.test text is replaced by every branch of updateUIShower. The listeners set here
     * replace the heating ones, and the temperature card now opens the showers picker.
     */
    fun onCreateShower() {
        setActionBarTitle(
            getString(
                if (isEdit) R.string.editShower
                else R.string.addShower
            )
        )
        btnDeleteTimeSlot.visibleOrGone(isEdit)
        btnAddOrUpdateTimeSlot.text = getString(
            if (isEdit) R.string.confirmChanges
            else R.string.save
        )
        if (isEdit) {
            startTime = TimeSpan.fromTicks(this.fromHour)
            oldTime = startTime?.ticks
            textViewFromHour.text = startTime?.to12HoursOrDefault()
            textViewTemperature.text = getString(R.string.test)
            temperature = temp
            showerNumber = showers.toInt()
        }
        // Showers have only a start, so the end card is hidden and updateUIShower never shows it
        // again.
        cardToHour.visibleOrGone(false)
        wheViewModel = WheTimeProgChangeTempViewModel()

        binding.btnAddOrUpdateTimeSlot.setOnClickListener { btnAddOrUpdateShowerClick() }
        binding.btnDeleteTimeSlot.setOnClickListener { btnDeleteShowerClick() }
        binding.cardFromHour.setOnClickListener { cardFromHourClick() }
        binding.cardTemp.setOnClickListener { cardShowersClick() }
    }

    /**
     * The start and temperature cards are relabelled as hours and showers. Their visibility, and
     * whether confirm is enabled, depend on the start and on showerNumber rather than on
     * temperature.
     */
    fun updateUIShower() {
        textViewFromHour.text = timeToString(startTime)
        textViewFromHourHeader.text = getString(R.string.hours)
        textViewFromHourPlaceholder.text = getString(R.string.hours)
        textViewTemperatureHeader.text = getString(R.string.showers).capitalize(Locale.getDefault())
        textViewTemperaturePlaceholder.text =
            getString(R.string.showers).capitalize(Locale.getDefault())
        // A count-only device shows "N showers". Otherwise the text is the temperature with its
        // unit followed by the count in parentheses.
        if (wheViewModel != null && wheViewModel!!.onlyShowers && showerNumber != null) {
            textViewTemperature.text = "${showerNumber} ${getString(R.string.showers)}"
        } else if (showerNumber != null) {
            textViewTemperature.text =
                "${temperature?.toString()}°$um" + " (${showerNumber} ${getString(R.string.showers)})"
        } else {
            textViewTemperature.text = ""
        }
        textViewFromHourHeader.visibleOrGone(startTime != null)
        textViewFromHour.visibleOrGone(startTime != null)
        textViewFromHourPlaceholder.visibleOrGone(startTime == null)
        textViewTemperatureHeader.visibleOrGone(showerNumber != null)
        textViewTemperature.visibleOrGone(showerNumber != null)
        textViewTemperaturePlaceholder.visibleOrGone(showerNumber == null)
        if (isEdit) btnDeleteTimeSlot.visibleOrGone(!(wheViewModel?.isSlpOrVelis?.value == true && isSingleSlot)) else btnDeleteTimeSlot.visibleOrGone(false)
        btnAddOrUpdateTimeSlot.alpha =
            if (startTime != null && showerNumber != null) 1.0f else 0.3f
        btnAddOrUpdateTimeSlot.isEnabled = !(startTime == null || showerNumber == null)
    }

    /**
     * Unlike the manual heating list, max is included here; for example min 40, max 42 and step 1
     * give 40, 41 and 42. A missing step counts as 1.0.
     */
    private fun getTempShowerList(): MutableList<GenericBottomSheetDataItem> {
        val list = mutableListOf<GenericBottomSheetDataItem>()
        val tempRange = wheViewModel?.temperatureRange
        tempRange?.min?.let { min ->
            var temperature = min
            while (temperature <= (tempRange?.max ?: 0.0)) {
                list.add(createOptionTempShower(temperature))
                temperature += tempRange?.step ?: 1.0
            }
            return list
        }
        return list
    }

    /**
     * Each temperature option shows the shower count the view model derives for it, and picking it
     * sets both values. updateUi then routes to updateUIShower because isShower is true.
     */
    fun createOptionTempShower(temp: Double): GenericBottomSheetDataItem {
        val showerTemp = wheViewModel?.getShowerFromTemperature(temp)
        val text = "$temp°$um ($showerTemp ${getString(R.string.showers).lowercase()})"
        val selected = temperature == temp
        val onItemSelect: () -> Unit = {
            temperature = temp
            showerNumber = showerTemp
            updateUi()
        }
        return GenericBottomSheetDataItem(text, selected, onItemSelect)
    }

    private fun getShowerList(): MutableList<GenericBottomSheetDataItem> {
        val list = mutableListOf<GenericBottomSheetDataItem>()
        // Offers counts from 1 up to maxShower, inclusive. A null view model or maxShower value
        // throws, and a maximum below 1 gives an empty list.
        for (i in 1..wheViewModel?.maxShower?.value!!) {
            list.add(createOptionShower(i))
        }
        return list
    }

    private fun createOptionShower(shower: Int): GenericBottomSheetDataItem {
        val text = "$shower ${getString(R.string.showers).lowercase()}"
        val selected = showerNumber == shower
        // A count-only choice stores -1.0 as the temperature, the same value the save handler
        // sends for any temperature below 1.
        val onItemSelect: () -> Unit = {
            temperature = -1.0
            showerNumber = shower
            updateUi()
        }
        return GenericBottomSheetDataItem(text, selected, onItemSelect)
    }

    private fun cardShowersClick() {
        // Devices the view model marks onlyShowers pick a count directly; all others pick a
        // temperature, and the count follows from it.
        if (wheViewModel != null && wheViewModel!!.onlyShowers) {
            GenericBottomSheetDialog(
                getString(R.string.showers),
                getString(R.string.chooseShowers),
                getShowerList()
            ).show(
                this.supportFragmentManager, "GenericBottomSheetDialog"
            )
        } else {
            GenericBottomSheetDialog(
                getString(R.string.showers),
                getString(R.string.chooseShowers),
                getTempShowerList()
            ).show(
                this.supportFragmentManager, "GenericBottomSheetDialog"
            )
        }
    }

    /**
     * Returns the shower to remove: start ticks (0 if unset), the original start as OldHour, and
     * the current temperature and count.
     */
    private fun btnDeleteShowerClick() {
        val intent = Intent()
        intent.putExtra(ArgumentKeys.DeleteCommand, true)
        intent.putExtra(ArgumentKeys.IsShower, isShower)
        intent.putExtra(ArgumentKeys.FromHour, startTime?.ticks ?: 0L)
        intent.putExtra(ArgumentKeys.OldHour, oldTime)
        intent.putExtra(ArgumentKeys.Temperature, temperature)
        intent.putExtra(ArgumentKeys.Showers, showerNumber?.toLong())
        setResult(RESULT_OK, intent)

        finish()
    }

    private fun btnAddOrUpdateShowerClick() {
        val intent = Intent()
        intent.putExtra(ArgumentKeys.EditCommand, isEdit)
        intent.putExtra(ArgumentKeys.IsShower, isShower)
        intent.putExtra(ArgumentKeys.FromHour, startTime?.ticks ?: 0L)
        // OldHour is sent only when oldTime was set, that is, when editing an existing shower.
        oldTime?.let {
            intent.putExtra(ArgumentKeys.OldHour, it as Serializable)
        }
        // In shower mode, any temperature below 1 is sent as -1.0 (so 0.5 becomes -1.0 while 40.0
        // is sent unchanged); a null temperature is passed through as null.
        intent.putExtra(ArgumentKeys.Temperature, if (isShower && temperature != null && temperature!! < 1f) -1.0 else temperature)
        intent.putExtra(ArgumentKeys.Showers, showerNumber?.toLong())

        setResult(RESULT_OK, intent)
        finish()
    }
}
