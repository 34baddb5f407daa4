/*
 * Exposes one observable per boiler or heat-pump diagnostic reading and links each to a menu item
 * id chosen from the current gateway's stored plant features. initObservables creates every
 * property with a default of 0.0 or "" and its own field name. fillPropertyMap then passes
 * property and id pairs to addToMap: a few always, the rest by plant type. Because fillPropertyMap
 * reads the lateinit fields, initObservables must have run first, or Kotlin throws
 * UninitializedPropertyAccessException. doEnsureLoaded queues at most one tagged load, and its
 * completion callback updates the loading flags, the state and the outside temperature's
 * visibility.
 */
package com.mimerio.aristonnet.presentation.atag_diagnostics

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.remote.dto.eMenuItemDto
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.helpers.MenuItemDTOHelper
import com.mimerio.aristonnet.operations.DelegateAsyncOperation

class AtagBoilerDiagnosticsViewModel : AtagDiagnosticsViewModelBase() {

    /**
     * Zone room temperatures, bound to Zone1RoomTemp through Zone6RoomTemp before any feature
     * check, so they are mapped even when no plant features are stored.
     */
    lateinit var roomTemp1: ObservablePropertyEx<Double>
    lateinit var roomTemp2: ObservablePropertyEx<Double>
    lateinit var roomTemp3: ObservablePropertyEx<Double>
    lateinit var roomTemp4: ObservablePropertyEx<Double>
    lateinit var roomTemp5: ObservablePropertyEx<Double>
    lateinit var roomTemp6: ObservablePropertyEx<Double>

    /**
     * Bound only for a plant that is neither hybrid nor heat pump.
     */
    lateinit var hoursBurnerOnCh: ObservablePropertyEx<Double>
    /**
     * Bound only when isHpSystem is true.
     */
    lateinit var hpRunningHours: ObservablePropertyEx<Double>
    lateinit var hoursBurnerOnDhw: ObservablePropertyEx<Double>

    /**
     * Bound to HybridHpOnCycles in the hybrid branch and to HpOnCycles in the heat-pump block, so
     * a plant flagged as both passes this property to addToMap twice.
     */
    lateinit var hpOnCycles: ObservablePropertyEx<Double>

    /**
     * The resistor-stage counters and the Em running hours are bound only in the heat-pump block.
     */
    lateinit var hpResistorStage1RunningHours: ObservablePropertyEx<Double>
    lateinit var hpResistorStage2RunningHours: ObservablePropertyEx<Double>
    lateinit var hpResistorStage3RunningHours: ObservablePropertyEx<Double>
    lateinit var hpResistorStage1OnCycles: ObservablePropertyEx<Double>
    /**
     * Shared by the hybrid branch and the heat-pump block, each of which binds it to its own id.
     */
    lateinit var hpDefrostHours: ObservablePropertyEx<Double>
    lateinit var hpCoolingHours: ObservablePropertyEx<Double>
    lateinit var hpEmChRunningHours: ObservablePropertyEx<Double>
    lateinit var hpEmDhwRunningHours: ObservablePropertyEx<Double>
    lateinit var hpActualCompressorFrequency: ObservablePropertyEx<Double>

    lateinit var chFlowSetpointTemp: ObservablePropertyEx<Double>
    lateinit var chFlowTemp: ObservablePropertyEx<Double>
    lateinit var chReturnTemp: ObservablePropertyEx<Double>
    lateinit var outsideTemp: ObservablePropertyEx<Double>
    /**
     * Text readings, unlike the numeric ones, start as "".
     */
    lateinit var diverterValvePos: ObservablePropertyEx<String>
    lateinit var heatingCircuitPressure: ObservablePropertyEx<Double>
    lateinit var dhwFlowRate: ObservablePropertyEx<Double>
    lateinit var dhwFlowTemp: ObservablePropertyEx<Double>
    lateinit var heatingPumpMode: ObservablePropertyEx<String>
    lateinit var dhwSetTemp: ObservablePropertyEx<Double>
    lateinit var outsideTempInternet: ObservablePropertyEx<Double>
    lateinit var boilerPumpControl: ObservablePropertyEx<Double>
    lateinit var flameSensor: ObservablePropertyEx<Double>
    lateinit var gasPower: ObservablePropertyEx<Double>

