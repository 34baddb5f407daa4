package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.eventuallyShowMessage
import com.mimerio.aristonnet.helpers.UserMessage

private class ShowUserMessage(private val activity: EditGeonamesLocationActivity) : suspend (userMessage: UserMessage?) -> Unit {
    override suspend operator fun invoke(userMessage: UserMessage?) {
        // A null message does nothing. A non-null one hands the activity and its model to the
        // shared message box under the "UserMessage" key.
        if (userMessage != null)
            FragmentActivityBase.messageBox.eventuallyShowMessage(activity, activity.model, "UserMessage")
    }
}
