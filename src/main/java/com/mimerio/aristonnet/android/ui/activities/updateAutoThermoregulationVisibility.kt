/*
 * Passes the flag to visibleOrGone on the activity's auto thermoregulation layout, so that one row
 * tracks the caller's boolean.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.visibleOrGone

fun updateAutoThermoregulationVisibility(activity: PlantSettingsActivity, visible: Boolean)
{
	activity.lytAutoThermoregulation.visibleOrGone(visible)
}
