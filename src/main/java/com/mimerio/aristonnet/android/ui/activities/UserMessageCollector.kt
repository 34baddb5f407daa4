/*
 * Reacts to user message emissions by asking the shared messageBox to show a message for the
 * activity.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.eventuallyShowMessage
import com.mimerio.aristonnet.helpers.UserMessage

internal class UserMessageCollector(private val activity: HomePacmanActivity) {

    suspend operator fun invoke(msg: UserMessage?) {
        // msg is used only for this null check: null emissions are skipped, and the call gets the
        // activity, its view model and the "UserMessage" tag.
        if (msg != null) {
            FragmentActivityBase.messageBox.eventuallyShowMessage(activity,
                activity.viewModel,
                "UserMessage"
            )
        }
    }
}
