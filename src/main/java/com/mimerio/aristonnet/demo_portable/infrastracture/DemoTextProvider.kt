/*
 * Supplies localized display strings for demo plants from Android string resources read through
 * the given Context. Plant names come from classifying the gateway id with DemoPlant, and zone
 * names form a fixed ordered list. The option methods turn a raw integer into an enum constant by
 * matching its ordinal, then map that constant to a label. Those integers are therefore tied to
 * enum declaration order: reordering eDhwModeDto, eHybridTankChargeModeDto, eHybridMode or
 * eHybridSetting changes which label each number yields. Unmatched numbers throw in the DHW,
 * tank-charge and hybrid-mode methods but give an empty string for hybrid settings.
 */
package com.mimerio.aristonnet.demo_portable.infrastracture

import android.content.Context
import com.mimerio.aristonnet.R
import com.mimerio.aristonnet.data.local.models.eHybridMode
import com.mimerio.aristonnet.data.local.models.eHybridSetting
import com.mimerio.aristonnet.data.remote.dto.eDhwModeDto
import com.mimerio.aristonnet.data.remote.dto.eHybridTankChargeModeDto
import com.mimerio.aristonnet.demo_portable.DemoPlant
import com.mimerio.aristonnet.demo_portable.infrastracture.interfaces.IDemoTextProvider
import com.mimerio.aristonnet.helpers.formatMe

class DemoTextProvider(
    private val context: Context,
) : IDemoTextProvider {

    /**
     * The checks run in order Galevo, heat pump, hybrid, and the first match wins, so an id
     * matching several gets the earlier label; an id matching none yields null.
     */
    override fun plantName(
        gatewayId: String,
    ): String? = when {
        DemoPlant.isGalevo(gatewayId) -> context.getString(R.string.Boiler)
        DemoPlant.isHeatingPump(gatewayId) -> context.getString(R.string.HP)
        DemoPlant.isHybrid(gatewayId) -> context.getString(R.string.Hybrid)
        else -> null
    }

    /**
     * Builds a new list on each call in a fixed order: three general areas, four bedrooms, four
     * nurseries, then nine rooms and floors, 20 entries in all.
     */
    override fun zoneNames(): List<String> {
        val bedRoom = context.getString(R.string.bedroom)
        val nursery = context.getString(R.string.nursery)

        return mutableListOf(
            context.getString(R.string.home),
            context.getString(R.string.livingArea),
            context.getString(R.string.sleepingArea),
        ).apply {
            // The first bedroom entry is formatted with an empty argument and the next three with
            // 2, 3 and 4; the nursery entries below follow the same pattern.
            add(bedRoom.formatMe(""))
            add(bedRoom.formatMe(2))
            add(bedRoom.formatMe(3))
            add(bedRoom.formatMe(4))

            add(nursery.formatMe(""))
            add(nursery.formatMe(2))
            add(nursery.formatMe(3))
            add(nursery.formatMe(4))

            add(context.getString(R.string.upstairs))
            add(context.getString(R.string.downstairs))
            add(context.getString(R.string.cellar))
            add(context.getString(R.string.attic))
            add(context.getString(R.string.entrance))
            add(context.getString(R.string.kitchen))
            add(context.getString(R.string.lounge))
            add(context.getString(R.string.studio))
            add(context.getString(R.string.hallway))
        }
    }

    override fun textForDhwModeOption(value: Int): String {
        // A value of 0 selects the first declared constant. A negative or too-large value finds
        // nothing, so mode is null, falls to the else branch and throws "Unexpected value: null".
        return when (val mode = eDhwModeDto.values().firstOrNull { it.ordinal == value }) {
            eDhwModeDto.Disabled -> context.getString(R.string.dhwModeDisabled)
            eDhwModeDto.TimeBased -> context.getString(R.string.dhwModeTimeBased)
            eDhwModeDto.AlwaysActive -> context.getString(R.string.dhwModeAlwaysActive)
            // The label comes from the constant's own name rather than a resource, so "HcHp"
            // becomes the untranslated "HCHP".
            eDhwModeDto.HcHp -> mode.name.uppercase()
            // A hard-coded, untranslated label in the same style as the HCHP entry above.
            eDhwModeDto.HcHp40 -> "HCHP 40"
            eDhwModeDto.Green -> context.getString(R.string.dhwModeGreen)
            else -> throw IllegalArgumentException("Unexpected value: $mode")
        }
    }

    /**
     * Uses the same ordinal lookup with three handled constants; any other value, whether out of
     * range or an unlisted constant, throws.
     */
    override fun textForHybridTankChargeMode(value: Int): String {
        return when (val mode = eHybridTankChargeModeDto.values().firstOrNull { it.ordinal == value }) {
            eHybridTankChargeModeDto.Standard -> context.getString(R.string.tankChargeModeStandard)
            eHybridTankChargeModeDto.OnlyHp -> context.getString(R.string.tankChargeModeOnlyHp)
            eHybridTankChargeModeDto.Fast -> context.getString(R.string.tankChargeModeFast)
            else -> throw IllegalArgumentException("Unexpected value: $mode")
        }
    }

    override fun textForHybridModeOption(value: Int): String {
        return when (val mode = eHybridMode.values().firstOrNull { it.ordinal == value }) {
            eHybridMode.Auto -> context.getString(R.string.hybridModeAuto)
            eHybridMode.OnlyBoiler -> context.getString(R.string.hybridModeOnlyBoiler)
            eHybridMode.OnlyHp -> context.getString(R.string.hybridModeOnlyHp)
            else -> throw IllegalArgumentException("Unexpected mode: $mode")
        }
    }

    /**
     * Unlike the other option methods, an unmatched value returns an empty string instead of
     * throwing, so the caller gets a blank label.
     */
    override fun textForHybridSettingsOption(value: Int): String {
        return when (eHybridSetting.values().firstOrNull { it.ordinal == value }) {
            eHybridSetting.MaxSaving -> context.getString(R.string.hybridLogicEconomy)
            eHybridSetting.MaxEcology -> context.getString(R.string.hybridLogicEcology)
            else -> ""
        }
    }

    /**
     * This method and the three below take no input and return fixed demo product names from
     * resources.
     */
    override fun textForElectricStorage(): String {
        return context.getString(R.string.wheNameDemo)
    }

    override fun textForNuosDemo(): String {
        return context.getString(R.string.demoNuosName)
    }

    override fun textForSuperEfficient(): String {
        return context.getString(R.string.superEfficientDemo)
    }

    override fun textForElectricStorageWithAutoPowerOff(): String {
        return context.getString(R.string.racoldDemoElectricStorage)
    }
}
