package com.mimerio.aristonnet.presentation

import android.content.Context
import com.mimerio.aristonnet.R
import com.mimerio.aristonnet.presentation.interfaces.EnergyTipsText
import com.mimerio.aristonnet.presentation.interfaces.IEnergyTipsTextService
import org.koin.core.component.KoinComponent

/**
 * Each method pairs two string resources, title first and content second, and reads them from the
 * context on every call, so nothing is cached.
 */
class EnergyTipsTextService(private val context: Context) : IEnergyTipsTextService, KoinComponent {

    /**
     * EnergyTipsText.create takes the title as its first argument and the content as its second;
     * swapping the resource IDs swaps what is shown.
     */
    override fun getKeepSystemClean(): EnergyTipsText  = EnergyTipsText.create(
        context.getString(R.string.keepsystemcleantitle),
        context.getString(R.string.keepsystemcleancontent))

    override fun getLearnMoreAboutYourConsumption(): EnergyTipsText  = EnergyTipsText.create(
        context.getString(R.string.learnmoreaboutyourconsumptiontitle),
        context.getString(R.string.learnmoreaboutyourconsumptioncontent))

    override fun getMonitoringYourConsumption(): EnergyTipsText  = EnergyTipsText.create(
        context.getString(R.string.monitoringyourconsumptiontitle),
        context.getString(R.string.monitoringyourconsumptioncontent))

    override fun getTryNightMode(): EnergyTipsText  = EnergyTipsText.create(
        context.getString(R.string.trynightmodetitle),
        context.getString(R.string.trynightmodecontent))

    override fun getPlanYourDays(): EnergyTipsText  = EnergyTipsText.create(
        context.getString(R.string.planyourdaystitle),
        context.getString(R.string.planyourdayscontent))

    override fun getFindTipsUseful(): EnergyTipsText  = EnergyTipsText.create(
        context.getString(R.string.findtipsusefultitle),
        context.getString(R.string.findtipsusefulcontent))

    override fun getRacoldNET(): EnergyTipsText  = EnergyTipsText.create(
        context.getString(R.string.racoldNETTitle),
        context.getString(R.string.racoldnetcontent))

    override fun getSmartBath(): EnergyTipsText  = EnergyTipsText.create(
        context.getString(R.string.smartBathTitle),
        context.getString(R.string.smartbathcontent))

    override fun getIMemoryFunc(): EnergyTipsText  = EnergyTipsText.create(
        context.getString(R.string.imemoryfunctitle),
        context.getString(R.string.imemoryfunccontent))

    override fun getGreenFunc(): EnergyTipsText  = EnergyTipsText.create(
        context.getString(R.string.greenfunctitle),
        context.getString(R.string.greenfunccontent))

    override fun getEcoFunc(): EnergyTipsText = EnergyTipsText.create(
        context.getString(R.string.ecofunctitle),
        context.getString(R.string.ecofunccontent))

    override fun getHighTemp(): EnergyTipsText  = EnergyTipsText.create(
        context.getString(R.string.highTempTitle),
        context.getString(R.string.highTempContent))

    /**
     * Unlike the other tips, the title here is a plain label and the content is a compliance
     * message rather than a matching title and content pair.
     */
    override fun getExternalControl(): EnergyTipsText  = EnergyTipsText.create(
        context.getString(R.string.externalControl),
        context.getString(R.string.yourPlantIsCompliantWithExternalControl))
}
