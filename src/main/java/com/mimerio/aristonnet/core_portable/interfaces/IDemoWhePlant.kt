/*
 * Describes a demo plant that adds wheType, modelType and name to gateway identity, heat-pump
 * flags, zones, system type, energy costs, installed components, plant mode and time program mode,
 * with every member read-only.
 */
package com.mimerio.aristonnet.core_portable.interfaces

import com.mimerio.aristonnet.data.local.models.Location
import com.mimerio.aristonnet.data.local.models.OptionVariable
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.data.local.models.eWheModel
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.data.remote.dto.eGwSystemTypeDto

interface IDemoWhePlant {
    val gatewayId: String
    val gatewaySerial: String

    val isHp:Boolean;
    val isHpCascade:Boolean;
    /**
     * Spelled isHybrid here but isHyBrid in IDemoPlant.
     */
    val isHybrid:Boolean;
    val hpCascadeConfig:Int;

    val isPilotSupported: Boolean;
    val isVmcR2:Boolean;

    /**
     * Nullable, unlike wheType and modelType, so readers must handle its absence.
     */
    val wheModelType:Int?
    val wheType:eWheType;
    val modelType:eWheModel;
    val name:String;

    val zoneNumbers:List<Int>;

    val gwSystemType: eGwSystemTypeDto

    val location: Location?;
    val electricityCost: Double?
    val gasCost: Double?
    val hasBuffer: Boolean;
    val hasBoiler: Boolean;
    val hasSolar: Boolean;
    val hasSlp: Boolean;
    val hasVmc: Boolean;
    val hasEm20: Boolean;
    val dhwDisabled: Boolean;

    val plantMode: OptionVariable<ePlantMode>;
    val timeProgIsTempRangeMode:Boolean;

}
