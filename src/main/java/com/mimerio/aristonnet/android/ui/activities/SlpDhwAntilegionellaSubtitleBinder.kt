package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.toOnOff

internal class SlpDhwAntilegionellaSubtitleBinder(private val activity: SlpDhwActivity) :
    suspend (Boolean) -> Unit {
        /**
         * Both true and false replace the subtitle with toOnOff text.
         */
        override suspend fun invoke(p1: Boolean) { activity.txtSlpAntilegionellaSubtitle.text= p1.toOnOff(activity) }
    }
