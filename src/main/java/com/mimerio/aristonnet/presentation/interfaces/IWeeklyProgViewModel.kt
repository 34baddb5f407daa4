package com.mimerio.aristonnet.presentation.interfaces

import com.mimerio.aristonnet.data.local.models.Scenario
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eZoneMode
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.presentation.weekly_prog_view_model.Timebar

/**
 * Getters return the holders; only selectedScenario holds a nullable value. Setters replace the
 * holder object itself rather than writing a value into it.
 */
interface IWeeklyProgViewModel {

    var isLoading: ObservableProperty<Boolean>
    /**
     * Most commands take Any. Apply and save-as are typed, taking a Scenario and a String
     * respectively.
     */
    val reload: IMvvmCommandT<Any>
    val switchToCooling: IMvvmCommandT<Any>
    val switchToHeating: IMvvmCommandT<Any>
    var canSwitchTimeProg: ObservableProperty<Boolean>
    val save: IMvvmCommandT<Any>
    val applyScenario: IMvvmCommandT<Scenario>
    val saveAsScenario: IMvvmCommandT<String>
    val togglePilot: IMvvmCommandT<Any>
    val togglePreHeating: IMvvmCommandT<Any>
    var isReadOnly: ObservableProperty<Boolean>
    var isCooling: ObservableProperty<Boolean>
    var isDirty: ObservableProperty<Boolean>
    var isDirtyScheduling: ObservableProperty<Boolean>
    var isComfortOrReducedMode: ObservableProperty<Boolean>
    /**
     * The comfort and reduced temperatures and pre-heating use ObservablePropertyEx rather than
     * ObservableProperty, and their setters take the same type.
     */
    var comfortTemp: ObservablePropertyEx<Double>
    var reducedTemp: ObservablePropertyEx<Double>
    var pilotOn: ObservableProperty<Boolean>
    var isPreHeating: ObservablePropertyEx<Boolean>
    var isPilotSupported: ObservableProperty<Boolean>
    var selectedScenario: ObservableProperty<Scenario?>
    var scenarioName: ObservableProperty<String>
    var canSaveScenario: ObservableProperty<Boolean>
    var canChangeTemperatures: ObservableProperty<Boolean>
    var zoneMode: ObservableProperty<eZoneMode>
    var unitOfMeasure: ObservableProperty<eMeasurementSystem>
    /**
     * Each weekday has its own holder.
     */
    var monday: ObservableProperty<Timebar>
    var tuesday: ObservableProperty<Timebar>
    var wednesday: ObservableProperty<Timebar>
    var thursday: ObservableProperty<Timebar>
    var friday: ObservableProperty<Timebar>
    var saturday: ObservableProperty<Timebar>
    var sunday: ObservableProperty<Timebar>
    var showSmartSettingsButton: ObservableProperty<Boolean>

    /**
     * isSlp keeps its name as getter; its setter is setSlp.
     */
    var isSlp: ObservableProperty<Boolean>

    var showSmartCard: ObservableProperty<Boolean>
}
