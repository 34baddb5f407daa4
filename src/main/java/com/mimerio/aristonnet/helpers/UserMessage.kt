/*
 * Holds the title, text, icon and display style of a message for the user, with an optional action
 * for its OK button.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.domain.patterns_mvvm.eIcon
import com.mimerio.aristonnet.domain.patterns_mvvm.eStyle

class UserMessage(
    val title   : String = "",
    val message : String = "",
    val icon    : eIcon = eIcon.Error,
    val style   : eStyle = eStyle.Popup,
    var okAction: (() -> Unit)? = null)
{
    val isToast: Boolean
        get() = (style == eStyle.Toast || style == eStyle.ToastWithLongDuration)
}
