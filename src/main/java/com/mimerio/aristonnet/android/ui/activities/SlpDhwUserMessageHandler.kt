package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.eventuallyShowMessage
import com.mimerio.aristonnet.helpers.UserMessage
import com.mimerio.aristonnet.presentation.VwModelWithMessage

internal class SlpDhwUserMessageHandler(private val activity: SlpDhwActivity) :
    suspend (UserMessage?) -> Unit {
    override suspend fun invoke(message: UserMessage?)
    {
        // A null message is skipped; message itself is never passed on, only deciding whether
        // eventuallyShowMessage runs.
        if (message != null)
            FragmentActivityBase.messageBox.eventuallyShowMessage(activity, activity.mModel as VwModelWithMessage, "UserMessage");
    }
}
