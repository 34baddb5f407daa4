/*
 * Shows a pending user message from the view model, then clears it.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.eventuallyShowMessage
import com.mimerio.aristonnet.helpers.UserMessage
import com.mimerio.aristonnet.presentation.VwModelWithMessage

internal suspend fun WhePlantSettingsActivity.onUserMessage(message: UserMessage?) {
    if (message != null) {
        FragmentActivityBase.messageBox.eventuallyShowMessage(this, mModel as VwModelWithMessage, "UserMessage")
        // Once this is null, the next call gets null and shows nothing.
        mModel.userMessage.value = null
    }
}
