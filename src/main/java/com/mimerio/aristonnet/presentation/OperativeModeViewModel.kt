/*
 * Shows a plant's operative mode and its on and holiday state, and sends mode and holiday changes
 * as queued async operations. Plant-wide values come from stored plant data, except on Pacman
 * plants, where they come from individual data items. Construction registers the view model as an
 * entity-change listener. Plant-mode and holiday item changes pass through a repeated-event
 * suppressor, and its surviving events call refresh, which reloads plant and plant data and
 * recomputes the observable properties. The setMode and setHoliday commands wrap the methods of
 * the same name, and a mode change can wait for a confirmation message first.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.OptionVariable
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.PlantData
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.ePacmanType
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.data.remote.dto.eDataItemKindDto
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommandDoubleT
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommandDoubleT
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.interfaces.IConfirmMessage
import com.mimerio.aristonnet.helpers.DataItemHelper
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.PlantModeHelper
import com.mimerio.aristonnet.operations.heating.PacmanSetHolidayDate
import com.mimerio.aristonnet.operations.heating.PacmanTurnHolidayOnAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetCoolingAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetCoolingOnlyAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetHeatingOnlyAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetHolidayAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetPacmanOpModeAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetSummerAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetWinterAsyncOperation
import com.mimerio.aristonnet.operations.heating.TurnOffAsyncOperation
import com.mimerio.aristonnet.presentation.interfaces.IOperativeModeViewModel
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime

class OperativeModeViewModel : VwModelBase(), IOperativeModeViewModel {
    /**
     * UI-level modes. Cooling stands for both the Cooling and CoolingOnly plant modes. Holiday has
     * no plant-mode counterpart, so setMode rejects it and holiday is entered through setHoliday
     * instead.
     */
    enum class eOperMode {
        Winter,
        Summer,
        Cooling,
        Heating,
        Off,
        Holiday
    }

    override var isHolidayVisible: ObservableProperty<Boolean>
    override var isOn: ObservableProperty<Boolean>
    override var isHoliday: ObservableProperty<Boolean>
    override var holidayUntilAsText: ObservableProperty<String>
    override var holidayUntil: ObservableProperty<LocalDateTime?>
    override var mode: ObservableProperty<eOperMode>
    override var modeOptions: ObservableProperty<List<eOperMode>>

    /**
     * Collapses bursts of plant-mode and holiday item notifications, so only its surviving events
     * reach refresh; it is constructed with 500.
     */
    private val dbEventSuppressor: RepeatedEventSuppressor<Unit, EventArgs<Any>>
    private val features: PlantFeatures

    var setHoliday: IMvvmCommandT<in LocalDateTime>
    var setMode: IMvvmCommandDoubleT<in eOperMode, in IConfirmMessage>

    init {
        isOn = ObservableProperty(false)
        isHoliday = ObservableProperty(false)
        holidayUntilAsText = ObservableProperty("")
        holidayUntil = ObservableProperty(null)
        mode = ObservableProperty(eOperMode.Off)
        modeOptions = ObservableProperty(emptyList())

        dbEventSuppressor = RepeatedEventSuppressor(500)

        // Features are read here at construction; isForPacman and allowedOperativeModes read
        // them again on each call.
        features = database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)

        database.addEntityChangeListener(this)
        dbEventSuppressor.addSurvivedEventHandler {
            handleDbEventSuppressorSurvived()
        }

        // Recomputed from isOn whenever isOn changes, so holiday entry is offered only while the
        // plant is on.
        isHolidayVisible = ObservableProperty(false, operation = { isOn.value }).dependsOn(isOn)

        // Always enabled; a null mode falls back to Off.
        setMode = MvvmCommandDoubleT(
            enabled = { true },
            action = { value, confirm -> setMode(value ?: eOperMode.Off, confirm) })


        // A null date falls back to the current UTC time.
        setHoliday = MvvmCommandT(
            enabled = { true },
            action = { value -> setHoliday(value ?: DateHelper.utcNow) })

    }

    // Pacman handling applies to DHW-only plants that have an EM30 module
    private fun isForPacman(): Boolean {
        val features = database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)
        return features.pacmanType == ePacmanType.DhwOnly && features.hasEm30
    }

    /**
     * A null result from the realm becomes an empty list, so lookups by item id yield null instead
     * of failing.
     */
    private fun getDataItems(): List<DataItem> {
        return database.dataItemRealm.where(appState.currentGatewayId) ?: emptyList()
    }

    private fun getDataItemPlantMode(): DataItem? {
        return getDataItems().find { i -> i.itemId == eDataItemId.PlantMode }
    }

    /**
     * With no current gateway, refresh returns early and the properties keep their previous
     * values.
     */
    override fun refresh() {
        val state = appState.takeSnapshot(0)
        if (state.currentGatewayId.isEmpty()) return

        _refresh(
            database.plantRealm.get(state.currentGatewayId),
            database.plantDataRealm.get(state.currentGatewayId)
        )
    }

    /**
     * Only plant-wide DataItem changes matter; zone-specific items are ignored. Plant-mode and
     * holiday changes are not refreshed directly but go through the suppressor, so rapid repeated
     * updates produce fewer refreshes.
     */
    override fun onEntityAddedOrUpdated(entity: IEntity) {
        val item = entity as? DataItem ?: return

        if (DataItemHelper.hasZone(item.itemId)) {
            return
        }

        if (item.itemId == eDataItemId.PlantMode || item.itemId == eDataItemId.Holiday) {
            dbEventSuppressor.notifyEvent(Unit, EventArgs())
        }
    }

    /**
     * Recomputes every displayed value. The order matters: isHoliday reads isOn, and
     * allowedOperativeModes reads isOn for its Holiday option, so both must follow the isOn
     * update.
     */
    override fun _refresh(plant: Plant?, plantData: PlantData?) {
        if (plant?.isBsb == true) {
            throw NotImplementedError("BSB not implemented")
        }

        val localNow = plantLocalTime()

        // Missing plant data or a missing plant-mode item compares null with Off, which is
        // unequal, so isOn becomes true in that case.
        isOn.value = if (!isForPacman())
            plantData?.plantMode?.value != ePlantMode.Off
        else
            getDataItemPlantMode()?.value != ePlantMode.Off.value.toDouble()

        // Non-Pacman plants are in holiday when on and the holiday end date is on or after the
        // plant's local date; a holiday ending today still counts. Pacman plants read the Holiday
        // item as a boolean instead.
        isHoliday.value = if (!isForPacman())
            isOn.value && DateHelper.valueOrDefault(plantData?.holidayUntil) >= DateHelper.date(
                localNow
            )
        else
            isOn.value && getDataItems().find { i -> i.itemId == eDataItemId.Holiday }
                ?.valueAsBoolean() == true

        // The holiday date check comes first and does not look at isOn or the plant type, so mode
        // can be Holiday even while the plant is off and isHoliday is false.
        mode.value =
            if (DateHelper.valueOrDefault(plantData?.holidayUntil) >= DateHelper.date(localNow)) {
                eOperMode.Holiday
            } else {
                if (!isForPacman()) {
                    when (plantData?.plantMode?.value) {
                        ePlantMode.Summer -> eOperMode.Summer
                        ePlantMode.Winter -> eOperMode.Winter
                        ePlantMode.Cooling, ePlantMode.CoolingOnly -> eOperMode.Cooling
                        ePlantMode.HeatingOnly -> eOperMode.Heating
                        ePlantMode.Off -> eOperMode.Off
                        else -> eOperMode.Off
                    }
                } else {
                    // The item's numeric value is converted back to a plant mode; null or an
                    // unmatched value falls through to Off.
                    when (ePlantMode.fromValue(getDataItemPlantMode()?.value)) {
                        ePlantMode.Summer -> eOperMode.Summer
                        ePlantMode.Winter -> eOperMode.Winter
                        ePlantMode.Cooling, ePlantMode.CoolingOnly -> eOperMode.Cooling
                        ePlantMode.HeatingOnly -> eOperMode.Heating
                        ePlantMode.Off -> eOperMode.Off
                        else -> eOperMode.Off
                    }
                }
            }

        // Outside holiday both holiday fields are cleared; otherwise the end date is shown as
        // dd/MM/yyyy, for example 05/08/2024.
        if (!isHoliday.value) {
            holidayUntilAsText.value = ""
            holidayUntil.value = null
        } else {
            holidayUntilAsText.value = DateHelper.convertToString(
                DateHelper.valueOrDefault(plantData?.holidayUntil),
                "dd/MM/yyyy",
                false
            )
            holidayUntil.value = plantData?.holidayUntil
        }

        modeOptions.value = allowedOperativeModes().toList()
    }

    override fun handleDbEventSuppressorSurvived() {
        refresh()
    }

    /**
     * Requesting the mode already shown does nothing. With a confirmation message, the work runs
     * only on confirm; on cancel, mode is reassigned its own value and no operation is queued.
     */
    override fun setMode(value: eOperMode, confirmMessage: IConfirmMessage?) {
        val doWork = {
            if (mode.value != value) {
                // This local snapshot shadows the appState field and is what the operations
                // receive, while the Cooling branch reads the gateway id from the live field.
                val appState = this.appState.takeSnapshot(0)
                val op = when (value) {
                    eOperMode.Off -> {
                        if (!isForPacman()) TurnOffAsyncOperation(appState)
                        else SetPacmanOpModeAsyncOperation(appState, ePlantMode.Off)
                    }

                    eOperMode.Summer -> {
                        if (!isForPacman()) SetSummerAsyncOperation(appState)
                        else SetPacmanOpModeAsyncOperation(appState, ePlantMode.Summer)
                    }

                    eOperMode.Winter -> {
                        if (!isForPacman()) SetWinterAsyncOperation(appState)
                        else SetPacmanOpModeAsyncOperation(appState, ePlantMode.Winter)
                    }

                    eOperMode.Cooling -> {
                        if (!isForPacman()) {
                            val plantData = database.plantDataRealm.get(this.appState.currentGatewayId)
                            // Cooling is preferred when the plant lists it among its allowed
                            // options; otherwise CoolingOnly is sent. For example, allowed options
                            // [Winter, CoolingOnly] lead to SetCoolingOnlyAsyncOperation.
                            if (plantData.plantMode.allowedOptions?.contains(ePlantMode.Cooling) == true) {
                                SetCoolingAsyncOperation(appState)
                            } else {
                                SetCoolingOnlyAsyncOperation(appState)
                            }
                        } else {
                            // Decode the plant mode data item into an enum option variable
                            val item = getDataItemPlantMode()?.let {
                                // An unusable item gives an option variable built without
                                // arguments, and the Cooling check below then sends CoolingOnly; a
                                // missing item gives null, with the same result.
                                if (it.isError || it.isInvalid || it.isHidden || it.kind == null) {
                                    OptionVariable<ePlantMode>()
                                } else {
                                    // A usable item of any kind other than Enum throws
                                    // IllegalArgumentException here.
                                    require(it.kind == eDataItemKindDto.Enum) { "Expected Enum kind" }
                                    val modes = ePlantMode.values()
                                    // The value is used as an index into ePlantMode.values(); for
                                    // example 2.0 selects the third constant. An out-of-range
                                    // value yields an empty variable, and out-of-range option
                                    // indices are dropped.
                                    val current = modes.getOrNull(it.value.toInt())
                                    if (current == null) {
                                        OptionVariable<ePlantMode>()
                                    } else {
                                        OptionVariable(current, it.options.mapNotNull { index -> modes.getOrNull(index) })
                                    }
                                }
                            }
                            if (item?.allowedOptions?.contains(ePlantMode.Cooling) == true) {
                                SetPacmanOpModeAsyncOperation(appState, ePlantMode.Cooling)
                            } else {
                                SetPacmanOpModeAsyncOperation(appState, ePlantMode.CoolingOnly)
                            }
                        }
                    }

                    eOperMode.Heating -> {
                        if (!isForPacman()) SetHeatingOnlyAsyncOperation(appState)
                        else SetPacmanOpModeAsyncOperation(appState, ePlantMode.HeatingOnly)
                    }

                    else -> {
                        // Holiday reaches this branch and throws IllegalArgumentException.
                        throw IllegalArgumentException("Unsupported mode: $value")
                    }
                }

                operationQueue.enqueue(op)
            }
        }

        if (confirmMessage == null) {
            doWork()
        } else {
            confirmMessage.show(onConfirm = doWork, onCancel = {
                mode.value = mode.value
            })
        }
    }

    /**
     * A date equal to the current holiday end is ignored, with a null end compared through
     * valueOrDefault. Pacman plants queue two operations, turning holiday on and then setting its
     * date, in that order inside one coroutine.
     */
    override fun setHoliday(value: LocalDateTime) {
        if (DateHelper.valueOrDefault(this.holidayUntil.value) == value) {
            return
        }

        viewModelScope.launch {
            if (!isForPacman())
                operationQueue.enqueue(SetHolidayAsyncOperation(appState.takeSnapshot(0), value))
            else {
                operationQueue.enqueue(PacmanTurnHolidayOnAsyncOperation(appState.takeSnapshot()))

                operationQueue.enqueue(PacmanSetHolidayDate(appState.takeSnapshot(), value))
            }
        }
    }

    /**
     * A blank gateway id or missing plant data returns the default Winter, Summer and Off.
     */
    override fun allowedOperativeModes(): Iterable<eOperMode> {
        val plantFeatures =
            database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)

        val plantData: PlantData? =
            if (appState.currentGatewayId.isNotBlank())
                database.plantDataRealm.get(appState.currentGatewayId)
            else
                null

        if (plantData == null) {
            return listOf(
                eOperMode.Winter,
                eOperMode.Summer,
                eOperMode.Off
            )
        }

        val options = mutableListOf<eOperMode>()

        // Pacman types All and None get a fixed order: Winter, Summer, optional Cooling, optional
        // Heating, Off, then Holiday only while on. Other types follow the plant's allowed
        // options. Because isForPacman also requires an EM30 module, a DhwOnly plant without one
        // uses that allowed-options branch here but plant-data paths elsewhere.
        if (plantFeatures.pacmanType == ePacmanType.All || plantFeatures.pacmanType == ePacmanType.None) {
            options.add(eOperMode.Winter)
            options.add(eOperMode.Summer)

            if (PlantModeHelper.isCoolingSupported(plantData.plantMode)) {
                options.add(eOperMode.Cooling)
            }

            if (plantData.plantMode.allowedOptions?.contains(ePlantMode.HeatingOnly) == true) {
                options.add(eOperMode.Heating)
            }

            options.add(eOperMode.Off)

            if (isOn.value) {
                options.add(eOperMode.Holiday)
            }
        } else {
            // Options follow the plant's allowed order; if both Cooling and CoolingOnly are
            // allowed, Cooling appears once. Null allowed options leave only Holiday.
            plantData.plantMode.allowedOptions?.onEach { i ->
                when (i) {
                    ePlantMode.Winter -> options.add(eOperMode.Winter)
                    ePlantMode.Summer -> options.add(eOperMode.Summer)
                    ePlantMode.Cooling, ePlantMode.CoolingOnly ->
                        if (eOperMode.Cooling !in options) options.add(eOperMode.Cooling) else false
                    ePlantMode.HeatingOnly -> options.add(eOperMode.Heating)
                    ePlantMode.Off -> options.add(eOperMode.Off)
                    else -> {}
                }
            }

            // In this branch Holiday is appended whatever the value of isOn.
            options.add(eOperMode.Holiday)
        }

        return options
    }

    /**
     * Converts the current UTC time to the plant's local time, falling back to plain UTC when no
     * plant is stored for the gateway.
     */
    override fun plantLocalTime(): LocalDateTime {
        return database.plantRealm.get(appState.currentGatewayId)?.localTime(DateHelper.utcNow)
            ?: DateHelper.utcNow
    }
}
