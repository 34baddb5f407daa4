/*
 * When invoked, it asks the activity to update its state cards for the HeatingPump state type.
 */
package com.mimerio.aristonnet.android.ui.activities

internal class HeatingPumpStateCard(private val activity: PlantSettingsActivity)
{
    suspend operator fun invoke(visible: Boolean)
    {
        activity.updateStateCards(PlantSettingsActivity.eStateTypes.HeatingPump)
    }
}
