/*
 * Describes a demo plant: gateway identity, heat-pump and feature flags, system type, energy
 * costs, installed components, plant mode, zone numbers and time program mode.
 */
package com.mimerio.aristonnet.core_portable.interfaces

import com.mimerio.aristonnet.data.local.models.Location
import com.mimerio.aristonnet.data.local.models.OptionVariable
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.data.remote.dto.eGwSystemTypeDto

interface IDemoPlant {
    val gatewayId: String
    val gatewaySerial: String;

    val isHp:Boolean;
    val isHpCascade:Boolean;
    val isHyBrid:Boolean;
    val hpCascadeConfig:Int;
    val isPreHeatingSupported:Boolean;
    val isVmcR2:Boolean;
    val isPilotSupported: Boolean;

    val gwSystemType:eGwSystemTypeDto;
    /**
     * The only writable member, so implementations must let location be replaced after creation;
     * IDemoWhePlant declares location read-only.
     */
    var location: Location?;

    val electricityCost: Double?;
    val gasCost: Double?;
    val hasBuffer: Boolean;
    val hasBoiler: Boolean;
    val hasSolar: Boolean;
    val hasSlp: Boolean;
    val hasVmc: Boolean;
    val hasEm20: Boolean;
    val dhwDisabled: Boolean;
    val hasEm30: Boolean;

    val plantMode: OptionVariable<ePlantMode>
    val zoneNumbers:List<Int>
    val timeProgIsTempRangeMode: Boolean;

}
