package com.mimerio.aristonnet.presentation.interfaces

import com.mimerio.aristonnet.data.local.models.Scenario
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eZoneMode
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.presentation.weekly_prog_view_model.Timebar

/**
 * Getters return nullable holders of nullable values. Setters replace the holder object itself
 * rather than writing a value into it.
 */
interface IWeeklyProgViewModel {

    val isLoading: ObservableProperty<Boolean>
    /**
     * Most commands take Any?. Apply and save-as are typed, taking a Scenario? and a String?
     * respectively.
     */
    val reload: IMvvmCommandT<Any>
    val switchToCooling: IMvvmCommandT<Any>
    val switchToHeating: IMvvmCommandT<Any>
    /**
     * The getter may return null, but setCanSwitchTimeProg only accepts a non-null holder.
     */
    val canSwitchTimeProg: ObservableProperty<Boolean>
    val save: IMvvmCommandT<Any>
    val applyScenario: IMvvmCommandT<Scenario>
    val saveAsScenario: IMvvmCommandT<String>
    /**
     * This getter and getTogglePreHeating may both return null, so callers must check for a
     * command before executing it.
     */
    val togglePilot: IMvvmCommandT<Any>
    val togglePreHeating: IMvvmCommandT<Any>
    val isReadOnly: ObservableProperty<Boolean>
    val isCooling: ObservableProperty<Boolean>
    val isDirty: ObservableProperty<Boolean>
    val isDirtyScheduling: ObservableProperty<Boolean>
    val isComfortOrReducedMode: ObservableProperty<Boolean>
    /**
     * The comfort and reduced temperatures and pre-heating use ObservablePropertyEx rather than
     * ObservableProperty, and their setters take the same type.
     */
    val comfortTemp: ObservablePropertyEx<Double>
    val reducedTemp: ObservablePropertyEx<Double>
    val pilotOn: ObservableProperty<Boolean>
    val isPreHeating: ObservablePropertyEx<Boolean>
    val isPilotSupported: ObservableProperty<Boolean>
    val selectedScenario: ObservableProperty<Scenario?>
    val scenarioName: ObservableProperty<String>
    val canSaveScenario: ObservableProperty<Boolean>
    val canChangeTemperatures: ObservableProperty<Boolean>
    val zoneMode: ObservableProperty<eZoneMode>
    val unitOfMeasure: ObservableProperty<eMeasurementSystem>
    /**
     * Each weekday has its own holder, and any day's Timebar may be null.
     */
    val monday: ObservableProperty<Timebar>
    val tuesday: ObservableProperty<Timebar>
    val wednesday: ObservableProperty<Timebar>
    val thursday: ObservableProperty<Timebar>
    val friday: ObservableProperty<Timebar>
    val saturday: ObservableProperty<Timebar>
    val sunday: ObservableProperty<Timebar>
    val showSmartSettingsButton: ObservableProperty<Boolean>

    /**
     * isSlp is declared among the setters but is a getter, paired with setSlp below.
     */
    val isSlp: ObservableProperty<Boolean>

    val showSmartCard: ObservableProperty<Boolean>
}
