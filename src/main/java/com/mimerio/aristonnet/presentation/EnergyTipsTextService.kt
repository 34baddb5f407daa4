/*
 * Builds localized title-and-content pairs for energy tips from Android string resources. Each tip
 * is a computed property, so every read fetches both strings from the context and calls
 * EnergyTipsText.create anew. Nothing is cached, so two reads of the same tip give separate
 * objects whose text follows the context's locale at that moment.
 */
package com.mimerio.aristonnet.presentation

import android.content.Context
import com.mimerio.aristonnet.R
import com.mimerio.aristonnet.presentation.interfaces.EnergyTipsText
import com.mimerio.aristonnet.presentation.interfaces.IEnergyTipsTextService
import org.koin.core.component.KoinComponent

/**
 * Holds only the context; every tip below is derived from it at read time.
 */
class EnergyTipsTextService(private val context: Context) : IEnergyTipsTextService, KoinComponent {

    /**
     * The title resource is always passed first and the content resource second, the order create
     * receives them in for every tip below.
     */
    override val keepSystemClean: EnergyTipsText get() = EnergyTipsText.create(
        context.getString(R.string.keepsystemcleantitle),
        context.getString(R.string.keepsystemcleancontent))

    override val learnMoreAboutYourConsumption: EnergyTipsText get() = EnergyTipsText.create(
        context.getString(R.string.learnmoreaboutyourconsumptiontitle),
        context.getString(R.string.learnmoreaboutyourconsumptioncontent))

    override val monitoringYourConsumption: EnergyTipsText get() = EnergyTipsText.create(
        context.getString(R.string.monitoringyourconsumptiontitle),
        context.getString(R.string.monitoringyourconsumptioncontent))

    override val tryNightMode: EnergyTipsText get() = EnergyTipsText.create(
        context.getString(R.string.trynightmodetitle),
        context.getString(R.string.trynightmodecontent))

    override val planYourDays: EnergyTipsText get() = EnergyTipsText.create(
        context.getString(R.string.planyourdaystitle),
        context.getString(R.string.planyourdayscontent))

    override val findTipsUseful: EnergyTipsText get() = EnergyTipsText.create(
        context.getString(R.string.findtipsusefultitle),
        context.getString(R.string.findtipsusefulcontent))

    /**
     * The two resource ids differ in letter case (racoldNETTitle, racoldnetcontent); renaming one
     * resource means updating this line by its exact name.
     */
    override val racoldNET: EnergyTipsText get() = EnergyTipsText.create(
        context.getString(R.string.racoldNETTitle),
        context.getString(R.string.racoldnetcontent))

    /**
     * Same mixed casing as above: smartBathTitle versus smartbathcontent.
     */
    override val smartBath: EnergyTipsText get() = EnergyTipsText.create(
        context.getString(R.string.smartBathTitle),
        context.getString(R.string.smartbathcontent))

    override val iMemoryFunc: EnergyTipsText get() = EnergyTipsText.create(
        context.getString(R.string.imemoryfunctitle),
        context.getString(R.string.imemoryfunccontent))

    override val greenFunc: EnergyTipsText get() = EnergyTipsText.create(
        context.getString(R.string.greenfunctitle),
        context.getString(R.string.greenfunccontent))

    override val ecoFunc: EnergyTipsText get() = EnergyTipsText.create(
        context.getString(R.string.ecofunctitle),
        context.getString(R.string.ecofunccontent))

    override val highTemp: EnergyTipsText get() = EnergyTipsText.create(
        context.getString(R.string.highTempTitle),
        context.getString(R.string.highTempContent))

    /**
     * Unlike the other tips, neither resource here follows the ...title/...content naming, so a
     * search for that pattern will miss these two strings.
     */
    override val externalControl: EnergyTipsText get() = EnergyTipsText.create(
        context.getString(R.string.externalControl),
        context.getString(R.string.yourPlantIsCompliantWithExternalControl))
}
