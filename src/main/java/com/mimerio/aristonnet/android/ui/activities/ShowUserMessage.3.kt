package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.eventuallyShowMessage
import com.mimerio.aristonnet.helpers.UserMessage
import com.mimerio.aristonnet.presentation.VwModelWithMessage

class ShowUserMessage(private val activity: SlpChooseTemperatureActivity) : suspend (UserMessage?) -> Unit {
    override suspend operator fun invoke(msg: UserMessage?) {
        // Null is ignored; the text shown comes from mModel, not msg, and mModel must be a
        // VwModelWithMessage or the cast throws.
        if (msg != null) FragmentActivityBase.messageBox.eventuallyShowMessage(activity, activity.mModel as VwModelWithMessage, "UserMessage")
    }
}
