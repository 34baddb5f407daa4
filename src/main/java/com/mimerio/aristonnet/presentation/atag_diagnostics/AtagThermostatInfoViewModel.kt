/*
 * Shows gateway diagnostics for the current plant by making each observable visible and filling it
 * from the locally stored plant record, picking the record type by product type. For non-Whe
 * products it then queues a tagged operation running loadMenuItemsTask, while Whe products are
 * marked loaded at once. The queued operation is removed from the queue once the cancellation job
 * completes.
 */
package com.mimerio.aristonnet.presentation.atag_diagnostics

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.remote.dto.eMenuItemDto
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.operations.DelegateAsyncOperation
import kotlinx.coroutines.Job

class AtagThermostatInfoViewModel : AtagDiagnosticsViewModelBase() {

    lateinit var signalStrength: ObservablePropertyEx<Double>
    lateinit var gwSerial: ObservablePropertyEx<String>
    lateinit var gwMacAddress: ObservablePropertyEx<String>
    lateinit var gwFwVersion: ObservablePropertyEx<String>
    lateinit var appVersion: ObservablePropertyEx<String>

    override fun initObservables() {
        signalStrength = ObservablePropertyEx(0.0, this, "signalStrength")
        gwSerial = ObservablePropertyEx("", this, "gwSerial")
        gwMacAddress = ObservablePropertyEx("", this, "gwMacAddress")
        gwFwVersion = ObservablePropertyEx("", this, "gwFwVersion")
        appVersion = ObservablePropertyEx("", this, "appVersion")
    }

    override fun fillPropertyMap() {
        // Only signal strength is tied to a menu item; the other fields come from the stored plant
        // record.
        addToMap(signalStrength, eMenuItemDto.SignalStrength)
    }

    override fun doEnsureLoaded(appState: AppStateSnapshot) {
        // Signal strength is visible only for Hea products.
        signalStrength.isVisible.value = appState.productType == eProductType.Hea
        gwSerial.isVisible.value = true
        gwMacAddress.isVisible.value = true
        gwFwVersion.isVisible.value = true
        appVersion.isVisible.value = true

        if (appState.productType == eProductType.Whe) {
            // With no stored record for the gateway, this returns early: the fields keep their
            // previous values and no load is queued.
            val whePlant = database.whePlantRealm.get(appState.currentGatewayId) ?: return

            gwSerial.value = whePlant.gatewaySerial ?: ""
            gwSerial.label.value = ""

            // Gateway id shown as colon-separated character pairs
            gwMacAddress.value = whePlant.gatewayId.toCharArray().toList().chunked(2) { it.joinToString("") }.joinToString(":")
            gwMacAddress.label.value = ""

            gwFwVersion.value = whePlant.gatewayFwVers ?: ""
            gwFwVersion.label.value = ""

            appVersion.label.value = ""

        } else {
            val plant = database.plantRealm.get(appState.currentGatewayId) ?: return

            gwSerial.value = plant.gatewaySerial ?: ""
            gwSerial.label.value = ""

            // Example: gateway id "A1B2C3" becomes "A1:B2:C3"; an odd length leaves a single last
            // character, so "ABC" becomes "AB:C".
            gwMacAddress.value = plant.gatewayId.toCharArray().toList().chunked(2) { it.joinToString("") }.joinToString(":")
            gwMacAddress.label.value = ""

            gwFwVersion.value = plant.gatewayFwVersion ?: ""
            gwFwVersion.label.value = ""

            appVersion.label.value = ""

        }

        val pendingOperations = operationQueue.pendingOperations().filterIsInstance<DelegateAsyncOperation>()
        // Skipping when a matching tagged operation is pending stops repeated calls from queueing
        // duplicate loads.
        if (pendingOperations.any { it.tag == "LoadAtagThermostatInfo" })
            return

        mCancellationTokenSource = Job()

        // isLoaded follows the success flag, but state changes to Loaded only on success.
        val loadMenuItemsCompleted = { success: Boolean ->
            isLoading.value = false
            isLoaded.value = success
            if (success) state.value = eState.Loaded
        }

        if (appState.productType == eProductType.Whe) {
            loadMenuItemsCompleted(true)
            return
        }

        val operation =
            DelegateAsyncOperation(appState, "LoadAtagThermostatInfo", { _ -> loadMenuItemsTask(appState, loadMenuItemsCompleted) {
                signalStrength.isVisible.value = false
                loadMenuItemsCompleted(true)
            } }, false, false, false, false)

        operationQueue.enqueue(operation)

        // When the job completes, for example on cancellation, the operation leaves the queue.
        cancellationTokenSource.invokeOnCompletion {
            operationQueue.removeWhere { it == operation }
        }
    }
}
