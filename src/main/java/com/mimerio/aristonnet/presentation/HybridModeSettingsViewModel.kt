/*
 * Shows and edits the hybrid-system settings of the current gateway: operating mode,
 * saving/ecology logic, currency, gas type, gas energy unit, and gas and electricity costs.
 * refresh reads the plant features and cached data items from the local database and copies each
 * usable item's value, options and numeric limits into observable properties, some of them
 * inherited from ConsumptionSettingsViewModel. The set* methods update a property, mark the model
 * dirty and queue at most one SetDataItem per item id. save sends the consumption settings through
 * the plant service when the plant lacks Em30, then pushes the queued items through the data item
 * service. Whatever the outcome, save clears the queue and refreshes.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.SetDataItem
import com.mimerio.aristonnet.data.local.models.eCurrency
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eGasEnergyUnit
import com.mimerio.aristonnet.data.local.models.eGasType
import com.mimerio.aristonnet.data.local.models.eHybridMode
import com.mimerio.aristonnet.data.local.models.eHybridSetting
import com.mimerio.aristonnet.data.remote.dto.ConsumptionsSettingsDto
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.domain.patterns_mvvm.eIcon
import com.mimerio.aristonnet.domain.patterns_mvvm.eStyle
import com.mimerio.aristonnet.exceptions.TaskCanceledException
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.PlantFeaturesHelper
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.UserMessage
import com.mimerio.aristonnet.presentation.consumptions.ConsumptionSettingsViewModel

import org.koin.core.component.inject

class HybridModeSettingsViewModel : ConsumptionSettingsViewModel() {
    private val dataItemService: IDataItemService by inject()

    val hybridMode = ObservableProperty(eHybridMode.Auto)
    val hybridModeOptions = ObservableProperty<Map<Int, String>>(LinkedHashMap())
    /**
     * Display label for the current mode, kept in step with both the mode and its option map; it
     * is "--" while no matching option exists.
     */
    val hybridModeText = ObservableProperty("") { computeHybridModeText() }
        .dependsOn(hybridMode, hybridModeOptions).compute()

    /**
     * Unlike the other settings this uses ObservablePropertyEx, whose isEnabled is assigned in
     * init.
     */
    val hybridSetting = ObservablePropertyEx(eHybridSetting.MaxSaving)
    val hybridSettingOptions = ObservableProperty(mapOf<Int, String>())
    val hybridSettingText = ObservableProperty("") { computeEcologySettingText() }
        .dependsOn(hybridSetting, hybridSettingOptions).compute()

    val electricityCostRange = ObservableProperty(Range(0.0, 0.0))
    val electricityCostStep = ObservableProperty(0.1)
    val electricityDecimals = ObservableProperty(1)

    val gasCostRange = ObservableProperty(Range(0.0, 0.0))
    val gasCostStep = ObservableProperty(0.1)
    val gasCostDecimals = ObservableProperty(1)

    /**
     * True only when the gas energy unit options were built from every eGasEnergyUnit entry rather
     * than from the device's own options; each GasUnitHybrid item resets it before deciding.
     */
    var gasEnergyUnitFromEnum = false
    /**
     * Pending writes, keyed by item id through addSetDataItem; filled by the set* methods and
     * emptied at the end of every save.
     */
    private val setDataItemList = mutableListOf<SetDataItem>()

    init {
        // The hybrid setting can only be changed in automatic mode
        hybridSetting.isEnabled = ObservableProperty(false) { hybridMode.value == eHybridMode.Auto }
            .dependsOn(hybridMode).compute()

        // Runs at construction, so the properties hold stored values before any view binds to
        // them.
        refresh()
    }

    override fun onEntityAddedOrUpdated(entity: IEntity): Unit {}

    override fun refresh() {
        super.refresh()

        // Categorie parametri hybrid. **La lista dipende dal plantFeatures**
        val plantFeatures = database.plantFeaturesRealm.get(appState.currentGatewayId)
        // With no plant features nothing is loaded and every property keeps its previous or
        // default value.
        if (plantFeatures == null) return
        // Only ids that both appear in allDataItems and are requestable for these plant features
        // are queried, in allDataItems order.
        val dataItems = database.dataItemRealm.where(appState.currentGatewayId, dataItems(plantFeatures))

        for (dataItem in dataItems.orEmpty()) {
            // Skipped items leave their properties untouched, and their controls are not made
            // visible here.
            if (dataItem.isError || dataItem.isInvalid || dataItem.isHidden) continue
            when (dataItem.itemId) {
                eDataItemId.HybridMode -> {
                    // The stored value is an enum ordinal; first throws NoSuchElementException if
                    // no ordinal matches.
                    hybridMode.value = eHybridMode.values().first { it.ordinal == dataItem.value.toInt() }
                    hybridModeOptions.value = dataItem.optionDictionary().toMutableMap()
                }
                eDataItemId.SavingEcologyLogic -> {
                    hybridSetting.value = eHybridSetting.values().first { it.ordinal == dataItem.value.toInt() }
                    hybridSettingOptions.value = dataItem.optionDictionary()
                }
                eDataItemId.CostCurrencyHybrid -> {
                    // Currency, gas type and gas unit are shown only with Em30, while the two cost
                    // items below are applied regardless.
                    if (plantFeatures.hasEm30) {
                        currency.isVisible.value = true
                        val currencyValue = dataItem.value.toInt()
                        currency.value = try {
                            // The device value is matched first against an ordinal, then against
                            // eCurrency.value; if neither matches, the lookup ends in an
                            // IllegalArgumentException.
                            eCurrency.values().firstOrNull { it.ordinal == currencyValue } ?:
                            eCurrency.values().firstOrNull { it.value == currencyValue } ?:
                            throw IllegalArgumentException("Invalid value for enum: $currencyValue")
                        } catch (e: IllegalArgumentException) {
                            eCurrency.values().firstOrNull { it.value == currencyValue } ?:
                            throw IllegalArgumentException("Enum parsing failed for value: $currencyValue", e)
                        }
                        // Options become a single-map list from option value to label, excluding
                        // any value that maps to eCurrency.Invalid; an option value with no
                        // matching eCurrency makes first throw.
                        currencyOptions.value = listOf(dataItem.options
                            .filter { eCurrency.values().first { dataItem -> dataItem.value == it } != eCurrency.Invalid }
                            .associateWith {
                                currencyTextProvider.textFor(eCurrency.values().first { dataItem -> dataItem.value == it }) } )
                    } 
                }
                eDataItemId.GasTypeHybrid -> {
                    if (plantFeatures.hasEm30) {
                        gasType.isVisible.value = true
                        val gasTypeValue = dataItem.value.toInt()
                        gasType.value = try {
                            eGasType.values().firstOrNull { it.ordinal == gasTypeValue } ?:
                            eGasType.values().firstOrNull { it.value == gasTypeValue } ?:
                            throw IllegalArgumentException("Invalid value for enum: $gasTypeValue")
                        } catch (e: IllegalArgumentException) {
                            eGasType.values().firstOrNull { it.value == gasTypeValue } ?:
                            throw IllegalArgumentException("Enum parsing failed for value: $gasTypeValue", e)
                        }
                        // Keys are eGasType.value codes, which is what setGasType expects back as
                        // its id.
                        gasTypeOptions.value = listOf(dataItem.options
                            .associateWith { 
                                gasTypeTextProvider.textFor(eGasType.values().first { dataItem -> dataItem.value == it }) } )
                    } 
                }
                eDataItemId.GasUnitHybrid -> {
                    if (plantFeatures.hasEm30) {
                        gasEnergyUnitFromEnum = false
                        gasEnergyUnit.isVisible.value = true
                        val gasEnergyUnitValue = dataItem.value.toInt()
                        gasEnergyUnit.value = try {
                            eGasEnergyUnit.values().firstOrNull { it.ordinal == gasEnergyUnitValue } ?:
                            eGasEnergyUnit.values().firstOrNull { it.value == gasEnergyUnitValue } ?:
                            throw IllegalArgumentException("Invalid value for enum: $gasEnergyUnitValue")
                        } catch (e: IllegalArgumentException) {
                            eGasEnergyUnit.values().firstOrNull { it.value == gasEnergyUnitValue } ?:
                            throw IllegalArgumentException("Enum parsing failed for value: $gasEnergyUnitValue", e)
                        }
                        gasEnergyUnitOptions.value = listOf(dataItem.options
                            .associateWith {
                                gasTypeTextProvider.gasEnergyUnit(eGasEnergyUnit.values().first { dataItem -> dataItem.value == it }) } .toMutableMap() )
                        // Without options from the device, fall back to every known unit
                        if (gasEnergyUnitOptions.value.isEmpty() || gasEnergyUnitOptions.value[0].isEmpty()) {
                            gasEnergyUnitFromEnum = true
                            // Fallback keys are eGasEnergyUnit.value codes, matching the lookup in
                            // setGasEnergyUnit.
                            gasEnergyUnitOptions.value = listOf (eGasEnergyUnit.entries
                                .associate { it.value to gasTypeTextProvider.gasEnergyUnit(it) })
                        }
                    } 
                }
                eDataItemId.GasCostHybrid -> {
                    gasCost.isVisible.value = true
                    gasCost.value = dataItem.value
                    // The range, step and decimals come from the data item so the editor follows
                    // the device's limits, for example min 0.0, max 2.0, step 0.01 with 2
                    // decimals.
                    gasCostRange.value = Range(dataItem.min, dataItem.max)
                    gasCostStep.value = dataItem.step
                    gasCostDecimals.value = dataItem.decimals
                }
                eDataItemId.ElectricityCostHybrid -> {
                    electricityCost.isVisible.value = true
                    electricityCost.value = dataItem.value
                    electricityCostRange.value = Range(dataItem.min, dataItem.max)
                    electricityCostStep.value = dataItem.step
                    electricityDecimals.value = dataItem.decimals
                }
                else -> Unit
            }
        }
    }

    override suspend fun save() {
        try {
            val plantFeatures = database.plantFeaturesRealm.get(appState.currentGatewayId)
            // Without Em30 the consumption settings are sent through the plant service
            if (plantFeatures != null && !plantFeatures.hasEm30) {
                val newSettings = ConsumptionsSettingsDto()
                newSettings.currency = currency.value.value
                newSettings.electricityCost = electricityCost.value
                newSettings.gasCost = gasCost.value
                newSettings.gasType = gasType.value.value
                // The plant service receives the unit's ordinal, while currency and gas type are
                // sent as their value codes.
                newSettings.gasEnergyUnit = gasEnergyUnit.value.ordinal
                val result = plantService.setConsumptionsSettings(appState.authToken, appState.currentGatewayId, newSettings)
                if (!result.success) {
                    userMessage.value = UserMessage(message = textProvider.serverError, icon = eIcon.Error, style = eStyle.Popup)
                    // Returning inside try still runs finally, so the queue is cleared and the
                    // screen reloads from the database.
                    return
                }
            }

            // With nothing queued, no data item request is made, and isDirty is still cleared.
            if (setDataItemList.isNotEmpty()) {
                // Set hybrid data items
                val resultSet = dataItemService.setItems(appState.authToken, appState.currentGatewayId, setDataItemList.toList())
                if (!resultSet.success) {
                    userMessage.value = UserMessage(message = textProvider.serverError, icon = eIcon.Error, style = eStyle.Popup)
                    return
                }
            }

            // Reached only when every request that was made reported success.
            isDirty.value = false
        } catch(e: TaskCanceledException) {
            // User aborted the operation
            userMessage.value = UserMessage(message = textProvider.operationAborted, icon = eIcon.Error, style = eStyle.Popup)
        } catch(e: InternetUnreachableException) {
            userMessage.value = UserMessage(message = textProvider.internetUnreachableError, icon = eIcon.Error, style = eStyle.Popup)
        } finally {
            // Runs on success, failure, cancellation and any other exception, so unsent edits are
            // dropped and refresh shows the stored values again.
            setDataItemList.clear()
            refresh()
        }
    }

    private fun computeHybridModeText(): String {
        // Keys of the option map are eHybridMode ordinals. With options {0: "A", 1: "B"} and a
        // mode of ordinal 1 the text is "B".
        if (hybridModeOptions.value.isEmpty()) return "--"

        val hybridOptions = LinkedHashMap<Int, String>()
        for (option in hybridModeOptions.value.filter{
            // first throws if an option key is not an eHybridMode ordinal.
            eHybridMode.values().first {dataItem -> dataItem.ordinal == it.key } == hybridMode.value}) {
            hybridOptions[option.key] = option.value
        }

        if (hybridOptions.isEmpty()) return "--"

        // The LinkedHashMap keeps the source order, so the first matching label wins.
        return hybridOptions.entries.first().value
    }

    private fun computeEcologySettingText(): String {
        // The same lookup as computeHybridModeText, here with eHybridSetting ordinals as keys.
        if (hybridSettingOptions.value.isEmpty()) return "--"

        val ecologyOptions = LinkedHashMap<Int, String>()
        for (option in hybridSettingOptions.value.filter{ eHybridSetting.values().first {
            dataItem -> dataItem.ordinal == it.key } == hybridSetting.value}) {
            ecologyOptions[option.key] = option.value
        }

        if (ecologyOptions.isEmpty()) return "--"

        return ecologyOptions.entries.first().value
    }

    private fun addSetDataItem(setDataItemList: MutableList<SetDataItem>, dataItemId: eDataItemId, value: Double) {
        // The item must already be cached locally, since SetDataItem.new is built from it;
        // otherwise the change updates only the property and is never sent.
        val dataItem = database.dataItemRealm.get(appState.currentGatewayId, 0, dataItemId) ?: return
        // At most one entry per item id: calling setGasCost(0.5) and then setGasCost(0.7) leaves
        // one entry holding 0.7.
        val setDataItem = setDataItemList.firstOrNull { it.itemId == dataItemId }
        if (setDataItem != null) {
            setDataItem.value = value
        } else {
            setDataItemList.add(SetDataItem.new(dataItem, value))
        }
    }

    fun setGasEnergyUnit(id: Int) {
        // The id is an eGasEnergyUnit.value code, as used for the option keys; an unknown code
        // makes first throw.
        val newGasEnergyUnit = eGasEnergyUnit.values().first { it.value == id }
        // Dirty stays true once set, even if a later call restores the original value; only save
        // clears it.
        isDirty.value = isDirty.value || newGasEnergyUnit != gasEnergyUnit.value
        gasEnergyUnit.value = newGasEnergyUnit
        addSetDataItem(setDataItemList, eDataItemId.GasUnitHybrid, newGasEnergyUnit.value.toDouble())
    }

    fun setGasType(id: Int) {
        // The id is an eGasType.value code, matching the keys of gasTypeOptions.
        val newGasType = eGasType.values().first { it.value == id }
        isDirty.value = isDirty.value || newGasType != gasType.value
        gasType.value = newGasType
        addSetDataItem(setDataItemList, eDataItemId.GasTypeHybrid, newGasType.value.toDouble())
    }

    fun setCurrency(id: Int) {
        // The id is an eCurrency.value code, matching the keys of currencyOptions.
        val newCurrency = eCurrency.values().first { it.value == id }
        isDirty.value = isDirty.value || newCurrency != currency.value
        currency.value = newCurrency
        addSetDataItem(setDataItemList, eDataItemId.CostCurrencyHybrid, newCurrency.value.toDouble())
    }

    fun setHybridMode(id: Int) {
        // Unlike the unit, gas type and currency setters, the id here is the enum ordinal,
        // matching the option keys used by computeHybridModeText.
        val newHybridMode = eHybridMode.values().first { it.ordinal == id }
        isDirty.value = isDirty.value || newHybridMode != hybridMode.value
        hybridMode.value = newHybridMode
        addSetDataItem(setDataItemList, eDataItemId.HybridMode, newHybridMode.ordinal.toDouble())
    }

    fun setHybridSetting(id: Int) {
        // The id is an eHybridSetting ordinal, as in computeEcologySettingText.
        val newHybridSetting = eHybridSetting.values().first { it.ordinal == id }
        isDirty.value = isDirty.value || newHybridSetting != hybridSetting.value
        hybridSetting.value = newHybridSetting
        addSetDataItem(setDataItemList, eDataItemId.SavingEcologyLogic, newHybridSetting.ordinal.toDouble())
    }

    fun setGasCost(cost: Double) {
        // Costs are compared exactly as Doubles, so any different value marks the model dirty.
        isDirty.value = isDirty.value || cost != gasCost.value
        gasCost.value = cost
        addSetDataItem(setDataItemList, eDataItemId.GasCostHybrid, cost)
    }

    fun setElectricityCost(cost: Double) {
        isDirty.value = isDirty.value || cost != electricityCost.value
        electricityCost.value = cost
        addSetDataItem(setDataItemList, eDataItemId.ElectricityCostHybrid, cost)
    }

    companion object {
        /**
         * Fixed order of every hybrid item this model handles; dataItems keeps this order when
         * filtering.
         */
        private fun allDataItems() = sequence {
            yield(eDataItemId.HybridMode)
            yield(eDataItemId.GasCostHybrid)
            yield(eDataItemId.GasUnitHybrid)
            yield(eDataItemId.SavingEcologyLogic)
            yield(eDataItemId.GasTypeHybrid)
            yield(eDataItemId.ElectricityCostHybrid)
            yield(eDataItemId.CostCurrencyHybrid)
        }.asIterable()

        /**
         * The requestable items are put in a HashSet so each membership test is a hash lookup; the
         * result is the subset of allDataItems the plant supports.
         */
        private fun dataItems(plantFeatures: PlantFeatures): List<eDataItemId> =
            PlantFeaturesHelper.requestableItems(plantFeatures).toHashSet()
                .let { plantedItems -> allDataItems().filter { it in plantedItems } }
    }
}
