/*
 * Contract for a confirmation that reports the outcome through separate confirm and cancel
 * callbacks.
 */
package com.mimerio.aristonnet.domain.patterns_mvvm.interfaces

interface IConfirmMessage {
    fun show(onConfirm: () -> Unit, onCancel: () -> Unit)
}
