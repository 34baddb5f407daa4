/*
 * Invoked like a function, it forwards the flag to updateStateCardsVisibility for the Resistor
 * state type.
 */
package com.mimerio.aristonnet.android.ui.activities

internal class ResistorStateCardsVisibility(private val activity: PlantSettingsActivity)
{
    suspend operator fun invoke(visible: Boolean)
    {
        activity.updateStateCardsVisibility(PlantSettingsActivity.eStateTypes.Resistor, visible)
    }
}
