/*
 * Suspend (Boolean) -> Unit callback that passes each received flag to visibleOrGone on the
 * activity's lytSlpStorageTemp layout.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.visibleOrGone

internal class SlpDhwStorageTempVisibilityBinder(private val activity: SlpDhwActivity) :
    suspend (Boolean) -> Unit {
        override suspend fun invoke(visible: Boolean) { activity.lytSlpStorageTemp.visibleOrGone(visible) }
    }
