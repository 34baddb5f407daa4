/*
 * Shows the user message held by a view model through the message box, as a toast or as a popup
 * chosen by its icon. Every display call is posted to the activity's UI thread. Nothing is shown
 * when the message is null, or when its style is neither toast nor popup.
 */
@file:JvmName("MessageBoxHelperKt")

package com.mimerio.aristonnet.android.infrastracture

import android.app.Activity
import com.mimerio.aristonnet.android.core_portable.infrastracture.interfaces.IMessageBox
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.eIcon
import com.mimerio.aristonnet.domain.patterns_mvvm.eStyle
import com.mimerio.aristonnet.helpers.UserMessage
import com.mimerio.aristonnet.presentation.VwModelWithMessage

fun IMessageBox.eventuallyShowMessage(activity: Activity, model: VwModelWithMessage, propertyName: String) {
    val userMessageProperty: ObservableProperty<UserMessage?> = model.userMessage
    // The cast runs only when a value is present; a null value ends the call at the next check.
    val userMessage: UserMessage?= if (userMessageProperty.value != null) userMessageProperty.value as UserMessage else null
    if (userMessage == null) {
        return //skip when no message
    }

    if (userMessage.style == eStyle.Toast) {
        activity.runOnUiThread {
            showToast(activity, userMessage.message, userMessageProperty.value!!.style == eStyle.Popup)
        }
        return
    }

    if (userMessage.style == eStyle.Popup) {
        val title = userMessage.title
        val icon = userMessage.icon

        // The icon picks the dialog kind. Check and info share the info dialog, and only that
        // branch passes a title. Any other icon shows nothing.
        when (icon) {
            eIcon.Check, eIcon.Info -> {
                    // A blank title such as "  " uses the showInfo overload that takes no title.
                    if (title.isBlank())
                        activity.runOnUiThread {
                            showInfo(activity, userMessage.message, userMessage.okAction)
                        }
                    else
                        activity.runOnUiThread {
                            showInfo(activity, title, userMessage.message, userMessage.okAction)
                        }
            }
            eIcon.Warning -> {
                    activity.runOnUiThread {
                        showWarning(activity, userMessage.message, userMessage.okAction)
                    }
            }
            eIcon.Error -> {
                    activity.runOnUiThread {
                        showError(activity, userMessage.message, userMessage.okAction)
                    }
            }
            else -> {}
        }
    }
}
