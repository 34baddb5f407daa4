/*
 * Holds default observable state for a slider screen: comfort, reduced and manual values, each
 * paired with a range, plus loading and dirty flags, a DHW mode and save, cancel and reload
 * commands. Every value property is open so a subclass can replace it, and the empty reload()
 * leaves these defaults in place.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.eDhwMode
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.presentation.interfaces.ILoadableViewModel

open class SliderAdapterModelBase : VwModelBase(), ILoadableViewModel {

    override val isLoading = ObservableProperty(true, operation = { true })

    open val comfort = ObservablePropertyEx(0.0, action = { 0.0 })
    /**
     * Starts as 0..1 while its operation yields 0..0, as do reducedRange and manualRange.
     */
    open val comfortRange = ObservableProperty(Range(0.0, 1.0), operation = { Range(0.0, 0.0) })

    open val reduced = ObservablePropertyEx(0.0, action = { 0.0 })
    open val reducedRange = ObservableProperty(Range(0.0, 1.0), operation = { Range(0.0, 0.0) })

    open val manual = ObservablePropertyEx(0.0, action = { 0.0 })
    open val manualRange = ObservableProperty(Range(0.0, 1.0), operation = { Range(0.0, 0.0) })

    open val isAnyTemperatureDirty = ObservableProperty(true, operation = { true })
    open val hasZeroColdWaterProg = ObservableProperty(true, operation = { true })

    /**
     * Stores the eDhwMode ordinal as an Int, starting at Invalid's ordinal.
     */
    open val dhwMode = ObservablePropertyEx<Int>(eDhwMode.Invalid.ordinal)


    override suspend fun reload() {
    }

    /**
     * All three commands are lateinit, so reading one before it is assigned throws
     * UninitializedPropertyAccessException; this reload command is separate from the reload()
     * function.
     */
    lateinit var save: IMvvmCommand
    lateinit var cancel: IMvvmCommand
    lateinit var reload: IMvvmCommand
}
