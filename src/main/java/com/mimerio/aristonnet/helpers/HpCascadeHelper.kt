/*
 * Tells which features each heat-pump cascade configuration supports, and classifies a plant's
 * features for consumptions. Each configuration predicate is an exhaustive when that sorts the
 * values into a false group and a true group. With no else branch, any new eHpCascadeConfig value
 * must be placed in every when before the code compiles. The PlantFeatures predicates combine
 * flags, and hasBoiler decides whether a cascade plant counts as heat pump or hybrid. The plain
 * forms at the end delegate to the extensions for callers that don't use receiver syntax.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.eHpCascadeConfig

object HpCascadeHelper {
    /**
     * OnlyCh and BoilerKombi are the only configurations without a DHW boost; every other value
     * returns true.
     */
    fun eHpCascadeConfig.hasDhwBoost(): Boolean = when (this) {
        eHpCascadeConfig.OnlyCh,
        eHpCascadeConfig.BoilerKombi,
        -> false
        eHpCascadeConfig.TimeProgSimple,
        eHpCascadeConfig.TimeProgFull,
        eHpCascadeConfig.TimeProgFullWithNTCTank,
        eHpCascadeConfig.TimeProgFullWithMultipleTypeTank,
        eHpCascadeConfig.TimeProgFullWithKombiTank,
        eHpCascadeConfig.BoilerKombiWithProgram,
        -> true
    }

    /**
     * True only for the four TimeProgFull values; TimeProgSimple and BoilerKombiWithProgram have a
     * program but no storage temperature.
     */
    fun eHpCascadeConfig.hasStorageTemperature(): Boolean =
        when (this) {
            eHpCascadeConfig.OnlyCh,
            eHpCascadeConfig.BoilerKombi,
            eHpCascadeConfig.TimeProgSimple,
            eHpCascadeConfig.BoilerKombiWithProgram
            -> false

            eHpCascadeConfig.TimeProgFull,
            eHpCascadeConfig.TimeProgFullWithNTCTank,
            eHpCascadeConfig.TimeProgFullWithMultipleTypeTank,
            eHpCascadeConfig.TimeProgFullWithKombiTank
            -> true
        }

    /**
     * The cascade terms here and in isHybridSystemForConsumptions split on hasBoiler. So a cascade
     * plant with isHpSystem and isHybridSystem both false matches exactly one of the two.
     */
    fun PlantFeatures.isHpSystemForConsumptions(): Boolean =
        isHpSystem || (isHpCascadeSystem && !hasBoiler)

    fun PlantFeatures.isHybridSystemForConsumptions(): Boolean =
        isHybridSystem || (isHpCascadeSystem && hasBoiler)

    fun PlantFeatures.isGahpSystemForConsumptions(): Boolean =
        hasGahp || (hasGahp && hasBoiler)

    /**
     * Same true group as hasStorageTemperature: the four TimeProgFull values.
     */
    fun eHpCascadeConfig.hasTimeProgTemperatures(): Boolean =
        when (this) {
            eHpCascadeConfig.OnlyCh,
            eHpCascadeConfig.BoilerKombi,
            eHpCascadeConfig.TimeProgSimple,
            eHpCascadeConfig.BoilerKombiWithProgram
            -> false

            eHpCascadeConfig.TimeProgFull,
            eHpCascadeConfig.TimeProgFullWithNTCTank,
            eHpCascadeConfig.TimeProgFullWithMultipleTypeTank,
            eHpCascadeConfig.TimeProgFullWithKombiTank
            -> true
        }

    /**
     * BoilerKombi has set points even though it has no DHW boost or mode; only OnlyCh and
     * TimeProgSimple lack them.
     */
    fun eHpCascadeConfig.hasTemperatureSetPoints(): Boolean =
        when (this) {
            eHpCascadeConfig.OnlyCh,
            eHpCascadeConfig.TimeProgSimple
            -> false

            eHpCascadeConfig.BoilerKombi,
            eHpCascadeConfig.TimeProgFull,
            eHpCascadeConfig.TimeProgFullWithNTCTank,
            eHpCascadeConfig.TimeProgFullWithMultipleTypeTank,
            eHpCascadeConfig.TimeProgFullWithKombiTank,
            eHpCascadeConfig.BoilerKombiWithProgram
            -> true
        }

    /**
     * Same grouping as hasDhwBoost.
     */
    fun eHpCascadeConfig.hasDhwMode(): Boolean =
        when (this) {
            eHpCascadeConfig.OnlyCh,
            eHpCascadeConfig.BoilerKombi
            -> false

            eHpCascadeConfig.TimeProgSimple,
            eHpCascadeConfig.TimeProgFull,
            eHpCascadeConfig.TimeProgFullWithNTCTank,
            eHpCascadeConfig.TimeProgFullWithMultipleTypeTank,
            eHpCascadeConfig.TimeProgFullWithKombiTank,
            eHpCascadeConfig.BoilerKombiWithProgram
            -> true
        }

    // Plain forms, as callers write them: HpCascadeHelper.hasDhwBoost(config).
    @JvmName("hasDhwBoostOf") fun hasDhwBoost(config: eHpCascadeConfig): Boolean = config.hasDhwBoost()
    /**
     * Each plain form needs its own JVM name because the extension of the same name compiles to a
     * method taking the receiver as its only parameter, and that signature would clash.
     */
    @JvmName("hasStorageTemperatureOf") fun hasStorageTemperature(config: eHpCascadeConfig): Boolean = config.hasStorageTemperature()
    @JvmName("hasTimeProgTemperaturesOf") fun hasTimeProgTemperatures(config: eHpCascadeConfig): Boolean = config.hasTimeProgTemperatures()
    @JvmName("hasTemperatureSetPointsOf") fun hasTemperatureSetPoints(config: eHpCascadeConfig): Boolean = config.hasTemperatureSetPoints()
    @JvmName("hasDhwModeOf") fun hasDhwMode(config: eHpCascadeConfig): Boolean = config.hasDhwMode()
    @JvmName("isHpSystemForConsumptionsOf") fun isHpSystemForConsumptions(features: PlantFeatures): Boolean = features.isHpSystemForConsumptions()
    @JvmName("isHybridSystemForConsumptionsOf") fun isHybridSystemForConsumptions(features: PlantFeatures): Boolean = features.isHybridSystemForConsumptions()
    @JvmName("isGahpSystemForConsumptionsOf") fun isGahpSystemForConsumptions(features: PlantFeatures): Boolean = features.isGahpSystemForConsumptions()
}
