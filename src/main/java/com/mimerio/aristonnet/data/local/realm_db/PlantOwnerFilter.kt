/*
 * Keeps only Plants whose owner exactly equals the user name given at construction.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.Plant

internal class PlantOwnerFilter(private val userName: String) : (Plant) -> Boolean {
    override fun invoke(plant: Plant): Boolean = plant.owner == userName
}
