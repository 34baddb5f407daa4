/*
 * View model for the consumption settings screen. It holds the editable currency, gas type, gas
 * energy unit and the two energy costs, builds the picker option lists, validates the costs and
 * sends them to the plant service. refresh fixes the view type once from stored plant features and
 * sets field visibility, then _refresh loads values from those features unless edits are pending.
 * A change of gas type rebuilds the energy unit options. save sends only the visible costs and
 * always ends with refresh.
 */
package com.mimerio.aristonnet.presentation.consumptions

import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.ConsumptionSettings
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.eCurrency
import com.mimerio.aristonnet.data.local.models.eGasEnergyUnit
import com.mimerio.aristonnet.data.local.models.eGasType
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.local.models.eWheModel
import com.mimerio.aristonnet.data.remote.dto.ConsumptionsSettingsDto
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyManager
import com.mimerio.aristonnet.domain.patterns_mvvm.eIcon
import com.mimerio.aristonnet.domain.patterns_mvvm.eStyle
import com.mimerio.aristonnet.exceptions.TaskCanceledException
import com.mimerio.aristonnet.helpers.HpCascadeHelper
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.PlantFeaturesHelper
import com.mimerio.aristonnet.helpers.UserMessage
import com.mimerio.aristonnet.helpers.mapGasType
import com.mimerio.aristonnet.operations.DelegateAsyncOperationOfT
import com.mimerio.aristonnet.presentation.VwModelBase
import com.mimerio.aristonnet.presentation.interfaces.IConsumptionSettingsTextProvider
import com.mimerio.aristonnet.presentation.interfaces.ICurrencyTextProvider
import com.mimerio.aristonnet.presentation.interfaces.IGasTypeTextProvider
import com.mimerio.aristonnet.unit_of_measurement.interfaces.IEnergyConverterRepository

import org.koin.core.component.inject

open class ConsumptionSettingsViewModel : VwModelBase() {
    /**
     * Decides which cost and gas fields are shown and checked by doValidate.
     */
    private enum class eViewType {
        OnlyElectricity,
        OnlyGas,
        Both,
    }

    // VIEW TYPE
    private var mViewType: eViewType? = null

    private val converterRepository: IEnergyConverterRepository by inject()

    val plantService: IPlantService by inject()
    val textProvider: IConsumptionSettingsTextProvider by inject()
    val currencyTextProvider: ICurrencyTextProvider by inject()
    val gasTypeTextProvider: IGasTypeTextProvider by inject()

    // == Properties ==
    var isDirty = ObservableProperty(false, this)
    /**
     * A null cost means the field is not filled, which doValidate reports when that cost applies.
     */
    var gasCost = ObservablePropertyEx<Double?>(null, this)
    var electricityCost = ObservablePropertyEx<Double?>(null, this)
    var currency = ObservablePropertyEx(eCurrency.Euro, this)
    var gasType = ObservablePropertyEx(eGasType.NaturalGas, this)
    var gasEnergyUnit = ObservablePropertyEx(eGasEnergyUnit.kWh, this)

    // == Translations ==
    // Currency
    var currencyOptions = ObservableProperty<List<Map<Int, String>>>(emptyList(), this)

    // Gas type
    var gasTypeOptions = ObservableProperty<List<Map<Int, String>>>(emptyList(), this)

    // Gas energy unit
    var gasEnergyUnitOptions = ObservableProperty<List<Map<Int, String>>>(emptyList(), this)

    init {
        // Whe products get gas type options only for the Gswh model, limited to natural gas and
        // Gpl. Other Whe models leave gasTypeOptions empty.
        if (appState.productType == eProductType.Whe) {
            val whePlant = database.whePlantRealm.get(appState.currentGatewayId)
            val wheModelType = whePlant?.wheModelType
            if (wheModelType == eWheModel.Gswh) {
                // Each option list holds a single map from enum ordinal to display text, so a
                // picker key is the ordinal.
                gasTypeOptions.value = listOf(eGasType.entries.filter { it == eGasType.NaturalGas || it == eGasType.Gpl }.associate {
                    it.ordinal to gasTypeTextProvider.textFor(it)
                })
            }
        } else {
            // Gas type
            gasTypeOptions.value = listOf(eGasType.entries.associate {
                it.ordinal to gasTypeTextProvider.textFor(it)
            })
        }

        // Currency
        currencyOptions.value = listOf(eCurrency.entries.filter { it != eCurrency.Invalid }.associate {
            it.ordinal to currencyTextProvider.textFor(it)
        })

        // Picking another gas type can change which energy units apply, so the unit options are
        // rebuilt.
        gasType.setOnChangedCallback {
            onGasTypeChanged()
        }

        // Registers the manager's properties with this view model, whose observableProperties
        // doValidate scans for errors.
        ObservablePropertyManager.getObservableProperties().forEach {
            addObservableProp(it)
        }
    }