    /**
     * Hybrid-only readings, bound only in the isHybridSystem branch.
     */
    lateinit var hybridHpHeatingRunningHours: ObservablePropertyEx<Double>
    lateinit var hybridHpBoilBothOnRunningHours: ObservablePropertyEx<Double>
    lateinit var hybridEnergyManagerStatus: ObservablePropertyEx<String>

    /**
     * Bound only when the plant reports a DHW boiler and the stored plant data has a non-null
     * storage temperature.
     */
    lateinit var dhwStorageTemperature: ObservablePropertyEx<Double>

    lateinit var hybridDhwRunningHours: ObservablePropertyEx<Double>
    lateinit var hybridChRunningHours: ObservablePropertyEx<Double>

    override fun initObservables() {
        // Each default is 0.0 and the name comes from the property reference, so the string passed
        // always matches the field name even after a rename.
        roomTemp1 = ObservablePropertyEx(0.0, this, ::roomTemp1.name)
        roomTemp2 = ObservablePropertyEx(0.0, this, ::roomTemp2.name)
        roomTemp3 = ObservablePropertyEx(0.0, this, ::roomTemp3.name)
        roomTemp4 = ObservablePropertyEx(0.0, this, ::roomTemp4.name)
        roomTemp5 = ObservablePropertyEx(0.0, this, ::roomTemp5.name)
        roomTemp6 = ObservablePropertyEx(0.0, this, ::roomTemp6.name)

        hoursBurnerOnCh = ObservablePropertyEx(0.0, this, ::hoursBurnerOnCh.name)
        hoursBurnerOnDhw = ObservablePropertyEx(0.0, this, ::hoursBurnerOnDhw.name)

        chFlowSetpointTemp = ObservablePropertyEx(0.0, this, ::chFlowSetpointTemp.name)
        chFlowTemp = ObservablePropertyEx(0.0, this, ::chFlowTemp.name)
        chReturnTemp = ObservablePropertyEx(0.0, this, ::chReturnTemp.name)
        outsideTemp = ObservablePropertyEx(0.0, this, ::outsideTemp.name)
        // String-typed properties need "" rather than 0.0 as their default.
        diverterValvePos = ObservablePropertyEx("", this, ::diverterValvePos.name)
        heatingCircuitPressure = ObservablePropertyEx(0.0, this, ::heatingCircuitPressure.name)
        dhwFlowRate = ObservablePropertyEx(0.0, this, ::dhwFlowRate.name)
        dhwFlowTemp = ObservablePropertyEx(0.0, this, ::dhwFlowTemp.name)
        dhwSetTemp = ObservablePropertyEx(0.0, this, ::dhwSetTemp.name)
        outsideTempInternet = ObservablePropertyEx(0.0, this, ::outsideTempInternet.name)
        boilerPumpControl = ObservablePropertyEx(0.0, this, ::boilerPumpControl.name)
        flameSensor = ObservablePropertyEx(0.0, this, ::flameSensor.name)
        gasPower = ObservablePropertyEx(0.0, this, ::gasPower.name)
        hpActualCompressorFrequency = ObservablePropertyEx(0.0, this, ::hpActualCompressorFrequency.name)

        heatingPumpMode = ObservablePropertyEx("", this, ::heatingPumpMode.name)
        hpEmDhwRunningHours = ObservablePropertyEx(0.0, this, ::hpEmDhwRunningHours.name)
        hpEmChRunningHours = ObservablePropertyEx(0.0, this, ::hpEmChRunningHours.name)
        hpCoolingHours = ObservablePropertyEx(0.0, this, ::hpCoolingHours.name)
        hpDefrostHours = ObservablePropertyEx(0.0, this, ::hpDefrostHours.name)
        hpResistorStage1OnCycles =
            ObservablePropertyEx(0.0, this, ::hpResistorStage1OnCycles.name)
        hpResistorStage3RunningHours =
            ObservablePropertyEx(0.0, this, ::hpResistorStage3RunningHours.name)
        hpResistorStage2RunningHours =
            ObservablePropertyEx(0.0, this, ::hpResistorStage2RunningHours.name)
        hpResistorStage1RunningHours =
            ObservablePropertyEx(0.0, this, ::hpResistorStage1RunningHours.name)
        hpRunningHours = ObservablePropertyEx(0.0, this, ::hpRunningHours.name)

        hybridEnergyManagerStatus =
            ObservablePropertyEx("", this, ::hybridEnergyManagerStatus.name)

        dhwStorageTemperature = ObservablePropertyEx(0.0, this, ::dhwStorageTemperature.name)

        hybridDhwRunningHours = ObservablePropertyEx(0.0, this, ::hybridDhwRunningHours.name)
        hybridChRunningHours = ObservablePropertyEx(0.0, this, ::hybridChRunningHours.name)
        hpOnCycles = ObservablePropertyEx(0.0, this, ::hpOnCycles.name)
        hybridHpBoilBothOnRunningHours =
            ObservablePropertyEx(0.0, this, ::hybridHpBoilBothOnRunningHours.name)
        hybridHpHeatingRunningHours =
            ObservablePropertyEx(0.0, this, ::hybridHpHeatingRunningHours.name)
    }

