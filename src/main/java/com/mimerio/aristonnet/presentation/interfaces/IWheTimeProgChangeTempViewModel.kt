/*
 * Describes a view model for editing comfort and reduced temperatures as observable properties. It
 * offers a shower-count view of the same values through the two conversion functions, and adds a
 * save command and a refresh call. Views bind to the properties, and the implementation defines
 * the ranges and units.
 */
package com.mimerio.aristonnet.presentation.interfaces

import com.mimerio.aristonnet.data.local.models.NumericVariable
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx

interface IWheTimeProgChangeTempViewModel {
    var comfort: ObservablePropertyEx<Double>
    var maxShower: ObservableProperty<Int>
    var onlyShowers: Boolean
    var reduced: ObservablePropertyEx<Double>
    var save: IMvvmCommand
    fun getShowerFromTemperature(temperature: Double): Int
    fun getTemperatureFromShower(shower: Int): Double
    var temperatureRange: NumericVariable
    var unitOfMeasure: ObservableProperty<eMeasurementSystem>
    var isSlpOrVelis: ObservableProperty<Boolean>
    fun refresh()
}
