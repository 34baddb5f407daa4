/*
 * Fetches one gateway's support item page with the snapshot's auth token, through
 * RetryHelper.runAndRetry with retryCount 2.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.WheSupportItem
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.helpers.RetryHelper
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import kotlin.jvm.internal.Ref

internal suspend fun LoginWorkflowService.genericTask(
    appState: AppStateSnapshot,
    gatewayId: String,
    policy: Ref.ObjectRef<ICacheExpirationPolicy>
): IResultInfoWithT<WheSupportItem> {
    // policy.element is read inside the lambda, so each run uses whatever policy the shared Ref
    // holds at that moment.
    return RetryHelper.runAndRetry(func = {
        wheSupportItemService.getSupportItemPage(
            appState.authToken,
            gatewayId,
            policy.element
        )
    }, retryCount = 2)
}
