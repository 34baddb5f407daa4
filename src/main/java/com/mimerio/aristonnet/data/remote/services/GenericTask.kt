/*
 * Loads the support item page for a gateway using the snapshot's auth token and the caller's cache
 * policy, wrapped in RetryHelper.runAndRetry with the value 2.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.helpers.RetryHelper

internal suspend fun genericTask(
    service: LoginWorkflowService, appState: AppStateSnapshot, gatewayId: String, policy: ICacheExpirationPolicy
) = RetryHelper.runAndRetry({
    service.wheSupportItemService.getSupportItemPage(appState.authToken, gatewayId, policy)
}, 2)