    /**
     * Binds properties to menu item ids in three stages: nine unconditional bindings, a plant-type
     * branch, then a separate heat-pump block. Trace: isHybridSystem=false and isHpSystem=true
     * skips both first branches and runs only the heat-pump block; both flags true runs the hybrid
     * branch and then the heat-pump block.
     */
    override fun fillPropertyMap() {
        addToMap(roomTemp1, eMenuItemDto.Zone1RoomTemp)
        addToMap(roomTemp2, eMenuItemDto.Zone2RoomTemp)
        addToMap(roomTemp3, eMenuItemDto.Zone3RoomTemp)
        addToMap(roomTemp4, eMenuItemDto.Zone4RoomTemp)
        addToMap(roomTemp5, eMenuItemDto.Zone5RoomTemp)
        addToMap(roomTemp6, eMenuItemDto.Zone6RoomTemp)
        addToMap(heatingCircuitPressure, eMenuItemDto.HeatingCircuitPressure)
        addToMap(diverterValvePos, eMenuItemDto.DiverterValvePos)
        addToMap(outsideTempInternet, eMenuItemDto.OutsideTempInternet)

        // With no features stored for the current gateway, the method stops here and only the nine
        // bindings above are made.
        val features = database.plantFeaturesRealm.get(appState.currentGatewayId) ?: return

        // Only its dhwStorageTemperature is read, as a gate for the storage bindings.
        val data = database.plantDataRealm.get(appState.currentGatewayId)

        // A plain boiler is one with neither hybrid nor heat-pump flag set.
        if (!(features.isHybridSystem || features.isHpSystem)) {

            //CH
            addToMap(hoursBurnerOnCh, eMenuItemDto.HoursBurnerOnCh)
            addToMap(hoursBurnerOnDhw, eMenuItemDto.HoursBurnerOnDhw)

            addToMap(chFlowSetpointTemp, eMenuItemDto.ChFlowSetpointTemp)
            addToMap(chFlowTemp, eMenuItemDto.ChFlowTemp)
            addToMap(chReturnTemp, eMenuItemDto.ChReturnTemp)
            addToMap(gasPower, eMenuItemDto.GasPower)

            addToMap(dhwFlowRate, eMenuItemDto.DhwFlowRate)
            addToMap(dhwFlowTemp, eMenuItemDto.DhwFlowTemp)
            // Bound to DhwSetTemp4Tech rather than a plain DHW set temperature id.
            addToMap(dhwSetTemp, eMenuItemDto.DhwSetTemp4Tech)
            addToMap(boilerPumpControl, eMenuItemDto.BoilerPumpControl)
            addToMap(flameSensor, eMenuItemDto.FlameSensor)

            addToMap(outsideTemp, eMenuItemDto.OutsideTemp)

            //DHW storage
            if (features.isDhwBoilerPresent == true) {
                // The let block ignores the value itself; a null temperature only prevents the
                // binding.
                data.dhwStorageTemperature?.let {
                    addToMap(dhwStorageTemperature, eMenuItemDto.DhwStorageTemperature)
                }
            }

        } else if (features.isHybridSystem) {

            // Read once and passed to every toEvo2 call; MenuItemDTOHelper.run brings its toEvo2
            // extension into scope, and its result is the id each hybrid property binds to.
            val isEvo2 = features.isEvo2

            //HybridHP
            addToMap(
                hybridHpHeatingRunningHours,
                MenuItemDTOHelper.run { eMenuItemDto.HybridHpHeatingRunningHours.toEvo2(isEvo2) }
            )
            addToMap(
                hybridHpBoilBothOnRunningHours,
                MenuItemDTOHelper.run { eMenuItemDto.HybridHpBoilBothOnRunningHours.toEvo2(isEvo2) }
            )

            //HPCommons
            addToMap(
                hpOnCycles,
                MenuItemDTOHelper.run { eMenuItemDto.HybridHpOnCycles.toEvo2(isEvo2) }
            )
            addToMap(
                hpDefrostHours,
                MenuItemDTOHelper.run { eMenuItemDto.HybridHpDefrostHours.toEvo2(isEvo2) }
            )
            addToMap(
                hpCoolingHours,
                MenuItemDTOHelper.run { eMenuItemDto.HybridHpCoolingRunningHours.toEvo2(isEvo2) }
            )
            addToMap(
                hybridChRunningHours,
                MenuItemDTOHelper.run { eMenuItemDto.HybridChRunningHours.toEvo2(isEvo2) }
            )
            addToMap(
                hybridDhwRunningHours,
                MenuItemDTOHelper.run { eMenuItemDto.HybridDhwRunningHours.toEvo2(isEvo2) }
            )

            addToMap(
                outsideTemp,
                MenuItemDTOHelper.run { eMenuItemDto.HybridOutsideAirTemperature.toEvo2(isEvo2) }
            )

            addToMap(
                chFlowSetpointTemp,
                MenuItemDTOHelper.run { eMenuItemDto.HybridChFlowSetpointTemp.toEvo2(isEvo2) }
            )
            addToMap(
                chFlowTemp,
                MenuItemDTOHelper.run { eMenuItemDto.HybridChFlowTemperature.toEvo2(isEvo2) }
            )
            addToMap(
                chReturnTemp,
                MenuItemDTOHelper.run { eMenuItemDto.HybridChReturnTemperature.toEvo2(isEvo2) }
            )

            //DHW storage
            if (features.isDhwBoilerPresent == true) {
                data.dhwStorageTemperature?.let {
                    addToMap(dhwStorageTemperature, MenuItemDTOHelper.run { eMenuItemDto.HybridDhwStorageTemperature.toEvo2(isEvo2) })
                }
            }

            addToMap(heatingPumpMode, MenuItemDTOHelper.run { eMenuItemDto.HybridSystemHeatingPumpMode.toEvo2(isEvo2) })

            // Unlike its neighbours, this id is not passed through toEvo2, so it is the same
            // whatever isEvo2 is.
            addToMap(flameSensor, eMenuItemDto.HybridSafetyFlameSensor)

            addToMap(hybridEnergyManagerStatus, MenuItemDTOHelper.run { eMenuItemDto.HybridEnergyManagerStatus.toEvo2(isEvo2) })

            addToMap(
                hpActualCompressorFrequency,
                MenuItemDTOHelper.run { eMenuItemDto.HybridHpActualCompressorFrequency.toEvo2(isEvo2) }
            )

        }

        // Not an else branch: it also runs after the hybrid branch when both flags are set.
        if (features.isHpSystem) {

            addToMap(hpRunningHours, eMenuItemDto.HpRunningHours)
            addToMap(hpOnCycles, eMenuItemDto.HpOnCycles)

            addToMap(hpResistorStage1RunningHours, eMenuItemDto.HpResistorStage1RunningHours)
            addToMap(hpResistorStage2RunningHours, eMenuItemDto.HpResistorStage2RunningHours)
            addToMap(hpResistorStage3RunningHours, eMenuItemDto.HpResistorStage3RunningHours)

            addToMap(hpResistorStage1OnCycles, eMenuItemDto.HpResistorStage1OnCycles)

            addToMap(hpDefrostHours, eMenuItemDto.HpDefrostHours)

            addToMap(hpCoolingHours, eMenuItemDto.HpCoolingHours)
            addToMap(hpEmChRunningHours, eMenuItemDto.HpEmChRunningHours)
            addToMap(hpEmDhwRunningHours, eMenuItemDto.HpEmDhwRunningHours)

            // For a plant that is both hybrid and heat pump, these properties already got hybrid
            // ids above; which binding takes effect depends on how addToMap treats a repeated
            // property.
            addToMap(chFlowSetpointTemp, eMenuItemDto.HpChFlowSetTemperature)
            addToMap(chFlowTemp, eMenuItemDto.HpChFlowTemperature)
            addToMap(chReturnTemp, eMenuItemDto.HpChReturnTemperature)

            //DHW storage
            if (features.isDhwBoilerPresent == true) {
                data.dhwStorageTemperature?.let {
                    addToMap(dhwStorageTemperature, eMenuItemDto.HpDhwStorageTemperature)
                }
            }

            addToMap(heatingPumpMode, eMenuItemDto.HpSystemHeatingPumpMode)

            addToMap(outsideTemp, eMenuItemDto.OutsideTemp)
            addToMap(hpActualCompressorFrequency, eMenuItemDto.HpActualCompressorFrequency)

            addToMap(boilerPumpControl, eMenuItemDto.BoilerPumpControl)
        }
    }

