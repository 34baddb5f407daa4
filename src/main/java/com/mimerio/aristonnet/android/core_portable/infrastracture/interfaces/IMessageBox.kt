/*
 * Declares the toast and dialog operations the Android UI uses to tell the user things: info,
 * warning and error messages, confirmations, wait dialogs, disclaimers, image modals and custom
 * views. Overloads differ mostly in which texts and optional callback lambdas the caller supplies.
 * Only the wait and the longer image popup return a dialog object.
 */
package com.mimerio.aristonnet.android.core_portable.infrastracture.interfaces

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.view.View

import com.mimerio.aristonnet.android.infrastracture.ImageDialog
import com.mimerio.aristonnet.android.infrastracture.WaitDialog
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.operations.CancellationTokenSource

import java.util.HashSet

interface IMessageBox
{
    // Set of alert dialogs tracked as open. Being a HashSet, it holds each dialog at most once.
    val openedPopups: HashSet<AlertDialog>

    fun showToast(activity: Activity, msg: String, longDuration: Boolean? = false)

    fun showInfo(context: Context, msg: String, title: String, okText: String, onDismiss: (() -> Unit)? = null)

    // The argument order differs from the overload above: this one takes title before msg, and
    // that one takes msg before title. Both are Strings, so swapping them still compiles.
    fun showInfo(context: Context, title: String, msg: String, onDismiss: (() -> Unit)? = null)

    fun showInfo(context: Context, msg: String, onDismiss: (() -> Unit)? = null)

    fun showWarning(context: Context, msg: String, onDismiss: (() -> Unit)? = null)

    fun showError(context: Context, msg: String, onDismiss: (() -> Unit)? = null)

    fun showConfirm(context: Context, msg: String, onConfirm: () -> Unit, onCancel: (() -> Unit)? = null, title: String? = null)

    // This is the full confirmation form. onCancel and title must be passed explicitly and may be
    // null. Only the button-stacking flag has a default.
    fun showConfirm(context: Context, msg: String, onConfirm: () -> Unit, onCancel: (() -> Unit)?, title: String?, okText: String, cancelText: String, stackButtonsVertically: Boolean? = false )

    // One wait variant takes an IMvvmCommand and the other a CancellationTokenSource. Both return
    // the WaitDialog so the caller can keep it.
    fun showWait(context: Context, command: IMvvmCommand, msg: String = ""): WaitDialog

    fun showWait(context: Context, cancellationTokenSource: CancellationTokenSource, msg: String = ""): WaitDialog

    fun showInfoCustomView(context: Context, view: View)

    fun showDisclaimer(context: Context, title: String, msg: String, closeText: String)

    fun showDisclaimer(context: Context, title: String, msg: String, closeText: String, neverShowText: String, onNeverShow: (() -> Unit)?=null, onClose: (() -> Unit)?=null)

    // Unlike the overload above, this one has no msg parameter. Both its callbacks default to
    // null.
    fun showDisclaimer(context: Context, title: String, closeText: String, neverShowText: String, onNeverShow: (() -> Unit)?=null, onClose: (() -> Unit)?=null)

    fun showModal(context: Context, title: String, imageId: Int, body: String, hasBack: Boolean? = false)

    fun showInfoWithImage(context: Context, title: String, imageId: Int, body: String, buttonText: String,
                          onButtonClick: (() -> Unit)? = null)

    fun showModalCustom(context: Context, title: String, customViewId: Int, hasBack: Boolean? = false)

    fun showPopupImage(context: Context, title: String, titleMsg: String, bodyMsg: String , confirmText: String, closeText: String,
                       isSuccess: Boolean, onConfirm: () -> Unit, onClose : () -> Unit, showConfirm: Boolean)

    // Unlike the first popup overload, this one also takes productSerialNumber, showTxtPsn and
    // psnFromPermissions and returns the ImageDialog.
    fun showPopupImage(context: Context, title: String, titleMsg: String, bodyMsg: String , confirmText: String, closeText: String,
                       isSuccess: Boolean, productSerialNumber: String, onConfirm: () -> Unit, onClose : () -> Unit, showConfirm: Boolean,
                       showTxtPsn: Boolean, psnFromPermissions: String): ImageDialog
}
