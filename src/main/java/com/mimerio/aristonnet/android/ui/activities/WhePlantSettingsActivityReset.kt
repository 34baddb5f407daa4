package com.mimerio.aristonnet.android.ui.activities

import android.view.View
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.WaitDialog
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.remote.dto.eGwResetTypeDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWhePlantProxy
import com.mimerio.aristonnet.exceptions.TaskCanceledException
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import kotlinx.coroutines.CoroutineScope

/**
 * The water heater that the Reset Eco and Reset i-Memory pages act on.
 */
internal class WheDevice(val whePlant: WhePlant?)

/**
 * The current gateway's water heater as the app keeps it; null when it keeps none.
 */
internal suspend fun suspendedRetrieveDevice(context: WhePlantSettingsActivity): WheDevice? =
    context.database.whePlantRealm.get(context.appState.currentGatewayId)?.let { WheDevice(it) }

/**
 * A command of the settings page, sent for the current gateway once the user confirmed its page.
 */
internal class WhePlantCommand(private val send: suspend (FragmentActivityBase) -> ProxyResultWithT<Unit>) {

    /**
     * Sends the command and waits for the answer, in the caller's coroutine ([scope], the one it
     * runs in); a failure, or an abort that [onAbort] reports meanwhile, is told to the user on
     * [context].
     */
    suspend fun confirm(context: FragmentActivityBase, scope: CoroutineScope, onAbort: () -> Boolean) {
        try {
            val result = send(context)
            if (onAbort())
                FragmentActivityBase.messageBox.showInfo(context, context.getString(R.string.msgOperationAborted))
            else if (!result.success)
                FragmentActivityBase.messageBox.showError(context, context.getString(R.string.msgServerError))
        } catch (ex: InternetUnreachableException) {
            FragmentActivityBase.messageBox.showInfo(context, context.getString(R.string.msgInternetUnreachable))
        } catch (ex: TaskCanceledException) {
            FragmentActivityBase.messageBox.showInfo(context, context.getString(R.string.msgOperationAborted))
        } catch (ex: Exception) {
            FragmentActivityBase.messageBox.showError(context, context.getString(R.string.msgServerError))
        }
    }
}

/**
 * Reset Eco: sends the water heater the auto-learning reset
 * ([eGwResetTypeDto.WheAutoLearningReset]), the same reset that Reset i-Memory sends.
 */
internal fun IWhePlantProxy.EnableEco() = WhePlantCommand { context ->
    reset(context.appState.authToken, context.appState.currentGatewayId, eGwResetTypeDto.WheAutoLearningReset)
}

/**
 * Reset i-Memory: i-Memory switched off ([enable] false, as its page sends it) clears what it has
 * learnt, which the cloud does with the auto-learning reset.
 */
internal fun IWhePlantProxy.EnableIMemory(enable: Boolean) = WhePlantCommand { context ->
    reset(context.appState.authToken, context.appState.currentGatewayId, eGwResetTypeDto.WheAutoLearningReset)
}

/**
 * Shows [waitDialog] over this screen while a command runs.
 */
internal fun View.showLoading(waitDialog: WaitDialog) = waitDialog.show()

internal fun View.hideLoading(waitDialog: WaitDialog) = waitDialog.dismiss()
