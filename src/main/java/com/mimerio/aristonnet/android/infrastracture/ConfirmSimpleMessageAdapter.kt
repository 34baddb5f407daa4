/*
 * Adapts the portable IConfirmMessage contract to Android by passing the stored context and
 * message to a SystemMessageBox, created at construction, and forwarding the confirm and cancel
 * callbacks unchanged.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.content.Context

import com.mimerio.aristonnet.android.core_portable.infrastracture.interfaces.IMessageBox
import com.mimerio.aristonnet.domain.patterns_mvvm.interfaces.IConfirmMessage

class ConfirmSimpleMessageAdapter(private val context: Context, private val msg: String): IConfirmMessage {
    private val messageBox: IMessageBox

    init{ messageBox = SystemMessageBox() }

    override fun show(onConfirm: () -> Unit, onCancel: () -> Unit){
        messageBox.showConfirm(context, msg, onConfirm, onCancel)
    }
}
