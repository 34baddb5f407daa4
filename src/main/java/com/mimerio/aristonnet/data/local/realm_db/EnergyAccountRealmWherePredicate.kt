/*
 * Builds a filter that accepts every EnergyAccount of the given gateway, whatever its period.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.EnergyAccount

/**
 * Predicate for filtering EnergyAccount by gatewayId.
 */
internal class EnergyAccountRealmWherePredicate(
    private val gatewayId: String,
) : (EnergyAccount) -> Boolean {
    /**
     * Exact string equality on gatewayId.
     */
    override fun invoke(it: EnergyAccount): Boolean = it.gatewayId == gatewayId
}
