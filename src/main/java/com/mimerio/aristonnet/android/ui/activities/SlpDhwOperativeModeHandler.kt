package com.mimerio.aristonnet.android.ui.activities

private class SlpDhwOperativeModeHandler(private val activity: SlpDhwActivity) :
    suspend (MutableMap<Int, String>) -> Unit {
        /**
         * The map contents are ignored; any emission, even empty, reruns slpOperativeMode.
         */
        override suspend fun invoke(p1: MutableMap<Int, String>) { activity.slpOperativeMode();  }
    }
