/*
 * Fills the demo database with energy sequences for plants that are neither heat pump nor hybrid
 * systems. doPopulateDatabase reads the plant's features, deletes all stored sequences for that
 * gateway, then stores what createSequences yields. createSequences gives consumption sequences of
 * kind Ch and Dhw their gas boiler kinds and passes production sequences through unchanged.
 */
package com.mimerio.aristonnet.demo_portable

import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.Sequence
import com.mimerio.aristonnet.data.local.models.eSequenceKind

class BoilerSequencesFiller : SequencesFillerBase() {
    override val execOrder: Int get() = 0

    override fun doPopulateDatabase(plant: Plant, fillPercentage: Double) {
        val plantFeatures = database.plantFeaturesRealm.getOrDefault(plant.gatewayId)

        if (plantFeatures.isHpSystem || plantFeatures.isHybridSystem)
        // this filler class does not handle HP or hybrid system types
            return

        // Clearing first makes a rerun replace this gateway's sequences instead of adding
        // duplicates.
        database.sequenceRealm.removeWhere { it.gatewayId == plant.gatewayId }

        for (sequence in createSequences(plantFeatures, fillPercentage)) {
            database.sequenceRealm.addOrUpdate(sequence)
        }
    }

    /**
     * The sequence builder is lazy, so each iteration of the returned Iterable runs the generation
     * again.
     */
    override fun createSequences(features: PlantFeatures, fillPercentage: Double): Iterable<Sequence> = sequence {
        // Repeats the system type guard, so direct callers also get an empty result for heat pump
        // or hybrid plants.
        if (features.isHpSystem || features.isHybridSystem) {
            return@sequence
        }

        for (sequence in createConsKwhSequences(features.gatewayId, fillPercentage)) {
            when (sequence.kind) {
                // For example, a Ch sequence is yielded as ChBoilerGas and a Dhw sequence as
                // DhwBoilerGas; every other kind keeps its own kind.
                eSequenceKind.Ch -> yield(sequence.clone().withKind(eSequenceKind.ChBoilerGas))
                eSequenceKind.Dhw -> yield(sequence.clone().withKind(eSequenceKind.DhwBoilerGas))
                else -> yield(sequence)
            }
        }

        for (sequence in createProdKwhSequences(features.gatewayId, fillPercentage)) {
            yield(sequence)
        }
    }.asIterable()
}
