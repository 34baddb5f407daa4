/*
 * Sends the auto-learning reset command to the remote plant for the current gateway while a wait
 * dialog is shown. Each failure is turned into a message box: unreachable internet and
 * cancellation give info messages, and any other Exception gives a server error.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.data.remote.dto.eGwResetTypeDto
import com.mimerio.aristonnet.exceptions.TaskCanceledException
import com.mimerio.aristonnet.helpers.InternetUnreachableException

suspend fun WhePlantSettingsActivity.runResetEco() {
        try {
            waitDialog.show()
            // When no analytics service is current, the safe call skips logging and the reset
            // still runs.
            AnalyticsService.current?.logEvent("whe_reset_eco")
            // send reset command to remote plant
            plantProxy.reset(
                appState.authToken,
                appState.currentGatewayId,
                eGwResetTypeDto.WheAutoLearningReset
            )
        } catch (e: InternetUnreachableException) {
            // The specific catches must stay ahead of the general Exception catch, or that catch
            // would handle these cases first.
            FragmentActivityBase.messageBox.showInfo(
                this@runResetEco,
                getString(R.string.msgInternetUnreachable)
            )
        } catch (e: TaskCanceledException) {
            FragmentActivityBase.messageBox.showInfo(
                this@runResetEco,
                getString(R.string.msgOperationAborted)
            )
        } catch (e: Exception) {
            FragmentActivityBase.messageBox.showError(
                this@runResetEco,
                getString(R.string.msgServerError)
            )
        }
        // Placed after the try/catch, so the dialog closes both after success and after any caught
        // Exception.
        waitDialog.dismiss()
}
