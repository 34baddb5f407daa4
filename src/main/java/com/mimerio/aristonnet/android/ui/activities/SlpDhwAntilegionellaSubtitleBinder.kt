/*
 * Suspend (Boolean) -> Unit callback that sets txtSlpAntilegionellaSubtitle to the text toOnOff
 * returns for the flag and the activity.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.toOnOff

internal class SlpDhwAntilegionellaSubtitleBinder(private val activity: SlpDhwActivity) :
    suspend (Boolean) -> Unit {
        override suspend fun invoke(isOn: Boolean) { activity.txtSlpAntilegionellaSubtitle.text= isOn.toOnOff(activity) }
    }
