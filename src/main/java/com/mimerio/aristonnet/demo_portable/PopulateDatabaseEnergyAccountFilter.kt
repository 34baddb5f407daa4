/*
 * Matches energy accounts whose gatewayId equals the id given at construction.
 */
package com.mimerio.aristonnet.demo_portable

import com.mimerio.aristonnet.data.local.models.EnergyAccount

internal class PopulateDatabaseEnergyAccountFilter(private val gatewayId: String) :
    (EnergyAccount) -> Boolean {
    override fun invoke(it: EnergyAccount): Boolean = it.gatewayId == gatewayId
}
