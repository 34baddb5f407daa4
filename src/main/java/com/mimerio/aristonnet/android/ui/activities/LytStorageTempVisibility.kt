/*
 * Wraps a DhwActivity as a suspending Boolean callback that sets the visibility of the activity's
 * lytStorageTemp.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.visibleOrGone

internal class LytStorageTempVisibility(private val dhwActivity: DhwActivity)
    : suspend (Boolean) -> Unit {

   override suspend fun invoke(visible: Boolean){
      // The body never suspends; the flag goes straight to visibleOrGone.
      dhwActivity.lytStorageTemp.visibleOrGone(visible)
   }
}
