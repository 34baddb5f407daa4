/*
 * Makes the same support item page call as genericTask, but also gives RetryHelper.runAndRetry the
 * contextName getSupportItemPage.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.helpers.RetryHelper

internal suspend fun supportItemPageTask(
    service: LoginWorkflowService, appState: AppStateSnapshot, gatewayId: String, policy: ICacheExpirationPolicy
) =
    RetryHelper.runAndRetry({
        // The caller's policy is passed through as given, unlike funcStepItemsResultTask, which
        // always uses missing.
        service.wheSupportItemService.getSupportItemPage(appState.authToken, gatewayId, policy)
    }, 2, contextName = "getSupportItemPage")
