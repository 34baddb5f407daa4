/*
 * Describes a view model that exposes consumption tips as observables. These are the full tip
 * list, one selected tip each for the default, base, advanced and fixed categories, and a list of
 * energy tip texts. refresh is the general entry point, and fetchEnergyTips returns the texts
 * directly.
 */
package com.mimerio.aristonnet.presentation.interfaces

import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.presentation.consumptions.ConsumptionTipsViewModel

interface IConsumptionTipsViewModel {

    /**
     * Name prefixes group the tips into Default, Base, Advanced and Bsb families, while Fixed and
     * None stand alone. Suffixes such as _RoomSensor/_NoRoomSensor and _Probe/_NoProbe mark
     * variants of one tip.
     */
    enum class eTip {
        Default1_TcTd,
        Default1_Tc,
        Default2,
        Default3,
        Default4,
        Default5,
        Default6,
        Default7,

        Default7_RoomSensor,
        Default7_NoRoomSensor,

        Default8,
        Default9,

        Base1,
        Base2,
        Base3,
        Base4,

        Advanced1,
        Advanced2_Probe,
        Advanced2_NoProbe,
        Advanced3,
        Advanced4,
        Advanced5,

        Fixed,

        None,

        Bsb6,
        Bsb1,
        Bsb2,
        Bsb3,
        Bsb4,
        Bsb5
    }

    fun refresh()

    var tips: ObservableProperty<List<ConsumptionTipsViewModel.eTip>>

    var defaultTip: ObservableProperty<ConsumptionTipsViewModel.eTip>
    var baseTip: ObservableProperty<ConsumptionTipsViewModel.eTip>
    var advancedTip: ObservableProperty<ConsumptionTipsViewModel.eTip>
    var fixedTip: ObservableProperty<ConsumptionTipsViewModel.eTip>

    /**
     * This returns the list directly, while energyTips publishes a list of the same type as an
     * observable.
     */
    fun fetchEnergyTips(): List<EnergyTipsText>

    var energyTips: ObservableProperty<List<EnergyTipsText>>
}
