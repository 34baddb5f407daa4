/*
 * Supplies the plant-settings messages as text read from Android string resources through the
 * Context given at construction, with one resource per method.
 */
package com.mimerio.aristonnet.presentation

import android.content.Context

import com.mimerio.aristonnet.R
import com.mimerio.aristonnet.presentation.interfaces.IPlantSettingsTextProvider

/**
 * Each call looks up the string again, so the text follows the Context's current configuration,
 * such as its locale.
 */
class PlantSettingsTextProvider(private val context: Context): IPlantSettingsTextProvider
{
    override fun getAttemptedOperationWithReducedControlNotification() : String
    {
        return context.getString(R.string.attemptedOperationWithReducedControlNotification)
    }

    override fun getMsgChangeMeasurementSystemFailed() : String
    {
        return context.getString(R.string.msgChangeMeasurementSystemFailed)
    }

    override fun getMsgOperationAborted() : String
    {
        return context.getString(R.string.msgOperationAborted)
    }
    override fun getMsgInternetUnreachable() : String
    {
        return context.getString(R.string.msgInternetUnreachable)
    }
    override fun getMsgAttemptedOperationWithReducedControl() : String
    {
        return context.getString(R.string.msgAttemptedOperationWithReducedControl)
    }
}
