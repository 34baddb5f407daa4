/*
 * Builds one water-heater calculator per gateway id from the stored plant type, heating-rate
 * setting and step items, and keeps it in a cache. Calls to create reuse the cached calculator
 * unless forceCreate is set. Adding, changing or removing a plant setting or step item evicts that
 * gateway's entry. Every cache read and write runs inside lock(cache).
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.WhePlantSetting
import com.mimerio.aristonnet.data.local.models.WheStepItem
import com.mimerio.aristonnet.data.local.models.eWhePlantSettingId
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheCalculator
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheCalculatorFactory
import com.mimerio.aristonnet.di.lock
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WheCalculatorFactory : IWheCalculatorFactory, KoinComponent, IDatastore.EntityChangeListener {
    private val database: IRealmDatabase by inject()

    /**
     * Maps gateway id to its calculator; entries are evicted on entity events, never updated in
     * place.
     */
    private val cache = mutableMapOf<String, IWheCalculator?>()

    override fun onEntityAdded(entity: IEntity) {
        handleDataBaseAnyEntityEvent(entity)
    }

    override fun onEntityAddedOrUpdated(entity: IEntity) {
    }

    override fun onEntityChanged(entity: IEntity) {
        handleDataBaseAnyEntityEvent(entity)
    }

    override fun onEntityRemoved(entity: IEntity) {
        handleDataBaseAnyEntityEvent(entity)
    }

    /**
     * Only plant settings and step items evict; other entity types leave the cache unchanged.
     */
    private fun handleDataBaseAnyEntityEvent(e: IEntity) {
        if (e is WhePlantSetting) lock(cache) {
            cache.remove(e.gatewayId)
        }

        if (e is WheStepItem) lock(cache) {
            cache.remove(e.gatewayId)
        }
    }

    override fun create(gatewayId: String, forceCreate: Boolean): IWheCalculator? = lock(cache) {
        // The freshly built result is stored even when null, replacing whatever was cached.
        if (forceCreate) {
            cache.remove(gatewayId)
            createInstance(gatewayId).also { cache[gatewayId] = it }
        } else {
            // getOrPut treats a stored null as absent, so a Velis gateway rebuilds on every call.
            cache.getOrPut(gatewayId) { createInstance(gatewayId) }
        }
    }

    private fun createInstance(gatewayId: String): WheCalculator? {
        val wheType = database.whePlantRealm.get(gatewayId)?.wheType
        var heatRate = -1.0

        // A missing plant gives a null wheType, which reaches else and throws
        // IllegalArgumentException.
        when (wheType) {
            // No calculator for Velis
            eWheType.Velis -> return null

            eWheType.Med,
            eWheType.Andris,
            eWheType.PowerRussis,
            eWheType.VelisThree,
            eWheType.VelisThreeUcraina,
                -> {
                // A missing setting gives 0.0 here and -1.0 below; WheCalculator raises any rate
                // under 1.0 to 1.0, so heating 20 degrees then takes 1200 minutes.
                heatRate = database.whePlantSettingRealm.get(
                    gatewayId,
                    eWhePlantSettingId.MedHeatingRate
                )?.value ?: 0.0
            }

            eWheType.SuperEfficient -> {
                heatRate = database.whePlantSettingRealm.get(
                    gatewayId,
                    eWhePlantSettingId.SeHeatingRate
                )?.value ?: -1.0
            }

            eWheType.SplitLongPipe -> {
                heatRate = database.whePlantSettingRealm.get(
                    gatewayId,
                    eWhePlantSettingId.SlpHeatingRate
                )?.value ?: -1.0
            }

            else -> throw IllegalArgumentException() // Unknown type
        }

        // Allow a wheType without steps
        return WheCalculator(
            steps = database.wheStepItemRealm.where(gatewayId) ?: emptyList(),
            heatRate = heatRate
        )
    }
}
