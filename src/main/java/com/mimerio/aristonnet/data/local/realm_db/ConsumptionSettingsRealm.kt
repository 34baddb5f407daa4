package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.ConsumptionSettings
import com.mimerio.aristonnet.data.local.models.eCurrency
import com.mimerio.aristonnet.data.local.models.eGasEnergyUnit
import com.mimerio.aristonnet.data.local.models.eGasType
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IConsumptionSettingsRealm

/**
 * Realm repository for ConsumptionSettings. [getOrDefault] falls back to Euro, Smc and natural gas
 * when nothing is stored for the gateway.
 */
class ConsumptionSettingsRealm :
    RepositoryWithGatewayId<ConsumptionSettings>(ConsumptionSettings::class),
    IConsumptionSettingsRealm {

    /**
     * When nothing is stored, a new default object is returned each call, and this method never
     * writes it to the realm.
     */
    override fun getOrDefault(gatewayId: String): ConsumptionSettings =
        super.get(gatewayId) ?: ConsumptionSettings().apply {
            this.currency = eCurrency.Euro
            this.gasEnergyUnit = eGasEnergyUnit.Smc
            this.gasType = eGasType.NaturalGas
        }
}
