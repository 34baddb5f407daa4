/*
 * Drives the consumptions screen: it picks which energy series to show, decides whether a currency
 * view is allowed, and keeps the user's view modes in the stored preferences. On construction it
 * clears the stored currency flags when the current plant lacks the needed costs, then registers
 * itself as an entity change listener. refresh() rebuilds the observable state from the local
 * database. The switch commands write the preference before updating their observable.
 * fetchDataAsync() queues one tagged background operation that reloads the report data from the
 * report service.
 */
package com.mimerio.aristonnet.presentation.consumptions

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.eEnergy
import com.mimerio.aristonnet.data.local.models.eViewMode
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IReportService
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.helpers.HpCascadeHelper
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.PlantFeaturesHelper
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.DelegateAsyncOperation
import com.mimerio.aristonnet.presentation.VwModelBase

import org.koin.core.component.inject

class ConsumptionsViewModel : VwModelBase(), IDatastore.EntityChangeListener {
    private val reportService by inject<IReportService>()

    val donutViewMode = ObservableProperty(eViewMode.Currency)
    val stackBarViewMode = ObservableProperty(eViewMode.Currency)
    val canSwitchToCurrencyView = ObservableProperty(false)
    val energies = ObservableProperty(emptyList<eEnergy>())
    val gasEnergyUnitOptions = ObservableProperty(emptyList<Pair<Int, String>>())
    val stackColumnCardTitle = ObservableProperty("")

    val showExpCustomLog = ObservableProperty(false)

    /**
     * Keeps the stored preference from claiming currency mode when costs are missing. With null
     * features, the flags stay as they are, but the preference is still written back.
     */
    init {
        val preference = database.preferenceRealm.getDefault()
        val features = database.plantFeaturesRealm.get(appState.currentGatewayId)
        database.addEntityChangeListener(this)
        if (features != null && !canSwitchToCurrencyView(features)) {
            preference.showConsumptionsAsCurrency = false
            preference.showDonutConsumptionsAsCurrency = false
        }
        database.preferenceRealm.addOrUpdate(preference)
    }

    override fun onEntityAddedOrUpdated(entity: IEntity) {
    }

    var switchDonutMode: IMvvmCommandT<in eViewMode> =
        MvvmCommandT({ true }, ::switchDonutMode)

    /**
     * Does nothing when Currency is requested but not allowed, or when the mode is unchanged. The
     * preference is saved first, so a later refresh() reads the same mode back.
     */
    private fun switchDonutMode(vm: eViewMode?) {
        if (vm == eViewMode.Currency && !canSwitchToCurrencyView.value)
            return
        if (donutViewMode.value == vm)
            return
        val preference = database.preferenceRealm.getDefault()
        // Any mode other than Currency stores false.
        preference.showDonutConsumptionsAsCurrency = (vm == eViewMode.Currency)
        database.preferenceRealm.addOrUpdate(preference)
        donutViewMode.value = vm!!
    }

    var switchStackBarMode: IMvvmCommandT<in eViewMode> =
        MvvmCommandT({ true }, ::switchStackBarMode)

    /**
     * Works like switchDonutMode but persists the stack bar flag, showConsumptionsAsCurrency.
     */
    private fun switchStackBarMode(vm: eViewMode?) {
        if (vm == eViewMode.Currency && !canSwitchToCurrencyView.value)
            return
        if (stackBarViewMode.value == vm)
            return
        val preference = database.preferenceRealm.getDefault()
        preference.showConsumptionsAsCurrency = (vm == eViewMode.Currency)
        database.preferenceRealm.addOrUpdate(preference)
        stackBarViewMode.value = vm ?: eViewMode.Currency
    }

    var customLogExpirationClosed: IMvvmCommand =
        MvvmCommand({ true }, { customLogExpirationClosed() })

    /**
     * Copies the plant's customLogExpiresOn into the plant preference for the current gateway. If
     * the plant record is missing, null is stored instead.
     */
    private fun customLogExpirationClosed() {
        val plant = database.plantRealm.get(appState.currentGatewayId)
        val plantPreference = database.plantPreferenceRealm.get(appState.currentGatewayId)
        plantPreference?.lastConsumptionCustomLog = plant?.customLogExpiresOn
        database.plantPreferenceRealm.addOrUpdate(plantPreference)
    }

