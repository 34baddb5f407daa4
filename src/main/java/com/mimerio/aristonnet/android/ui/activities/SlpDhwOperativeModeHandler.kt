/*
 * Suspend callback that calls slpOperativeMode on the activity, whether the modes map is null or
 * not, without reading it.
 */
package com.mimerio.aristonnet.android.ui.activities

internal class SlpDhwOperativeModeHandler(private val activity: SlpDhwActivity) :
    suspend (Map<Int, String>?) -> Unit {
        override suspend fun invoke(modes: Map<Int, String>?) { activity.slpOperativeMode();  }
    }
