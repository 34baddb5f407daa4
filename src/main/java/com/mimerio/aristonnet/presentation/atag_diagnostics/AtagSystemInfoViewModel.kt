/*
 * Shows diagnostic system information: a boiler-type value tied to a menu item, plus up to twelve
 * device slots filled from the plant's bus-device list. doEnsureLoaded first fetches the devices
 * and writes them into the slots by position. It then queues a tagged operation that runs
 * loadMenuItemsTask and settles the loading flags and state through a shared completion callback.
 * The tag check at the start keeps a second load from starting while one is still queued. Every
 * property starts hidden, and a slot is shown only when a device with a name is written to it.
 */
package com.mimerio.aristonnet.presentation.atag_diagnostics

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.remote.dto.eMenuItemDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPlantProxy
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.domain.patterns_mvvm.eIcon
import com.mimerio.aristonnet.domain.patterns_mvvm.eStyle
import com.mimerio.aristonnet.exceptions.TaskCanceledException
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.UserMessage
import com.mimerio.aristonnet.operations.DelegateAsyncOperation

import kotlinx.coroutines.launch

import org.koin.core.component.inject

class AtagSystemInfoViewModel : AtagDiagnosticsViewModelBase() {
    /**
     * Creates all thirteen properties with empty values. Their names matter: doEnsureLoaded finds
     * the device slots by the "device" prefix and by the exact name "deviceN".
     */
    override fun initObservables() {
        boilerType = ObservablePropertyEx("", this, "boilerType")
        device1 = ObservablePropertyEx("", this, "device1")
        device2 = ObservablePropertyEx("", this, "device2")
        device3 = ObservablePropertyEx("", this, "device3")
        device4 = ObservablePropertyEx("", this, "device4")
        device5 = ObservablePropertyEx("", this, "device5")
        device6 = ObservablePropertyEx("", this, "device6")
        device7 = ObservablePropertyEx("", this, "device7")
        device8 = ObservablePropertyEx("", this, "device8")
        device9 = ObservablePropertyEx("", this, "device9")
        device10 = ObservablePropertyEx("", this, "device10")
        device11 = ObservablePropertyEx("", this, "device11")
        device12 = ObservablePropertyEx("", this, "device12")
    }

    /**
     * Resolved lazily through Koin, so the proxy is looked up on first use in doEnsureLoaded.
     */
    private val plantProxy: IPlantProxy by inject()

    init {
        // Hide all observable properties by default; device properties are shown once their data is loaded.
        observableProperties.filterIsInstance<ObservablePropertyEx<*>>().forEach { it.isVisible.value = false }
    }

    /**
     * Only boilerType is bound to a menu item; the device slots are filled straight from the
     * bus-device call.
     */
    override fun fillPropertyMap() {
        addToMap(boilerType, eMenuItemDto.BoilerVersion)
    }

    ///////////////////////////////////////////////////////////////////////////
    // Overrides
    ///////////////////////////////////////////////////////////////////////////