    override fun refresh() {
        val gatewayId = appState.currentGatewayId
        val features = database.plantFeaturesRealm.get(gatewayId)
        // The list is built only while it is empty. Once set, later refreshes keep the first list
        // even if the features change.
        if (energies.value.isEmpty()) {
            val list = mutableListOf<eEnergy>()
            // Worked cases: a hybrid plant with a boiler gives [ConsumedElectricity, ConsumedGas].
            // A heat pump with hasGahp gives [ConsumedGas], and one without gives
            // [ConsumedElectricity]. Null features, or any other system, give [ConsumedGas].
            if (features?.let { HpCascadeHelper.isHybridSystemForConsumptions(it) } == true) {
                list.add(eEnergy.ConsumedElectricity)
                if (features.hasBoiler)
                    list.add(eEnergy.ConsumedGas)
            } else if (features?.let { HpCascadeHelper.isHpSystemForConsumptions(it) } == true) {
                if (features.hasGahp)
                    list.add(eEnergy.ConsumedGas)
                else
                    list.add(eEnergy.ConsumedElectricity)
            } else {
                list.add(eEnergy.ConsumedGas)
            }
            // Solar and VMC series are added after the base entries. VMC needs both hasVmc and
            // isVmcR2.
            if (features?.hasSolar == true)
                list.add(eEnergy.ProducedSolar)
            if (features?.hasVmc == true && features.isVmcR2)
                list.add(eEnergy.VmcElectricity)
            energies.value = list.toList()
        }

        // Null features count as not allowed, which forces both modes to Energy below.
        canSwitchToCurrencyView.value = features?.let { canSwitchToCurrencyView(it) } == true
        // When allowed, both modes come from the stored flags. Otherwise they are forced to Energy
        // in memory only, without touching the stored preference.
        if (canSwitchToCurrencyView.value) {
            val preference = database.preferenceRealm.getDefault()
            stackBarViewMode.value =
                if (preference.showConsumptionsAsCurrency) eViewMode.Currency else eViewMode.Energy
            donutViewMode.value =
                if (preference.showDonutConsumptionsAsCurrency) eViewMode.Currency else eViewMode.Energy
        } else {
            stackBarViewMode.value = eViewMode.Energy
            donutViewMode.value = eViewMode.Energy
        }
        val plantPreference = database.plantPreferenceRealm.get(appState.currentGatewayId)
        // A missing plant preference hides the disclaimer.
        val showExpCustomLogNewVal = plantPreference?.showConsumptionCustomLogDisclamer ?: false
        showExpCustomLog.value = showExpCustomLogNewVal
    }

    /**
     * isHybridSystem checks the costs through PlantFeaturesHelper. Every other case needs a
     * consumption settings record, and a missing record returns false. Hybrid-for-consumptions and
     * the default case both need gas and electricity costs. A heat pump only needs the electricity
     * cost.
     */
    private fun canSwitchToCurrencyView(features: PlantFeatures): Boolean {
        if (features.isHybridSystem)
            return PlantFeaturesHelper.electricityCost(features) != null &&
                    PlantFeaturesHelper.gasCost(features) != null
        val consumptionSettings = database.consumptionSettingsRealm.get(features.gatewayId)
            ?: return false
        if (HpCascadeHelper.isHybridSystemForConsumptions(features))
            return consumptionSettings.electricityCost != null &&
                    consumptionSettings.gasCost != null
        if (HpCascadeHelper.isHpSystemForConsumptions(features))
            return consumptionSettings.electricityCost != null
        return consumptionSettings.gasCost != null && consumptionSettings.electricityCost != null
    }

    /**
     * Returns silently when the user is unauthenticated, there is no current gateway, or the plant
     * isBsb. The snapshot fixes the token and gateway that the queued operation will use.
     */
    fun fetchDataAsync() {
        val appStateSnapshot = appState.takeSnapshot(0)
        val authToken = appStateSnapshot.authToken
        if (!authToken.authenticated || !appStateSnapshot.hasCurrentGateway)
            return
        val plant = database.plantRealm.get(appStateSnapshot.currentGatewayId)
        if (plant?.isBsb == true) {
            return
        }
        val features = database.plantFeaturesRealm.get(appStateSnapshot.currentGatewayId)
        // While a "FetchReportsData" operation is still pending, further calls add nothing, so at
        // most one of them waits in the queue.
        if (operationQueue.pendingOperations().filterIsInstance<DelegateAsyncOperation>()
                .any { it.tag == "FetchReportsData" }
        )
            return
        operationQueue.enqueue(
            DelegateAsyncOperation(
                appStateSnapshot,
                "FetchReportsData",
                { fetchData(authToken, features, appStateSnapshot.currentGatewayId) },
                false,
                false,
                false)
        )
    }

    /**
     * The calls run one after another, and their results are discarded. If a call throws, the
     * later calls are skipped. The exception is only logged, and success is still returned, so the
     * queue never sees a failure.
     */
    private suspend fun fetchData(
        authToken: AuthToken,
        features: PlantFeatures?,
        currentGatewayId: String
    ): IResultInfoWithT<Unit> {
        try {
            // The gateway id from the features takes precedence. The snapshot's id is used only
            // when the features are null.
            val gatewayId = features?.gatewayId ?: currentGatewayId
            val cachePolicy = CacheExpirationPolicy.alwaysExpired
            reportService.consKwhSequences(
                authToken,
                gatewayId,
                cachePolicy
            )
            reportService.energyAccount(
                authToken,
                gatewayId,
                cachePolicy
            )
            // Solar production is fetched only when the features report solar. With null features
            // it is skipped.
            if (features?.hasSolar == true)
                reportService.prodKwhSequences(
                    authToken,
                    gatewayId,
                    cachePolicy
                )
        } catch (e: Exception) {
            LoggerUtils.error("ConsumptionsViewModel", "Exception in fetchData: ${e.message}")
        }
        return ResultInfo.success()
    }
}
