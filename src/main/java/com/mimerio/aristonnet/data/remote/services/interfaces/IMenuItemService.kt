/*
 * Defines the hybrid and heat-pump advanced settings for a plant. Getters and setters run without
 * suspending, and a suspending call synchronizes the settings under a cache policy.
 */
package com.mimerio.aristonnet.data.remote.services.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.HpAdvSettings
import com.mimerio.aristonnet.data.local.models.HybridAdvSettings
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.operations.AsyncOperationBase

interface IMenuItemService
{
    // Reads from a Plant, while the setter takes only a gateway id plus the settings.
    fun getHybridAdvSettings(plant: Plant): HybridAdvSettings
    fun setHybridAdvSettings(gatewayId: String, settings: HybridAdvSettings)

    fun getHpAdvSettings(plant: Plant): HpAdvSettings
    fun setHpAdvSettings(gatewayId: String, settings: HpAdvSettings)

    // The only call here that needs a token and an operation. It returns no data, only success or
    // failure.
    suspend fun synchronizeAdvSettings(authToken: AuthToken, plant: Plant, policy: ICacheExpirationPolicy, requestingOperation: AsyncOperationBase): IResultInfoWithT<Unit>
}