    /**
     * Whe products skip validation. Otherwise every error flag and text is cleared first, so a
     * corrected field loses its earlier message.
     */
    override fun doValidate() {
        if (appState.productType == eProductType.Whe) {
            return
        }

        observableProperties.filterIsInstance<ObservablePropertyEx<*>>().forEach {
            it.error.value = false
            it.errorText.value = ""
        }

        if (mViewType == eViewType.Both || mViewType == eViewType.OnlyElectricity) {
            // Null gives the must-be-filled text and negative values the positive-number text. For
            // example, -1.5 is rejected while 0.0 passes.
            if (electricityCost.value === null) {
                electricityCost.errorText.value = textProvider.electricCostMustBeFilled
            } else if ((electricityCost.value ?: 0.0) < 0) {
                electricityCost.errorText.value = textProvider.electricCostMustBeAPositiveNumber
            }
        }
        if (mViewType == eViewType.Both || mViewType == eViewType.OnlyGas) {
            if (gasCost.value === null) {
                gasCost.errorText.value = textProvider.gasCostMustBeFilled
            } else if ((gasCost.value ?: 0.0) < 0) {
                gasCost.errorText.value = textProvider.gasCostMustBeAPositiveNumber
            }
        }
    }

    /**
     * Stops before any network call when errors exist, showing all error texts joined by newlines.
     */
    open suspend fun save() {
        if (anyError()) {
            userMessage.value = UserMessage(message = errors().values.joinToString("\n"))
            return
        }

        try {
            val dto = ConsumptionsSettingsDto()
            dto.currency = currency.value.value

            // A hidden cost is sent as null, so the energy source this plant does not use carries
            // no value.
            dto.electricityCost = if (electricityCost.isVisible.value) electricityCost.value else null
            dto.gasCost = if (gasCost.isVisible.value) gasCost.value else null
            // Gas type is sent as the enum's value property, but the energy unit is sent as its
            // ordinal.
            dto.gasType = gasType.value.value
            dto.gasEnergyUnit = gasEnergyUnit.value.ordinal

            val result = plantService.setConsumptionsSettings(
                appState.authToken,
                appState.currentGatewayId,
                dto)

            // Clearing isDirty lets the refresh in finally reload the stored values.
            if (result.success) {
                isDirty.value = false
            } else {
                userMessage.value = UserMessage(message = textProvider.serverError, icon = eIcon.Error, style = eStyle.Popup)
            }
        } catch (_: TaskCanceledException) {
            userMessage.value = UserMessage(message = textProvider.operationAborted, icon = eIcon.Error, style = eStyle.Popup)
        } catch (_: InternetUnreachableException) {
            userMessage.value = UserMessage(message = textProvider.internetUnreachableError, icon = eIcon.Error, style = eStyle.Popup)
        } finally {
            // Runs after success, server failure and every exception, but not after the early
            // validation return.
            refresh()
        }
    }

    override fun refresh() {
        val appState = appState.takeSnapshot(0)
        val plantFeatures = database.plantFeaturesRealm.get(appState.currentGatewayId)

        // VIEWTYPE
        if (plantFeatures !== null && mViewType === null) {
            mViewType = setViewType(plantFeatures)
        }

        currency.isVisible.value = true
        // For example, OnlyElectricity hides gas type, gas unit and gas cost and shows only the
        // electricity cost. Currency is always shown.
        gasType.isVisible.value = mViewType == eViewType.OnlyGas || mViewType == eViewType.Both
        gasEnergyUnit.isVisible.value = mViewType == eViewType.OnlyGas || mViewType == eViewType.Both
        gasCost.isVisible.value = mViewType == eViewType.OnlyGas || mViewType == eViewType.Both
        electricityCost.isVisible.value = mViewType == eViewType.OnlyElectricity || mViewType == eViewType.Both

        _refresh()
    }

