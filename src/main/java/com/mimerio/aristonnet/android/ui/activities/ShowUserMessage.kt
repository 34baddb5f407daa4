/*
 * Shows a pending user message through the shared FragmentActivityBase.messageBox, for the
 * location-editing activity as a callback and for the temperature activity as an extension
 * function.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.eventuallyShowMessage
import com.mimerio.aristonnet.helpers.UserMessage
import com.mimerio.aristonnet.presentation.VwModelWithMessage

internal class ShowUserMessage(private val activity: EditGeonamesLocationActivity) : suspend (UserMessage?) -> Unit {
    override suspend operator fun invoke(userMessage: UserMessage?) {
        // The message is only a trigger: eventuallyShowMessage receives the activity's model and
        // the "UserMessage" key, not the message itself; a null value shows nothing.
        if (userMessage != null)
            FragmentActivityBase.messageBox.eventuallyShowMessage(activity, activity.model, "UserMessage")
    }
}

internal fun SlpChooseTemperatureActivity.showUserMessage(msg: UserMessage?) {
    // mModel must be a VwModelWithMessage, or this cast throws.
    if (msg != null) FragmentActivityBase.messageBox.eventuallyShowMessage(this, mModel as VwModelWithMessage, "UserMessage")
}
