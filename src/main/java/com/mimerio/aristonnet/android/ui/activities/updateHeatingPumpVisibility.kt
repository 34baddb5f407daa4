/*
 * Forwards the visibility flag to the activity's state cards for the HeatingPump type.
 */
package com.mimerio.aristonnet.android.ui.activities

fun updateHeatingPumpVisibility(activity: PlantSettingsActivity, aVisibility: Boolean)
{
	activity.updateStateCardsVisibility(PlantSettingsActivity.eStateTypes.HeatingPump, aVisibility)
}
