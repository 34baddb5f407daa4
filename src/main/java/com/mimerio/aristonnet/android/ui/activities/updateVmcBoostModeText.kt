/*
 * Sets the Vmc boost mode text to what toOnOff returns for the flag, with the activity passed in.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.toOnOff

fun updateVmcBoostModeText(activity: PlantSettingsActivity, aBoostModeOn: Boolean)
{
	activity.txtVmcBoostMode.text = aBoostModeOn.toOnOff(activity)
}
