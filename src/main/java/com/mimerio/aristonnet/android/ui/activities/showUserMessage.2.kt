package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.eventuallyShowMessage
import com.mimerio.aristonnet.helpers.UserMessage
import com.mimerio.aristonnet.presentation.VwModelWithMessage

/**
 * A null message shows nothing. Otherwise the popup comes from mModel, which must be a
 * VwModelWithMessage or the cast throws.
 */
fun showUserMessage(activity: PlantSettingsActivity, message: UserMessage?)
{
	message?.let {
		// show a popup on 'inner' message, even if passed as incoming parameter
		FragmentActivityBase.messageBox.eventuallyShowMessage(activity, (activity.mModel as VwModelWithMessage), "UserMessage")
	}
}
