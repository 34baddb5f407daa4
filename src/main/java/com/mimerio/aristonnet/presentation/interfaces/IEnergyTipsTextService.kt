/*
 * Declares one EnergyTipsText property per tip, thirteen in all. They cover topics such as
 * monitoring consumption, night mode, keeping the system clean, external control and planning
 * days.
 */
package com.mimerio.aristonnet.presentation.interfaces

interface IEnergyTipsTextService {

    val monitoringYourConsumption: EnergyTipsText
    val tryNightMode: EnergyTipsText
    val greenFunc: EnergyTipsText
    val findTipsUseful: EnergyTipsText
    val keepSystemClean: EnergyTipsText
    val highTemp: EnergyTipsText
    val ecoFunc: EnergyTipsText
    val iMemoryFunc: EnergyTipsText
    val externalControl: EnergyTipsText
    val racoldNET: EnergyTipsText
    val learnMoreAboutYourConsumption: EnergyTipsText
    val planYourDays: EnergyTipsText
    val smartBath: EnergyTipsText
}
