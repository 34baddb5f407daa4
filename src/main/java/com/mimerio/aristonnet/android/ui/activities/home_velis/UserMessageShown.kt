/*
 * Hands a non-null user message to the shared message box, then clears it; a null message is
 * ignored.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.eventuallyShowMessage
import com.mimerio.aristonnet.helpers.UserMessage

internal class UserMessageShown(private val activity: HomeVelisActivity)
{
    suspend fun update(message: UserMessage?) {
        if (message != null) {
            FragmentActivityBase.messageBox.eventuallyShowMessage(activity, activity.viewModel, "UserMessage")
            // Reset after the hand-off, so the view model no longer holds this message.
            activity.viewModel.userMessage.value = null
        }
    }
}
