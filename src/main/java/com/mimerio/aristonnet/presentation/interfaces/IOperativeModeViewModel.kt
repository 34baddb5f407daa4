package com.mimerio.aristonnet.presentation.interfaces

import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.PlantData
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.interfaces.IConfirmMessage
import com.mimerio.aristonnet.presentation.OperativeModeViewModel
import kotlinx.datetime.LocalDateTime

/**
 * Every property here is nullable, including the on flag and the mode options, so readers must
 * handle null at each level.
 */
interface IOperativeModeViewModel {
    fun isOn(): ObservableProperty<Boolean?>

    fun isHolidayVisible(): ObservableProperty<Boolean?>
    fun isHoliday(): ObservableProperty<Boolean?>
    fun getHolidayUntil(): ObservableProperty<LocalDateTime?>
    fun getHolidayUntilAsText(): ObservableProperty<String?>

    fun getMode(): ObservableProperty<OperativeModeViewModel.eOperMode?>
    fun getModeOptions(): ObservableProperty<List<OperativeModeViewModel.eOperMode?>?>

    fun setOn(buff: ObservableProperty<Boolean?>)

    fun setHolidayVisible(buff: ObservableProperty<Boolean?>)
    fun setHoliday(buff: ObservableProperty<Boolean?>)
    fun setHolidayUntil(buff: ObservableProperty<LocalDateTime?>)
    fun setHolidayUntilAsText(buff: ObservableProperty<String?>)
    /**
     * This overload takes a plain value and accepts null, while the overload above replaces the
     * property holder.
     */
    fun setHoliday(value: LocalDateTime?)

    fun setMode(buff: ObservableProperty<OperativeModeViewModel.eOperMode?>)
    fun setModeOptions(buff: ObservableProperty<List<OperativeModeViewModel.eOperMode?>?>)
    /**
     * confirmMessage is nullable, so a mode change can be requested without any confirmation
     * object.
     */
    fun setMode(value: OperativeModeViewModel.eOperMode?, confirmMessage: IConfirmMessage?)

    /**
     * The plant's local time may be null, unlike localTime in the WHE view model.
     */
    fun plantLocalTime(): LocalDateTime?
    fun refresh()
    fun handleDbEventSuppressorSurvived()
    /**
     * Both the Iterable and each mode in it may be null.
     */
    fun allowedOperativeModes(): Iterable<OperativeModeViewModel.eOperMode?>?
    fun _refresh(plant: Plant, plantData: PlantData?)
}
