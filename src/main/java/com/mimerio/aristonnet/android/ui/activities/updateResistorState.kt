/*
 * Has the activity refresh its state cards for the Resistor state type.
 */
package com.mimerio.aristonnet.android.ui.activities

fun updateResistorState(activity: PlantSettingsActivity)
{
	activity.updateStateCards(PlantSettingsActivity.eStateTypes.Resistor)
}