    /**
     * Queues a backend fetch of the consumption settings with an always-expired cache policy, so
     * cached data is not reused. Its result is not read here.
     */
    fun synchronizeDataWithBackend() {
        val appState = appState.takeSnapshot(0)

        operationQueue.enqueue(
            DelegateAsyncOperationOfT(
                appState,
                "GetConsumptionsSettings",
                {
                        plantService.getConsumptionsSettings(
                            appState.authToken,
                            appState.currentGatewayId,
                            CacheExpirationPolicy.alwaysExpired
                        )
                },
                false,
                true)
        )
    }

    private fun _refresh() {
        // Stops stored values from overwriting edits that have not been saved yet.
        if (isDirty.value) {
            return
        }

        // Unlike refresh, this uses getOrDefault, so values are assigned even when no features are
        // stored for the gateway.
        val plantFeatures = database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)
        // Currency
        currency.value = PlantFeaturesHelper.currency(plantFeatures, true)

        // Gas energy unit
        gasEnergyUnit.value = PlantFeaturesHelper.gasEnergyUnit(plantFeatures, true)

        // Gas type
        gasType.value = PlantFeaturesHelper.gasType(plantFeatures, true)

        // Cost of gas
        gasCost.value = PlantFeaturesHelper.gasCost(plantFeatures, true)

        // Cost of electricity
        electricityCost.value = PlantFeaturesHelper.electricityCost(plantFeatures, true)

        // Called directly so the unit options and the selected unit match the gas type that was
        // just loaded.
        onGasTypeChanged()
    }

    private fun onGasTypeChanged() {
        // Electricity-only plants show no gas pickers, so the unit options are left unchanged.
        if (mViewType == eViewType.OnlyElectricity) {
            return
        }

        val gasGenre = gasType.value.mapGasType()
        val gasConverter = converterRepository.forGasGenre(gasGenre)

        // Keeps only the units this gas genre's converter can convert from kWh to, in enum
        // declaration order.
        gasEnergyUnitOptions.value = listOf(eGasEnergyUnit.entries.filter { source -> gasConverter.canConvert(eGasEnergyUnit.kWh, source) }.associate {
                it.ordinal to gasTypeTextProvider.gasEnergyUnit(it)
            }
                .toMutableMap())

        // The list always holds exactly one map. When the current unit is not among its keys, the
        // unit of the map's first entry is chosen, which is the first convertible unit in enum
        // order.
        val gasEnergyUnitOptions = gasEnergyUnitOptions.value.first()
        if (!gasEnergyUnitOptions.containsKey(gasEnergyUnit.value.ordinal)) {
            // Fall back to the first energy unit available for the selected gas type
            gasEnergyUnit.value = gasEnergyUnitOptions.firstNotNullOf { option ->
                eGasEnergyUnit.values().first { energyUnit ->
                    energyUnit.ordinal == option.key
                }
            }
        }
    }

    /**
     * Whe is always OnlyGas. GAHP is checked before plain HP, so a GAHP system gets Both. Only a
     * plain HP system gets OnlyElectricity, and hybrid or any other system gets Both.
     */
    private fun setViewType(plantFeatures: PlantFeatures): eViewType {
        if (appState.productType == eProductType.Whe) {
            return eViewType.OnlyGas
        }

        if (HpCascadeHelper.isGahpSystemForConsumptions(plantFeatures)) {
            return eViewType.Both
        } else if (HpCascadeHelper.isHpSystemForConsumptions(plantFeatures)) {
            return eViewType.OnlyElectricity
        } else if (HpCascadeHelper.isHybridSystemForConsumptions(plantFeatures)) {
            return eViewType.Both
        }

        return eViewType.Both
    }

    /**
     * Only ConsumptionSettings or DataItem updates reload the values, and _refresh still skips the
     * reload while edits are pending.
     */
    override fun onEntityAddedOrUpdated(entity: IEntity) {
        if (entity is ConsumptionSettings || entity is DataItem) {
            _refresh()
        }
    }
}
