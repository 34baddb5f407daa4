/*
 * Wraps a plant-service call that accepts or rejects a gateway's remote-control request in a wait
 * dialog. Both methods follow the same path: create a cancellation token source and wait dialog,
 * post the dialog's show to the main looper, call the service with the app state's auth token,
 * then post dismiss and return the service result. If requestedOn is null or a
 * CancellationException is thrown, the dialog is dismissed and a failure result is returned
 * instead.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.data.local.models.RemoteControl
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.CancellationTokenSource

import java.util.concurrent.CancellationException

import kotlin.Unit

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RemoteAccessControlManager: KoinComponent {

    /**
     * Both dependencies are resolved through Koin on first use.
     */
    private val appState: IReadOnlyAppState by inject()
    private val plantService: IPlantService by inject()
    private val messageBox = SystemMessageBox()

    suspend fun reject(context: Context, remoteControl: RemoteControl): IResultInfoWithT<Unit> {

        val tokenSource = CancellationTokenSource()
        val resultDialog = messageBox.showWait(context, tokenSource, context.getString(R.string.msgRejecting))

        // Posting show and dismiss to the main looper runs them on the UI thread. Both come from
        // the same handler with no delay, so show always runs before dismiss.
        val mainLooperHandler = Handler(Looper.getMainLooper())
        mainLooperHandler.post{ resultDialog.show() }

        try {
            // A null requestedOn skips the service call and falls through to the failure path.
            remoteControl.requestedOn?.let { requestedOn ->

                val result = plantService.rejectRemoteControlRequest(
                    appState.authToken, remoteControl.gatewayId, requestedOn
                )

                mainLooperHandler.post{ resultDialog.dismiss() }

                // Returning here skips the dismiss below, so the dialog is dismissed once.
                return result
            }
        } catch (e: CancellationException) {
            // Cancellation is reported as a failure below
        }

        // This is reached only when requestedOn is null or the call was cancelled.
        mainLooperHandler.post{ resultDialog.dismiss() }

        return ResultInfo.failure()
    }


    suspend fun accept(context: Context, remoteControl: RemoteControl): IResultInfoWithT<Unit> {

        val tokenSource = CancellationTokenSource()

        val resultDialog = messageBox.showWait(context, tokenSource, context.getString(R.string.msgAccepting))

        val mainLooperHandler = Handler(Looper.getMainLooper())
        mainLooperHandler.post{ resultDialog.show() }

        try {
            // Mirrors reject, but calls acceptRemoteControlRequest with the same token, gateway id
            // and timestamp.
            remoteControl.requestedOn?.let { requestedOn ->

                val result = plantService.acceptRemoteControlRequest(
                    appState.authToken, remoteControl.gatewayId, requestedOn
                )

                mainLooperHandler.post{ resultDialog.dismiss() }

                return result
            }
        } catch (_: CancellationException) {
            // Cancellation is reported as a failure below
        }

        mainLooperHandler.post{ resultDialog.dismiss() }

        return ResultInfo.failure()
    }
}