    /**
     * Queues the menu-item load unless one with the same tag is still pending, and removes that
     * queued load once cancellationTokenSource completes.
     */
    override fun doEnsureLoaded(appState: AppStateSnapshot) {

        // The same tag marks the queued operation and is what the duplicate check searches for, so
        // both uses must stay equal.
        val loadMenuItemsTag = "LoadAtagBoilerDiagnosticMenuItems"

        // Only DelegateAsyncOperation entries are examined; a match means a load is already
        // queued, and returning prevents stacking a second one.
        val loadMenuItemsInProgress = operationQueue.pendingOperations()
            .filterIsInstance<DelegateAsyncOperation>()
            .any { o -> o.tag == loadMenuItemsTag }

        if (loadMenuItemsInProgress) {
            return
        }

        // Clears isLoading and stores the result in isLoaded; only on success does it set state to
        // Loaded and check the outside temperature, so a failure leaves state unchanged.
        val onCompleted = { result: Boolean ->
            isLoading.value = false
            isLoaded.value = result
            if (result) {
                // all ok
                state.value = AtagDiagnosticsViewModelBase.eState.Loaded

                // hide implausible outside temperature readings
                if (outsideTemp.value < -70 || outsideTemp.value > 70) {
                    // The comparisons are strict: a reading of -80 or 71 is hidden, while exactly
                    // 70 or -70 stays visible. This code only hides, never shows the reading
                    // again.
                    outsideTemp.isVisible.value = false
                }
            }
        }

        // The lambda runs loadMenuItemsTask only when the queue executes the operation, passing
        // onCompleted so the task can report its Boolean result.
        val loadMenuItemsOp = DelegateAsyncOperation(
            appState,
            loadMenuItemsTag,
            { loadMenuItemsTask(appState, onCompleted) },
            false,
            false,
            false,
            false
        )
        // The operation is queued here, after the duplicate check above.
        operationQueue.enqueue(loadMenuItemsOp)

        // The removal compares queued operations with this instance using ==, so only this load is
        // dropped and any others stay in the queue.
        cancellationTokenSource.invokeOnCompletion {
            operationQueue.removeWhere { op -> op == loadMenuItemsOp }
        }
    }

}
