/*
 * Suspend (Boolean) -> Unit callback that sets txtSlpDhwBoostSubtitle to the text toOnOff returns
 * for the flag and activity.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.toOnOff

internal class SlpDhwBoostSubtitleBinder(private val activity: SlpDhwActivity) :
    suspend (Boolean) -> Unit {
        override suspend fun invoke(isOn: Boolean) { activity.txtSlpDhwBoostSubtitle.text= isOn.toOnOff(activity) }
    }
