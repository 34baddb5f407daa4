/*
 * Adapts IConfirmMessage onto an IMessageBox. show wraps the caller's callbacks so that each one
 * also fires the optional confirmed or canceled hook. It then passes both wrappers, together with
 * the stored texts, to showConfirm.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.content.Context
import com.mimerio.aristonnet.android.core_portable.infrastracture.interfaces.IMessageBox
import com.mimerio.aristonnet.domain.patterns_mvvm.interfaces.IConfirmMessage

class ConfirmMessageAdapter(
        private val context: Context,
        private val msg: String,
        private val titleMsg: String,
        private val okMsg: String,
        private val cancelMsg: String
) : IConfirmMessage {

    private val messageBox: IMessageBox = SystemMessageBox()

    /**
     * Each hook runs after the per-call callback, and only if it is set at the moment the wrapper
     * fires.
     */
    var canceled: (() -> Unit)? = null
    var confirmed: (() -> Unit)? = null

    override fun show(onConfirm: () -> Unit, onCancel: () -> Unit) {
        fun onConfirmWrapper() {
            onConfirm()
            confirmed?.invoke()
        }

        fun onCancelWrapper() {
            onCancel()
            canceled?.invoke()
        }

        messageBox.showConfirm(
                context,
                msg,
                ::onConfirmWrapper,
                ::onCancelWrapper,
                titleMsg,
                okMsg,
                cancelMsg,
                false
        )
    }
}
