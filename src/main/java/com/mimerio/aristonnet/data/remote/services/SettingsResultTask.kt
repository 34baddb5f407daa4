/*
 * Two retrying wrappers around fetchSettings for one gateway, each passing a retry count of 2 to
 * RetryHelper.runAndRetry.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.WhePlantSetting
import com.mimerio.aristonnet.helpers.RetryHelper
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT

/**
 * Same request and retry count as settingsResultTaskFallback; only this one passes
 * contextName = "getSettings" to RetryHelper.
 */
internal suspend fun LoginWorkflowService.settingsResultTask(
    appState: AppStateSnapshot,
    gatewayId: String,
): IResultInfoWithT<List<WhePlantSetting>> =
    RetryHelper.runAndRetry({
        // The lambda calls fetchSettings anew on each attempt, so every retry sends the request
        // again with the same snapshot and gateway.
        fetchSettings(
            appState = appState,
            gatewayId = gatewayId,
        )
    }, 2, contextName = "getSettings")


/**
 * Omitting contextName leaves RetryHelper to use its own default for it.
 */
internal suspend fun LoginWorkflowService.settingsResultTaskFallback(
    appState: AppStateSnapshot,
    gatewayId: String,
): IResultInfoWithT<List<WhePlantSetting>> =
    RetryHelper.runAndRetry({
        fetchSettings(
            appState = appState,
            gatewayId = gatewayId,
        )
    }, 2)
