/*
 * Builds ready-made plant configurations that implement IDemoPlant, each from a fresh instance
 * with the defaults declared at the bottom of the class and a chosen set of fields overwritten.
 * Any field a factory does not set keeps its default, so presets differ both in what they assign
 * and in what they leave alone. The isGalevo, isHeatingPump, isHybrid and isBuffer checks compare
 * an id with the gatewayId of a newly built preset. buffer and hpCascade are typed as IDemoPlant,
 * the other factories as DemoPlant.
 */
package com.mimerio.aristonnet.demo_portable

import com.mimerio.aristonnet.core_portable.interfaces.IDemoPlant
import com.mimerio.aristonnet.data.local.models.Location
import com.mimerio.aristonnet.data.local.models.OptionVariable
import com.mimerio.aristonnet.data.local.models.eCurrency
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.data.remote.dto.eGwSystemTypeDto

class DemoPlant : IDemoPlant {
    companion object {
        fun evo(): DemoPlant {
            val plant = DemoPlant()

            plant.gatewayId = "GALEVO"
            plant.gatewaySerial = "SN123"
            plant.gwSystemType = eGwSystemTypeDto.Galevo

            plant.dhwDisabled = false
            // Winter is the first argument, paired with an explicit list of three modes, while
            // most other presets allow every ePlantMode entry except CoolingOnly.
            plant.plantMode = OptionVariable(
                ePlantMode.Winter,
                listOf(ePlantMode.Off, ePlantMode.Summer, ePlantMode.Winter)
            )
            plant.isHyBrid = false
            plant.isHp = false
            plant.hasSolar = true

            plant.zoneNumbers = listOf(1, 2, 3)

            // Only this preset gets numeric energy costs; buffer and hpCascade set both to null,
            // and the rest keep the null default.
            plant.gasCost = 0.28;
            plant.electricityCost = 0.08;

            plant.hasVmc = true
            plant.isVmcR2 = false

            plant.timeProgIsTempRangeMode = true
            plant.isPilotSupported = true
            plant.isPreHeatingSupported = true

            return plant
        }

        /**
         * Unlike evo, hasVmc, isVmcR2 and hasBoiler are not assigned here, so they stay false.
         */
        fun heatingPump(): DemoPlant {
            val plant = DemoPlant()

            plant.gatewayId = "HEATING_PUMP"
            plant.gatewaySerial = "SN345"
            plant.gwSystemType = eGwSystemTypeDto.Galevo

            plant.dhwDisabled = false
            // The filter keeps the remaining entries in enum declaration order, so the allowed
            // list follows the ePlantMode declaration rather than a hand-written order.
            plant.plantMode = OptionVariable(
                ePlantMode.Winter,
                ePlantMode.entries.filter { it != ePlantMode.CoolingOnly })

            plant.isHyBrid = false
            plant.isHp = true

            plant.hasSolar = false

            plant.zoneNumbers = listOf(1, 2, 3)

            plant.timeProgIsTempRangeMode = true
            plant.isPilotSupported = false
            plant.isPreHeatingSupported = false
            return plant
        }

        fun hybrid(): DemoPlant {
            val plant = DemoPlant()

            plant.gatewayId = "HYBRID"
            plant.gatewaySerial = "SN567"
            plant.gwSystemType = eGwSystemTypeDto.Galevo

            plant.dhwDisabled = false
            plant.plantMode = OptionVariable(
                ePlantMode.Winter,
                ePlantMode.entries.filter { it != ePlantMode.CoolingOnly })
            plant.isHyBrid = true
            plant.isHp = false

            plant.hasSolar = true

            plant.zoneNumbers = listOf(1, 2, 3)

            // hybrid is the only preset that sets hasBoiler to true; every other preset leaves it
            // false.
            plant.hasBoiler = true

            plant.timeProgIsTempRangeMode = true
            plant.isPilotSupported = true
            plant.isPreHeatingSupported = false
            return plant
        }

        /**
         * timeProgIsTempRangeMode is not assigned, so unlike evo, heatingPump and hybrid it stays
         * false here; galileo leaves it false too.
         */
        fun heatingPumpNoDhw(): DemoPlant {
            val plant = DemoPlant()

            plant.gatewayId = "HEATING_PUMP_NO_DHW"
            plant.gatewaySerial = "SN456"
            plant.gwSystemType = eGwSystemTypeDto.Galevo

            plant.dhwDisabled = true
            plant.plantMode = OptionVariable(
                ePlantMode.Winter,
                ePlantMode.entries.filter { it != ePlantMode.CoolingOnly })

            plant.isHyBrid = false
            plant.isHp = true

            plant.hasSolar = true

            // This preset and galileo use zones 4 to 6; evo, heatingPump and hybrid use 1 to 3,
            // and buffer and hpCascade use 1 and 2.
            plant.zoneNumbers = listOf(4, 5, 6)
            plant.isPilotSupported = false
            plant.isPreHeatingSupported = false
            return plant
        }

        /**
         * The only preset whose gwSystemType is Galileo1; every other factory uses Galevo.
         */
        fun galileo(): DemoPlant {
            val plant = DemoPlant()

            plant.gatewayId = "GALILEO"
            plant.gatewaySerial = "SN234"
            plant.gwSystemType = eGwSystemTypeDto.Galileo1

            plant.dhwDisabled = false
            plant.plantMode = OptionVariable(
                ePlantMode.Winter,
                listOf(ePlantMode.Winter, ePlantMode.Summer, ePlantMode.Off)
            )

            plant.isHyBrid = false
            plant.isHp = false

            plant.hasSolar = true

            plant.zoneNumbers = listOf(4, 5, 6)

            plant.hasVmc = true
            plant.isPilotSupported = false
            plant.isPreHeatingSupported = false
            return plant
        }

        /**
         * Callers only see IDemoPlant members, so currency, which has no override modifier, cannot
         * be read through this return type.
         */
        fun buffer() : IDemoPlant {
            val plant = DemoPlant()

            plant.gatewayId = "BUFFER"
            plant.gatewaySerial = "SN567"
            plant.gwSystemType = eGwSystemTypeDto.Galevo

            plant.dhwDisabled = false
            plant.plantMode = OptionVariable(
                ePlantMode.Winter,
                ePlantMode.entries.filter { it != ePlantMode.CoolingOnly })

            plant.isHyBrid = false
            plant.isHp = false

            plant.hasSolar = false

            plant.location = null
            plant.zoneNumbers = listOf(1, 2)

            plant.hasVmc = false
            plant.isVmcR2 = false

            plant.currency =  eCurrency.Euro
            plant.gasCost = null
            plant.electricityCost = null
            plant.hasBoiler = false
            plant.timeProgIsTempRangeMode = true
            plant.hasSlp = false

            // isHpCascade is true while isHp stays false, so code that checks isHp alone does not
            // treat this preset as a heat pump.
            plant.isHpCascade = true
            plant.hasEm20 = false
            plant.hasBuffer = true
            // buffer and hpCascade assign identical values except gatewayId, gatewaySerial, this
            // config value and isPilotSupported.
            plant.hpCascadeConfig = 0x02

            plant.isPilotSupported = true
            plant.isPreHeatingSupported = false

            return plant
        }

        fun hpCascade() : IDemoPlant {
            val plant = DemoPlant()

            plant.gatewayId = "HPCASCADE"
            plant.gatewaySerial = "SN5678"
            plant.gwSystemType = eGwSystemTypeDto.Galevo

            plant.dhwDisabled = false
            plant.plantMode = OptionVariable(
                ePlantMode.Winter,
                ePlantMode.entries.filter { it != ePlantMode.CoolingOnly })

            plant.isHyBrid = false
            plant.isHp = false

            plant.hasSolar = false

            plant.location = null
            plant.zoneNumbers = listOf(1, 2)

            plant.hasVmc = false
            plant.isVmcR2 = false

            plant.currency = eCurrency.Euro
            plant.gasCost = null
            plant.electricityCost = null
            plant.hasBoiler = false
            plant.timeProgIsTempRangeMode = true
            plant.hasSlp = false

            plant.isHpCascade = true
            plant.hasEm20 = false
            plant.hasBuffer = true
            plant.hpCascadeConfig = 0x05

            plant.isPilotSupported = false
            plant.isPreHeatingSupported = false

            return plant
        }


        /**
         * Each check builds a whole new preset just to read its id, and uses exact, case-sensitive
         * equality: isGalevo("GALEVO") is true, isGalevo("galevo") is false.
         */
        fun isGalevo(gatewayId: String) = (evo().gatewayId == gatewayId)
        fun isHeatingPump(gatewayId: String) = (heatingPump().gatewayId == gatewayId)
        fun isHybrid(gatewayId: String) = (hybrid().gatewayId == gatewayId)
        fun isBuffer(gatewayId: String) = (buffer().gatewayId == gatewayId)
    }

