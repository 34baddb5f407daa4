/*
 * Describes the bindable state and commands of a screen that edits comfort and reduced
 * temperatures. It exposes observable values, their allowed and attempted ranges, manual and wide
 * ranges, a step size, two dirty flags and the unit of measure. Reload, save and cancel act on
 * that state. Helper functions turn an edited value into a NumericVariable that can update the
 * controller. refresh and startListeningDbEvents are the other entry points.
 */
package com.mimerio.aristonnet.presentation.interfaces

import com.mimerio.aristonnet.data.local.models.NumericVariable
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.helpers.Range

interface IBsbTimeProgChangeTempViewModel {
    // binding

    var comfort: ObservablePropertyEx<Double>
    var reduced: ObservablePropertyEx<Double>
    var comfortRange: ObservableProperty<Range<Double>>
    var reducedRange: ObservableProperty<Range<Double>>
    var comfortRangeAttempted: ObservableProperty<Range<Double>>
    var reducedRangeAttempted: ObservableProperty<Range<Double>>
    var manualRange: ObservableProperty<Range<Double>>
    var wideRange: ObservableProperty<Range<Double>>
    var step: ObservableProperty<Double>
    var isDirty: ObservableProperty<Boolean>
    /**
     * Scheduling changes have their own dirty flag, kept apart from isDirty.
     */
    var isDirtyScheduling: ObservableProperty<Boolean>
    var unitOfMeasure: ObservableProperty<eMeasurementSystem>

    var reload: IMvvmCommandT<Any>
    var save: IMvvmCommandT<Any>
    var cancel: IMvvmCommandT<Any>

    // helper functions

    /** Given the new value, returns a NumericVariable object that can be used to update the controller
     **/

    fun getComfortNumericVariable(newValue: Double): NumericVariable
    fun getReducedNumericVariable(newValue: Double): NumericVariable
    /**
     * Unlike the comfort and reduced helpers, the manual one accepts a null value.
     */
    fun getManualNumericVariable(newValue: Double?): NumericVariable

    // other functions

    fun startListeningDbEvents()
    fun refresh()
}
