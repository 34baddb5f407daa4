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

    fun isLoading(): ObservableProperty<Boolean?>
    /**
     * Most commands take Any?. Apply and save-as are typed, taking a Scenario? and a String?
     * respectively.
     */
    fun getReload(): IMvvmCommandT<Any?>
    fun getSwitchToCooling(): IMvvmCommandT<Any?>
    fun getSwitchToHeating(): IMvvmCommandT<Any?>
    /**
     * The getter may return null, but setCanSwitchTimeProg only accepts a non-null holder.
     */
    fun getCanSwitchTimeProg(): ObservableProperty<Boolean?>?
    fun getSave(): IMvvmCommandT<Any?>
    fun getApplyScenario(): IMvvmCommandT<Scenario?>
    fun getSaveAsScenario(): IMvvmCommandT<String?>
    /**
     * This getter and getTogglePreHeating may both return null, so callers must check for a
     * command before executing it.
     */
    fun getTogglePilot(): IMvvmCommandT<Any?>?
    fun getTogglePreHeating(): IMvvmCommandT<Any?>?
    fun isReadOnly(): ObservableProperty<Boolean?>
    fun isCooling(): ObservableProperty<Boolean?>
    fun isDirty(): ObservableProperty<Boolean?>
    fun isDirtyScheduling(): ObservableProperty<Boolean?>
    fun isComfortOrReducedMode(): ObservableProperty<Boolean?>
    /**
     * The comfort and reduced temperatures and pre-heating use ObservablePropertyEx rather than
     * ObservableProperty, and their setters take the same type.
     */
    fun getComfortTemp(): ObservablePropertyEx<Double?>
    fun getReducedTemp(): ObservablePropertyEx<Double?>
    fun getPilotOn(): ObservableProperty<Boolean?>
    fun isPreHeating(): ObservablePropertyEx<Boolean?>
    fun isPilotSupported(): ObservableProperty<Boolean?>
    fun getSelectedScenario(): ObservableProperty<Scenario?>
    fun getScenarioName(): ObservableProperty<String?>
    fun getCanSaveScenario(): ObservableProperty<Boolean?>
    fun getCanChangeTemperatures(): ObservableProperty<Boolean?>
    fun getZoneMode(): ObservableProperty<eZoneMode?>
    fun getUnitOfMeasure(): ObservableProperty<eMeasurementSystem?>
    /**
     * Each weekday has its own holder, and any day's Timebar may be null.
     */
    fun getMonday(): ObservableProperty<Timebar?>
    fun getTuesday(): ObservableProperty<Timebar?>
    fun getWednesday(): ObservableProperty<Timebar?>
    fun getThursday(): ObservableProperty<Timebar?>
    fun getFriday(): ObservableProperty<Timebar?>
    fun getSaturday(): ObservableProperty<Timebar?>
    fun getSunday(): ObservableProperty<Timebar?>
    fun getShowSmartSettingsButton(): ObservableProperty<Boolean?>

    fun setLoading(buff: ObservableProperty<Boolean?>)
    /**
     * isSlp is declared among the setters but is a getter, paired with setSlp below.
     */
    fun isSlp(): ObservableProperty<Boolean?>
    fun setSlp(buff: ObservableProperty<Boolean?>)
    fun setCanSwitchTimeProg(buff: ObservableProperty<Boolean?>)
    fun setReadOnly(buff: ObservableProperty<Boolean?>)
    fun setCooling(buff: ObservableProperty<Boolean?>)
    fun setDirty(buff: ObservableProperty<Boolean?>)
    fun setDirtyScheduling(buff: ObservableProperty<Boolean?>)
    fun setComfortOrReducedMode(buff: ObservableProperty<Boolean?>)
    fun setComfortTemp(buff: ObservablePropertyEx<Double?>)
    fun setReducedTemp(buff: ObservablePropertyEx<Double?>)
    fun setPilotOn(buff: ObservableProperty<Boolean?>)
    fun setPreHeating(buff: ObservablePropertyEx<Boolean?>)
    fun setPilotSupported(buff: ObservableProperty<Boolean?>)
    fun setSelectedScenario(buff: ObservableProperty<Scenario?>)
    fun setScenarioName(buff: ObservableProperty<String?>)
    fun setCanSaveScenario(buff: ObservableProperty<Boolean?>)
    fun setCanChangeTemperatures(buff: ObservableProperty<Boolean?>)
    fun setZoneMode(buff: ObservableProperty<eZoneMode?>)
    fun setUnitOfMeasure(buff: ObservableProperty<eMeasurementSystem?>)
    fun setMonday(buff: ObservableProperty<Timebar?>)
    fun setTuesday(buff: ObservableProperty<Timebar?>)
    fun setWednesday(buff: ObservableProperty<Timebar?>)
    fun setThursday(buff: ObservableProperty<Timebar?>)
    fun setFriday(buff: ObservableProperty<Timebar?>)
    fun setSaturday(buff: ObservableProperty<Timebar?>)
    fun setSunday(buff: ObservableProperty<Timebar?>)
    fun setShowSmartSettingsButton(buff: ObservableProperty<Boolean?>)

    fun getShowSmartCard(): ObservableProperty<Boolean?>
    fun setShowSmartCard(buff: ObservableProperty<Boolean?>)
}
