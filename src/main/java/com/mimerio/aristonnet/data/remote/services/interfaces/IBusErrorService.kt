/*
 * Defines how bus errors are loaded for a gateway and how blocking-error notifications are added.
 */
package com.mimerio.aristonnet.data.remote.services.interfaces

import com.mimerio.aristonnet.communications_portable.cloud_messages.BlockingErrorNotification
import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.BusError
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.domain.models.LocaleShared
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT

interface IBusErrorService {
    /**
     * Takes a locale as well as a cache policy. Under MissingCacheExpirationPolicy an empty cached
     * error list is refetched.
     */
    suspend fun getBusErrors(authToken: AuthToken, gatewayId: String, locale: LocaleShared, policy: ICacheExpirationPolicy): IResultInfoWithT<List<BusError>>
    /**
     * Takes a cloud-message notification, not a token, and returns nothing.
     */
    suspend fun addBusError(errorNotification: BlockingErrorNotification)
}
