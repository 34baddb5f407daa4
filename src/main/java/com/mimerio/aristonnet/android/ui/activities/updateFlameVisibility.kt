/*
 * Forwards the visibility flag to the activity's state cards for the Flame type.
 */
package com.mimerio.aristonnet.android.ui.activities

fun updateFlameVisibility(activity: PlantSettingsActivity, aVisibility: Boolean)
{
	activity.updateStateCardsVisibility(PlantSettingsActivity.eStateTypes.Flame, aVisibility)
}
