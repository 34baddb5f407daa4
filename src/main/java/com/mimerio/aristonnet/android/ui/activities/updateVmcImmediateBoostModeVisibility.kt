/*
 * Passes the flag to visibleOrGone on the activity's Vmc immediate boost mode layout, leaving the
 * label's text unchanged.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.visibleOrGone

fun updateVmcImmediateBoostModeVisibility(activity: PlantSettingsActivity, aBoostModeVisible: Boolean)
{
	activity.lytVmcImmediateBoostMode.visibleOrGone(aBoostModeVisible)
}
