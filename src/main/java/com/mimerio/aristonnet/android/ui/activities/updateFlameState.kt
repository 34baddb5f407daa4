/*
 * Has the activity refresh its state cards for the Flame state type.
 */
package com.mimerio.aristonnet.android.ui.activities

fun updateFlameState(activity: PlantSettingsActivity)
{
	activity.updateStateCards(PlantSettingsActivity.eStateTypes.Flame)
}
