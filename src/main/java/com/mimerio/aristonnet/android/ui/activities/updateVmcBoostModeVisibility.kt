/*
 * Passes the flag to visibleOrGone on the activity's Vmc boost mode layout, leaving the label's
 * text unchanged.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.visibleOrGone

fun updateVmcBoostModeVisibility(activity: PlantSettingsActivity, aBoostModeVisible: Boolean)
{
	activity.lytVmcBoostMode.visibleOrGone(aBoostModeVisible)
}
