/*
 * Builds demo heat-pump energy sequences and stores them in the local database. doPopulateDatabase
 * replaces a plant's stored sequences with those createSequences yields, and both skip plants that
 * are not heat-pump systems.
 */
package com.mimerio.aristonnet.demo_portable

import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.Sequence
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.data.local.models.eSequenceKind

class HpSequencesFiller : SequencesFillerBase() {

    override fun doPopulateDatabase(plant: Plant, fillPercentage: Double) {
        val features = database.plantFeaturesRealm.getOrDefault(plant.gatewayId)
        if (features.isHpSystem) {
            // Removing first means repeated population replaces this gateway's sequences instead
            // of adding more.
            database.sequenceRealm.removeWhere { it.gatewayId == plant.gatewayId }
            createSequences(features, fillPercentage).forEach {
                database.sequenceRealm.addOrUpdate(it)
            }
        }
    }

    override fun createSequences(
        features: PlantFeatures,
        fillPercentage: Double
    ): Iterable<Sequence> =
        sequence {
            if (!features.isHpSystem) return@sequence
            createConsKwhSequences(features.gatewayId, fillPercentage).forEach {
                when (it.kind) {
                    // A Ch sequence is yielded as a clone with kind ChHpResAggr, and a Dhw one as
                    // a DhwHpResAggr clone; other kinds pass through unchanged.
                    eSequenceKind.Ch -> yield(it.clone().withKind(eSequenceKind.ChHpResAggr))
                    eSequenceKind.Dhw -> yield(it.clone().withKind(eSequenceKind.DhwHpResAggr))
                    else -> yield(it)
                }
            }
            // Production sequences are skipped for one brand, but cooling sequences are always
            // added.
            if (appSettings.brand != eBrand.Atag)
                createProdKwhSequences(features.gatewayId, fillPercentage).forEach { yield(it) }
            createCoolKwhSequences(features.gatewayId, fillPercentage).forEach { yield(it) }
        }.asIterable()
}
