/*
 * Sets the Vmc immediate boost mode text to what toOnOff returns for the flag, with the activity
 * passed in.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.toOnOff

fun updateVmcImmediateBoostModeText(activity: PlantSettingsActivity, aBoostModeOn: Boolean)
{
	activity.txtVmcImmediateBoostMode.text = aBoostModeOn.toOnOff(activity)
}
