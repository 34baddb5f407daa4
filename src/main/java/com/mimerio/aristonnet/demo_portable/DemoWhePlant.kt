/*
 * Builds demo water-heater plants that stand in for real gateway data. Every field starts at a
 * default, and the companion factories set only the fields that make each preset distinct. Each of
 * the four presets gets its own gateway id and serial, the caller's name, a utcOffset of 2*60 =
 * 120, ready-shower and error notifications, and Euro currency. The model is kept as a raw Int in
 * wheModelType, written by setModelType and read back as an enum through modelType.
 */
package com.mimerio.aristonnet.demo_portable

import com.mimerio.aristonnet.core_portable.interfaces.IDemoWhePlant
import com.mimerio.aristonnet.data.local.models.Location
import com.mimerio.aristonnet.data.local.models.OptionVariable
import com.mimerio.aristonnet.data.local.models.eCurrency
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.data.local.models.eWheModel
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.data.remote.dto.eGwSystemTypeDto

class DemoWhePlant : IDemoWhePlant {
    var isHpSystem: Boolean = false
    var notifyOnCondensateTankFull: Boolean = false
    var notifyOnReadyShowers: Boolean = false
    var notifyOnErrors: Boolean = false
    var utcOffset: Int = 0
    override var location: Location? = null
    override var dhwDisabled: Boolean = false
    override var hasSlp: Boolean = false
    override var isHpCascade: Boolean = false
    override var isPilotSupported: Boolean = false
    override var hasSolar: Boolean = false
    override var hpCascadeConfig: Int = 0
    override var isHp: Boolean = false
    override var isVmcR2: Boolean = false
    override var hasVmc: Boolean = false
    override var timeProgIsTempRangeMode = false
    override var gasCost: Double? = null
    override var electricityCost: Double? = null
    override var isHybrid: Boolean = false
    /**
     * Holds the value of an eWheModel entry, not the entry itself, so it stays an Int? as the
     * interface requires.
     */
    override var wheModelType: Int? = null
    override var hasEm20: Boolean = false
    override var hasBoiler: Boolean = false
    override var hasBuffer: Boolean = false
    override var name: String = ""
    override var zoneNumbers: List<Int> = emptyList()
    override var gatewayId: String = ""
    override var gatewaySerial: String = ""
    /**
     * This is not part of IDemoWhePlant. Every factory sets Euro, which is the same as the
     * default.
     */
    var currency: eCurrency = eCurrency.Euro
    override var wheType: eWheType = eWheType.None
    override var gwSystemType: eGwSystemTypeDto = eGwSystemTypeDto.Velis
    override var plantMode: OptionVariable<ePlantMode> = OptionVariable()

    /**
     * Searches the eWheModel entries for one whose value equals wheModelType. For example, after
     * setModelType(Andris18) it returns Andris18. A null field, or a number that no entry carries,
     * gives None.
     */
    override val modelType: eWheModel
        get() = wheModelType?.let { type -> eWheModel.entries.find { it.value == type } }
            ?: eWheModel.None

    /**
     * Only the Int is stored. setModelType(None) therefore leaves wheModelType non-null, although
     * modelType still reads None.
     */
    fun setModelType(value: eWheModel) {
        wheModelType = value.value
    }

    companion object {
        /**
         * Andris heater with the Andris18 model, flagged as an HP system.
         */
        fun andrisSlimLydos(demoPlantName: String): DemoWhePlant {
            val plant = DemoWhePlant()
            plant.gatewayId = "DEMO5"
            plant.gatewaySerial = "SN-DEMO5"
            plant.name = demoPlantName
            plant.utcOffset = 2*60
            plant.notifyOnReadyShowers = true
            plant.notifyOnErrors = true
            plant.wheType = eWheType.Andris
            plant.currency = eCurrency.Euro
            plant.setModelType(eWheModel.Andris18)
            plant.isHpSystem = true
            return plant
        }

        /**
         * SplitLongPipe type with the Slp7 model. This is the only preset that turns hasSlp on.
         */
        fun nuos(demoPlantName: String): DemoWhePlant {
            val plant = DemoWhePlant()
            plant.gatewayId = "DEMO6"
            plant.gatewaySerial = "SN-DEMO6"
            plant.name = demoPlantName
            plant.utcOffset = 2*60
            plant.notifyOnReadyShowers = true
            plant.notifyOnErrors = true
            plant.wheType = eWheType.SplitLongPipe
            plant.currency = eCurrency.Euro
            plant.setModelType(eWheModel.Slp7)
            plant.hasSlp = true
            return plant
        }

        /**
         * Model None, and isHpSystem is left false. Setting hasSlp to false only repeats the
         * default.
         */
        fun superEfficient(demoPlantName: String): DemoWhePlant {
            val plant = DemoWhePlant()
            plant.gatewayId = "DEMO7"
            plant.gatewaySerial = "SN-DEMO7"
            plant.name = demoPlantName
            plant.utcOffset = 2*60
            plant.notifyOnReadyShowers = true
            plant.notifyOnErrors = true
            plant.wheType = eWheType.SuperEfficient
            plant.currency = eCurrency.Euro
            plant.setModelType(eWheModel.None)
            plant.hasSlp = false
            return plant
        }

        /**
         * Med heater type with the Omnis model, flagged as an HP system like andrisSlimLydos.
         */
        fun omnis(demoPlantName: String): DemoWhePlant {
            val plant = DemoWhePlant()
            plant.gatewayId = "DEMO8"
            plant.gatewaySerial = "SN-DEMO8"
            plant.name = demoPlantName
            plant.utcOffset = 2*60
            plant.notifyOnReadyShowers = true
            plant.notifyOnErrors = true
            plant.wheType = eWheType.Med
            plant.currency = eCurrency.Euro
            plant.setModelType(eWheModel.Omnis)
            plant.isHpSystem = true
            return plant
        }
    }
}
