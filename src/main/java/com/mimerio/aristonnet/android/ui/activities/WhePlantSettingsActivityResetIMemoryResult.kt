/*
 * Asks the server, through plantProxy, to reset the gateway's auto-learning memory while a wait
 * dialog is shown, and turns each caught failure into a message box. The analytics event is logged
 * only when the product type is Whe.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.remote.dto.eGwResetTypeDto
import com.mimerio.aristonnet.exceptions.TaskCanceledException
import com.mimerio.aristonnet.helpers.InternetUnreachableException

internal suspend fun WhePlantSettingsActivity.resetIMemoryResult() {

    try {
        waitDialog.show()
        if (appState.productType == eProductType.Whe)
            AnalyticsService.current?.logEvent("whe_reset_imemory")
        // The reset type is fixed to WheAutoLearningReset, and the token and gateway id come from
        // appState.
        plantProxy.reset(appState.authToken, appState.currentGatewayId, eGwResetTypeDto.WheAutoLearningReset)

    } catch (ex: InternetUnreachableException) {
        FragmentActivityBase.messageBox.showInfo(this, getString(R.string.msgInternetUnreachable))
    } catch (ex: TaskCanceledException) {
        FragmentActivityBase.messageBox.showInfo(this, getString(R.string.msgOperationAborted))
    } catch (ex: Exception) {
        FragmentActivityBase.messageBox.showError(this, getString(R.string.msgServerError))
    }
    // This sits after the catch blocks, so the dialog closes both on success and after any caught
    // exception.
    waitDialog.dismiss()

}
