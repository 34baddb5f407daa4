/*
 * Builds a filter that accepts an EnergyAccount only when both its gatewayId and its period equal
 * the values given at construction.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.EnergyAccount
import com.mimerio.aristonnet.data.local.models.eEnergyAccountPeriod

/**
 * Predicate for filtering EnergyAccount by gatewayId and period.
 */
internal class EnergyAccountRealmWhereItemPredicate(
    private val gatewayId: String,
    private val period: eEnergyAccountPeriod,
) : (EnergyAccount) -> Boolean {
    /**
     * Both fields must match, so an account of the right gateway but another period is rejected,
     * and so is the reverse.
     */
    override fun invoke(rec: EnergyAccount): Boolean = rec.gatewayId == gatewayId && rec.period == period
}
