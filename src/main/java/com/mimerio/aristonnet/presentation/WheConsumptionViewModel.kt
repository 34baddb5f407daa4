/*
 * Exposes observable state for a consumption screen of the current gateway, plus two commands that
 * switch the chart view modes. refresh() fills that state only from locally stored plant,
 * preference, remote-control and plant-data records, all looked up by appState.currentGatewayId.
 * fetchDataAsync() queues at most one tagged background operation, which asks the report service
 * for consumption sequences using an always-expired cache policy. The isForPeak flag is fixed at
 * construction and decides which extra energy entries the screen lists.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.eDemandResponseKind
import com.mimerio.aristonnet.data.local.models.eEnergy
import com.mimerio.aristonnet.data.local.models.eHemTouState
import com.mimerio.aristonnet.data.local.models.eOptStatus
import com.mimerio.aristonnet.data.local.models.eViewMode
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IWhePlantService
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheReportService
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.DelegateAsyncOperation

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * isForPeak is read only when refresh() builds the energy list for the first time.
 */
class WheConsumptionViewModel(
    private val isForPeak: Boolean
) : VwModelBase(), KoinComponent {

    /**
     * The services and settings are resolved lazily through Koin's inject() delegate on first
     * access.
     */
    private val reportService: IWheReportService by inject()
    private val plantService: IWhePlantService by inject()
    private val appSettings: IAppSettings by inject()

    val canSwitchToCurrencyView: ObservableProperty<Boolean> = ObservableProperty(false)
    val donutViewMode: ObservableProperty<eViewMode> = ObservableProperty(eViewMode.Currency)
    val energies: ObservableProperty<List<eEnergy>> = ObservableProperty(listOf())
    val gasEnergyUnitOptions: ObservableProperty<List<Pair<Int, String>>> = ObservableProperty(listOf())
    val stackBarViewMode: ObservableProperty<eViewMode> = ObservableProperty(eViewMode.Currency)
    val stackColumnCardTitle: ObservableProperty<String> = ObservableProperty("")
    val showExpCustomLog: ObservableProperty<Boolean> = ObservableProperty(false)
    val hemTouState: ObservableProperty<eHemTouState?> = ObservableProperty(null)
    /**
     * Stays null until refresh() finds a plant; any value above zero adds the extra energy
     * entries.
     */
    val hemPeakMgmtAndSelfConsSupported: ObservableProperty<Int?> = ObservableProperty(null)
    val hemPeakMgmtEnabled: ObservableProperty<Boolean?> = ObservableProperty(null)
    val hemSelfConEnabled: ObservableProperty<Boolean?> = ObservableProperty(null)

    // demand response
    val isDemandResponseSupported: ObservableProperty<Boolean> = ObservableProperty(false)
    val optStatus: ObservableProperty<eOptStatus> = ObservableProperty(eOptStatus.Ok)
    /**
     * Holds the remote-control profile's enabled flag paired with the opt status computed in the
     * same refresh; it stays null while no profile exists.
     */
    val matrixDemandResponse: ObservableProperty<Pair<Boolean, eOptStatus>?> = ObservableProperty(null)

    /**
     * Always executable; the lambda forwards the requested mode to the private switchDonutMode
     * function.
     */
    var switchDonutMode: IMvvmCommandT<eViewMode> =
        MvvmCommandT<eViewMode>(
            { true },
            { switchDonutMode(it) }
        )

    var switchStackBarMode: IMvvmCommandT<eViewMode> =
        MvvmCommandT<eViewMode>(
            { true },
            { switchStackBarMode(it) }
        )

    /**
     * Ignores a null mode, a Currency request while canSwitchToCurrencyView is false, and a mode
     * equal to the current one. Otherwise it saves the choice to the default preference before
     * publishing it. Example: a request for Energy while Currency is shown stores
     * showConsumptionsAsCurrency = false, then sets stackBarViewMode to Energy.
     */
    private fun switchStackBarMode(viewModel: eViewMode?) {

        if (viewModel == null || (viewModel == eViewMode.Currency && !canSwitchToCurrencyView.value!!))
            return

        if (stackBarViewMode.value == viewModel)
            return

        val preference = database.preferenceRealm.getDefault()
        preference.showConsumptionsAsCurrency = viewModel == eViewMode.Currency
        database.preferenceRealm.addOrUpdate(preference)

        stackBarViewMode.value = viewModel
    }

    /**
     * Same rules as the stack-bar switch, but it writes the separate
     * showDonutConsumptionsAsCurrency flag so that the two charts keep independent modes.
     */
    private fun switchDonutMode(viewModel: eViewMode?) {

        if (viewModel == null || (viewModel == eViewMode.Currency && !canSwitchToCurrencyView.value!!))
            return

        if (donutViewMode.value == viewModel)
            return

        val preference = database.preferenceRealm.getDefault()
        preference.showDonutConsumptionsAsCurrency = viewModel == eViewMode.Currency
        database.preferenceRealm.addOrUpdate(preference)

        donutViewMode.value = viewModel
    }

    override fun refresh() {

        // energy types
        val plant = database.whePlantRealm.get(appState.currentGatewayId)
        // The list is built only while it is empty, so later refreshes keep the first result.
        // Example: support 1 with isForPeak false gives [Whe, SelfConsumption, PeakManagement];
        // with isForPeak true it gives [Whe, PeakManagement]; a missing plant or a support value
        // of null or 0 gives [Whe].
        if (energies.value.isEmpty()) {

            val list = mutableListOf(eEnergy.Whe)
            if (plant != null && (plant.hemPeakMgmtAndSelfConsSupported ?: 0) > 0) {
                if (isForPeak) {
                    list.add(eEnergy.PeakManagement)
                } else {
                    list.add(eEnergy.SelfConsumption)
                    list.add(eEnergy.PeakManagement)
                }
            }

            energies.value = list
        }

        canSwitchToCurrencyView.value = false

        if (canSwitchToCurrencyView.value!!) {

            val preference = database.preferenceRealm.getDefault()

            stackBarViewMode.value =
                if (preference.showConsumptionsAsCurrency) eViewMode.Currency else eViewMode.Energy

            donutViewMode.value =
                if (preference.showDonutConsumptionsAsCurrency) eViewMode.Currency else eViewMode.Energy
        } else {
            stackBarViewMode.value = eViewMode.Energy
            donutViewMode.value = eViewMode.Energy
        }

        showExpCustomLog.value = false

        val profile = database.wheRemoteControlRealm.get(appState.currentGatewayId)
        val plantPreference = database.whePlantPreferenceRealm.get(appState.currentGatewayId)

        isDemandResponseSupported.value = plantService.isRemoteControlSupported(appState.currentGatewayId)
        // The opt status changes only when a plant preference exists. SmartPlug and DrV2 plants
        // use the stored status; any other kind gives NotSmartPlug, and so does a null plant.
        if (plantPreference != null)
            optStatus.value = if (plant?.demandResponseType == eDemandResponseKind.SmartPlug || plant?.demandResponseType == eDemandResponseKind.DrV2)
                plantPreference.smartPlugOptStatus
            else
                eOptStatus.NotSmartPlug
        if (profile != null)
            // This reads optStatus after the assignment above, so that assignment must run first.
            matrixDemandResponse.value = Pair(profile.isEnabled, optStatus.value)

        hemPeakMgmtAndSelfConsSupported.value = plant?.hemPeakMgmtAndSelfConsSupported

        val slpData = database.wheSlpPlantDataRealm.get(appState.currentGatewayId)
        val medData = database.wheMedPlantDataRealm.get(appState.currentGatewayId)
        // TOU users take the state from SLP data and all other users from MED data. A missing
        // record leaves the previous value in place.
        if (appState.isTouUser()) {
            if (slpData != null)
                hemTouState.value = slpData.hemTouState
        } else {
            if (medData != null)
                hemTouState.value = medData.hemTouState
        }

        // The enable flags prefer SLP data over MED data whatever the TOU status is.
        if (slpData != null) {
            hemPeakMgmtEnabled.value = slpData.isHemPeakManagementEnabled
            hemSelfConEnabled.value = slpData.isHemSelfConsumptionEnabled
        } else if (medData != null) {
            hemPeakMgmtEnabled.value = medData.hemPeakManagementEnabled
            hemSelfConEnabled.value = medData.hemSelfConsumptionEnabled
        }
    }

    /**
     * Entity change notifications are ignored here; the state updates only through refresh().
     */
    override fun onEntityAddedOrUpdated(entity: IEntity) {
    }

    /**
     * Returns without queuing anything when the token is not authenticated or there is no current
     * gateway.
     */
    fun fetchDataAsync() {

        // The snapshot fixes the token and gateway id, so the queued work uses the values from
        // enqueue time even if appState changes afterwards.
        val snapshot = appState.takeSnapshot(0)
        val authToken = snapshot.authToken
        if (!authToken.authenticated || !snapshot.hasCurrentGateway) {
            return
        }

        val fetchDataOperations =
            operationQueue.pendingOperations().filterIsInstance<DelegateAsyncOperation>()

        // skip if a fetch is already queued
        if (fetchDataOperations.any { it.tag == "FetchReportsData" }) {
            return
        }

        operationQueue.enqueue(
            DelegateAsyncOperation(
                snapshot,
                "FetchReportsData",
                { fetchData(authToken, snapshot.currentGatewayId) },
                false,
                false,
                false,
                true
            )
        )
    }

    /**
     * Any exception from the report service is logged and swallowed, so the operation always
     * reports success. The fetched data is not returned here.
     */
    private suspend fun fetchData(authToken: AuthToken, gatewayId: String): IResultInfoWithT<Unit> {

        try {

            // get consumption data
            reportService.consKwhSequences(authToken, gatewayId, CacheExpirationPolicy.alwaysExpired)

        } catch (ex: Exception) {
            LoggerUtils.error("WheConsumptionViewModel", "Exception in fetchData: ${ex.message}")
        }

        return ResultInfo.success()
    }
}
