/*
 * Implements IMessageBox by turning each message kind into an AlertDialog-based dialog, a Toast,
 * or a start of MessageModalActivity. The dialog methods go through the private show helper. That
 * helper records the dialog in openedPopups, removes it on dismissal and then runs the caller's
 * dismiss callback. confirm adds tracking of OK versus any other close on top of show, and the
 * wait dialogs wrap a command or a token source as their cancel action.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.components.DisclaimerDialog
import com.mimerio.aristonnet.android.core_portable.infrastracture.interfaces.IMessageBox
import com.mimerio.aristonnet.android.databinding.MessageInfoWithImageFragmentBinding
import com.mimerio.aristonnet.android.ui.activities.MessageModalActivity
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.operations.CancellationTokenSource

import java.util.HashSet

/**
 * Shows the app's messages with its own dialogs. Every dialog shown here is kept in openedPopups
 * until it is dismissed; showWait returns its dialog without showing it.
 */
class SystemMessageBox : IMessageBox {

    /**
     * Holds each dialog shown through show and not yet dismissed; because it is a set, a dialog is
     * kept only once.
     */
    override val openedPopups: HashSet<AlertDialog> = HashSet()

    /**
     * The dismiss listener is set before show, so a dialog dismissed at once is still removed, and
     * it replaces any dismiss listener set on the dialog earlier. Removal happens before
     * onDismiss, so the callback sees openedPopups without this dialog.
     */
    private fun <T : AlertDialog> show(dialog: T, onDismiss: (() -> Unit)? = null): T {
        dialog.setOnDismissListener {
            openedPopups.remove(dialog)
            onDismiss?.invoke()
        }
        openedPopups.add(dialog)
        dialog.show()
        return dialog
    }

