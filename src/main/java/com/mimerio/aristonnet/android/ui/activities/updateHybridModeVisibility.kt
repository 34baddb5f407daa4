/*
 * Passes the visibility flag to visibleOrGone on the activity's hybrid mode layout, so that one
 * row tracks the caller's boolean.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.visibleOrGone

fun updateHybridModeVisibility(activity: PlantSettingsActivity, aVisibility: Boolean)
{
	activity.lytHybridMode.visibleOrGone(aVisibility)
}