    override var  dhwDisabled: Boolean = false
    /**
     * Has no override modifier, so it is a DemoPlant-only field and not part of IDemoPlant.
     */
    var currency = eCurrency.Euro

    override var  gatewayId: String = ""

    override var  gatewaySerial: String = ""

    /**
     * Bsb is only a fallback; every factory replaces it.
     */
    override var  gwSystemType: eGwSystemTypeDto = eGwSystemTypeDto.Bsb

    /**
     * Every factory assigns its own OptionVariable, so the empty default is only seen on a plain
     * DemoPlant().
     */
    override var plantMode = OptionVariable<ePlantMode>()
    override var isHyBrid: Boolean = false

    override var isHp: Boolean = false

    override var hasSolar: Boolean = false

    /**
     * No preset gives a location; buffer and hpCascade set null explicitly, and the others keep
     * this default.
     */
    override var location: Location? = null

    override var zoneNumbers: List<Int> = listOf()

    /*
     * Power details
     */
    override var gasCost: Double? = null

    override var electricityCost: Double? = null

    override var hasVmc: Boolean = false

    override var isVmcR2: Boolean = false
    override var hasBoiler: Boolean = false

    override var timeProgIsTempRangeMode: Boolean = false

    override var hasSlp: Boolean = false

    override var isHpCascade: Boolean = false

    override var hasEm20: Boolean = false

    /**
     * No factory assigns hasEm30, so every preset reports false.
     */
    override var hasEm30: Boolean = false
    override var hasBuffer: Boolean = false
    /**
     * Stays 0 unless set: only buffer (0x02) and hpCascade (0x05) assign it.
     */
    override var hpCascadeConfig: Int = 0
    /**
     * Every factory sets isPilotSupported and isPreHeatingSupported explicitly; only evo turns
     * preheating on.
     */
    override var isPilotSupported: Boolean = false

    override var isPreHeatingSupported: Boolean = false
}