    override fun showToast(activity: Activity, msg: String, longDuration: Boolean?) {
        // A null longDuration gives the short duration, just as false does.
        Toast.makeText(activity, msg, if (longDuration == true) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    override fun showInfo(context: Context, msg: String, title: String, okText: String, onDismiss: (() -> Unit)?) {
        show(MyAlertDialog(context).create(context, title, msg, okText), onDismiss)
    }

    /**
     * Unlike the overload above, title comes before msg here, and the OK text is R.string.ok.
     */
    override fun showInfo(context: Context, title: String, msg: String, onDismiss: (() -> Unit)?) {
        show(MyAlertDialog(context).create(context, title, msg, context.getString(R.string.ok)), onDismiss)
    }

    override fun showInfo(context: Context, msg: String, onDismiss: (() -> Unit)?) {
        // Built with the same MyAlertDialog call as showError.
        show(MyAlertDialog(context).create(context, msg, true), onDismiss)
    }

    override fun showWarning(context: Context, msg: String, onDismiss: (() -> Unit)?) {
        show(MyAlertDialog(context).create(context, context.getString(R.string.warning), msg, context.getString(R.string.ok)), onDismiss)
    }

    override fun showError(context: Context, msg: String, onDismiss: (() -> Unit)?) {
        show(MyAlertDialog(context).create(context, msg, true), onDismiss)
    }

    override fun showConfirm(context: Context, msg: String, onConfirm: () -> Unit, onCancel: (() -> Unit)?, title: String?) {
        confirm(MyAlertDialog(context).createConfirm(context, msg, title), onConfirm, onCancel)
    }

    override fun showConfirm(
        context: Context, msg: String, onConfirm: () -> Unit, onCancel: (() -> Unit)?, title: String?,
        okText: String, cancelText: String, stackButtonsVertically: Boolean?
    ) {
        // A null title falls back to R.string.infoMsgBoxTitle, and a null stackButtonsVertically
        // counts as false.
        val dialog = MyAlertDialog(context).create(
            context, title ?: context.getString(R.string.infoMsgBoxTitle), msg, okText, cancelText, stackButtonsVertically == true
        )
        confirm(dialog, onConfirm, onCancel)
    }

    /**
     * onCancel runs when the dialog closes any other way than through its OK button.
     */
    private fun confirm(dialog: MyAlertDialog, onConfirm: () -> Unit, onCancel: (() -> Unit)?) {
        // okClick is replaced here. For example, a tap on OK sets confirmed and runs onConfirm,
        // and when the dialog is later dismissed the listener skips onCancel. Any dismissal
        // without OK leaves confirmed false, so onCancel runs.
        var confirmed = false
        dialog.okClick = {
            confirmed = true
            onConfirm()
        }
        show(dialog) { if (!confirmed) onCancel?.invoke() }
    }

    override fun showWait(context: Context, command: IMvvmCommand, msg: String): WaitDialog {
        // Cancelling the returned dialog forwards to command.cancel(). The dialog bypasses show,
        // so it never enters openedPopups and the caller must dismiss it.
        return WaitDialog.create(context, object : WaitDialog.ICancellable {
            override fun cancel() = command.cancel()
        }, msg)
    }

    override fun showWait(context: Context, cancellationTokenSource: CancellationTokenSource, msg: String): WaitDialog {
        // Works like the overload above, but cancels through the token source.
        return WaitDialog.create(context, object : WaitDialog.ICancellable {
            override fun cancel() = cancellationTokenSource.cancel()
        }, msg)
    }

    override fun showInfoCustomView(context: Context, view: View) {
        // The builder adds no buttons, and no dismiss callback is passed.
        show(AlertDialog.Builder(context).setView(view).create())
    }

    override fun showDisclaimer(context: Context, title: String, msg: String, closeText: String) {
        show(DisclaimerDialog(context).create(context, title, msg, closeText))
    }

    override fun showDisclaimer(
        context: Context, title: String, msg: String, closeText: String, neverShowText: String,
        onNeverShow: (() -> Unit)?, onClose: (() -> Unit)?
    ) {
        val dialog = DisclaimerDialog(context).create(context, title, msg, closeText, neverShowText)
        // The callbacks may be null and are set before the dialog is shown.
        dialog.neverShowClick = onNeverShow
        dialog.closeClick = onClose
        show(dialog)
    }

    override fun showDisclaimer(
        context: Context, title: String, closeText: String, neverShowText: String,
        onNeverShow: (() -> Unit)?, onClose: (() -> Unit)?
    ) {
        val dialog = DisclaimerDialog(context).createNoMsg(context, title, closeText, neverShowText)
        dialog.neverShowClick = onNeverShow
        dialog.closeClick = onClose
        show(dialog)
    }

    override fun showModal(context: Context, title: String, imageId: Int, body: String, hasBack: Boolean?) {
        // This starts a modal activity, not a dialog, so nothing goes into openedPopups.
        MessageModalActivity().startMe(context, title, imageId, body, hasBack)
    }

    override fun showInfoWithImage(
        context: Context, title: String, imageId: Int, body: String, buttonText: String,
        onButtonClick: (() -> Unit)?
    ) {
        // Inflated without a parent, then filled in before the dialog is built around its root.
        val binding = MessageInfoWithImageFragmentBinding.inflate(LayoutInflater.from(context))
        binding.popupTitleTxt.text = title
        binding.popupBodyImg.setImageResource(imageId)
        binding.popupBodyText.text = body
        binding.popupButton.text = buttonText
        val dialog = AlertDialog.Builder(context).setView(binding.root).create()
        // The callback runs before dismiss, and the dismissal then lets show's listener drop the
        // dialog from openedPopups.
        binding.popupButton.setOnClickListener {
            onButtonClick?.invoke()
            dialog.dismiss()
        }
        show(dialog)
    }

    override fun showModalCustom(context: Context, title: String, customViewId: Int, hasBack: Boolean?) {
        // This is also an activity, so it is not tracked in openedPopups.
        MessageModalActivity().startMeWithCustomView(context, title, customViewId, hasBack)
    }

    override fun showPopupImage(
        context: Context, title: String, titleMsg: String, bodyMsg: String, confirmText: String, closeText: String,
        isSuccess: Boolean, onConfirm: () -> Unit, onClose: () -> Unit, showConfirm: Boolean
    ) {
        // onConfirm and onClose are assigned to the dialog before show attaches its dismiss
        // listener.
        val dialog = ImageDialog.create(context, title, titleMsg, bodyMsg, confirmText, closeText, isSuccess, showConfirm)
        dialog.confirmClick = onConfirm
        dialog.closeClick = onClose
        show(dialog)
    }

    override fun showPopupImage(
        context: Context, title: String, titleMsg: String, bodyMsg: String, confirmText: String, closeText: String,
        isSuccess: Boolean, productSerialNumber: String, onConfirm: () -> Unit, onClose: () -> Unit, showConfirm: Boolean,
        showTxtPsn: Boolean, psnFromPermissions: String
    ): ImageDialog {
        val dialog = ImageDialog.create(
            context, title, titleMsg, bodyMsg, confirmText, closeText, isSuccess,
            productSerialNumber, showConfirm, showTxtPsn, psnFromPermissions
        )
        dialog.confirmClick = onConfirm
        dialog.closeClick = onClose
        // Unlike the overload above, this one returns the shown dialog, so the caller can keep a
        // handle to it.
        return show(dialog)
    }
}