    override fun doEnsureLoaded(appState: AppStateSnapshot) {
        viewModelScope.launch {

            // Looks for an earlier load still waiting in the queue, matched by the same tag string
            // used when the operation is built below.
            val pendingOperations = operationQueue.pendingOperations().filterIsInstance<DelegateAsyncOperation>()

            if (pendingOperations.any { it.tag == "LoadAtagSystemInfoMenuItems" }) {
                // It's already loading
                return@launch
            }

            // Clears errors left from a previous attempt before the new request is made.
            observableProperties
                .filterIsInstance<ObservablePropertyEx<*>>()
                .forEach { it.errorText.value = "" }

            try {
                val devices = plantProxy.busDevices(appState.authToken, appState.currentGatewayId, appEnvironment.systemCulture)

                // A call that reports failure ends the load here, so no slots are filled and no
                // menu operation is queued.
                if (!devices.success) {
                    state.value = eState.Error
                    isLoading.value = false
                    userMessage.value = UserMessage(message = textProvider.serverError, icon = eIcon.Error, style = eStyle.Embedded)
                    return@launch
                }

                // Maps each slot by its name (e.g. "device3") so a device's position in the list
                // can pick its slot.
                val allDeviceProperties = observableProperties
                    .filterIsInstance<ObservablePropertyEx<*>>()
                    .filter { it.name.startsWith("device") }
                    .associateBy { it.name }

                devices.result?.let {
                    // The index grows for every device, including unnamed ones, so slots follow
                    // list positions, not the count of shown devices.
                    var currentIndex = 0

                    for (device in it) {
                        currentIndex++

                        val key = "device$currentIndex"
                        // When a device's position goes past the last slot (a 13th device, for
                        // example), it is skipped.
                        val property = (allDeviceProperties[key] ?: continue) as ObservablePropertyEx<String>?
                        val name = device.name

                        // Devices with a null or blank name leave their slot hidden and unchanged.
                        if (name?.isNotBlank() == true) {
                            property?.isVisible?.value = true
                            // Example: name "Pump" with instanceNo 2 gives label "Pump 2"; with
                            // instanceNo 0 the label is just "Pump".
                            property?.label?.value = if (device.instanceNo > 0) "${device.name} ${device.instanceNo}" else device.name ?: ""
                            val code = device.code

                            // A blank code, or one made of exactly 28 'F' characters, falls back
                            // to the trimmed serial instead.
                            if (code?.isNotBlank() == true &&
                                code != "F".repeat(28)) {

                                property?.value = code.trim()
                            }
                            else {
                                property?.value = device.serial.trim()
                            }
                        }
                    }
                }
            }
            catch (_: InternetUnreachableException) {
                // A network failure stops the load before the menu operation is queued and shows
                // an embedded error message.
                userMessage.value = UserMessage(message = textProvider.internetUnreachableError, icon = eIcon.Error, style = eStyle.Embedded)
                isLoading.value = false
                state.value = eState.Error
                return@launch
            }
            catch (_: TaskCanceledException) {
                // A cancelled request clears the loading flag but leaves the state and the
                // messages unchanged.
                isLoading.value = false
                return@launch
            }

            // Shared by the queued task and its fallback. The state becomes Loaded only when items
            // exist; otherwise it keeps its current value.
            val onOperationCompletedFn: (hasMenuItems: Boolean) -> Unit = { hasItems: Boolean ->
                isLoading.value = false
                isLoaded.value = hasItems

                if (hasItems) {
                    state.value = eState.Loaded
                }
            }

            val operation = DelegateAsyncOperation(
                appState = appState,
                mTag = "LoadAtagSystemInfoMenuItems",
                mTask = { _ ->
                    loadMenuItemsTask(appState, onOperationCompletedFn) {
                        // On this path the boiler-type row is hidden, but the load still counts as
                        // completed with items.
                        boilerType.isVisible.value = false
                        onOperationCompletedFn(true)
                    }
                },
                false,
                false,
                false,
                false
            )

            // The operation is enqueued only after the device slots are filled, so the tag check
            // above can see it during any later call.
            operationQueue.enqueue(operation)

            // Remove operation from queue when cancellationTokenSource is cancelled.
            cancellationTokenSource.invokeOnCompletion { operationQueue.removeWhere { it == operation } }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Properties
    ///////////////////////////////////////////////////////////////////////////

    lateinit var boilerType: ObservablePropertyEx<String>

    lateinit var device1: ObservablePropertyEx<String>
    lateinit var device2: ObservablePropertyEx<String>
    lateinit var device3: ObservablePropertyEx<String>
    lateinit var device4: ObservablePropertyEx<String>
    lateinit var device5: ObservablePropertyEx<String>
    lateinit var device6: ObservablePropertyEx<String>
    lateinit var device7: ObservablePropertyEx<String>
    lateinit var device8: ObservablePropertyEx<String>
    lateinit var device9: ObservablePropertyEx<String>
    lateinit var device10: ObservablePropertyEx<String>
    lateinit var device11: ObservablePropertyEx<String>
    lateinit var device12: ObservablePropertyEx<String>
}
