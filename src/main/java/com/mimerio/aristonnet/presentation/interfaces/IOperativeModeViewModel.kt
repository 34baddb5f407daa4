/*
 * Declares the contract for an operating-mode screen: holders for the on state, holiday state and
 * selected mode with its options, plus setters that write them back. setMode accepts an optional
 * IConfirmMessage, and _refresh accepts a Plant and PlantData that may each be null, alongside a
 * no-argument refresh().
 */
package com.mimerio.aristonnet.presentation.interfaces

import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.PlantData
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.interfaces.IConfirmMessage
import com.mimerio.aristonnet.presentation.OperativeModeViewModel
import kotlinx.datetime.LocalDateTime

interface IOperativeModeViewModel {
    var isOn: ObservableProperty<Boolean>

    var isHolidayVisible: ObservableProperty<Boolean>
    var isHoliday: ObservableProperty<Boolean>
    var holidayUntil: ObservableProperty<LocalDateTime?>
    var holidayUntilAsText: ObservableProperty<String>

    var mode: ObservableProperty<OperativeModeViewModel.eOperMode>
    var modeOptions: ObservableProperty<List<OperativeModeViewModel.eOperMode>>
    fun setHoliday(value: LocalDateTime)

    fun setMode(value: OperativeModeViewModel.eOperMode, confirmMessage: IConfirmMessage?)

    fun plantLocalTime(): LocalDateTime?
    fun refresh()
    fun handleDbEventSuppressorSurvived()
    /**
     * The result may be null and so may its elements, so callers must check both levels.
     */
    fun allowedOperativeModes(): Iterable<OperativeModeViewModel.eOperMode?>?
    fun _refresh(plant: Plant?, plantData: PlantData?)
}
