package com.mimerio.aristonnet.presentation

import android.content.Context

import com.mimerio.aristonnet.R
import com.mimerio.aristonnet.presentation.interfaces.IConsumptionSettingsTextProvider

/**
 * Supplies consumption-settings messages from string resources. Each call reads the resource
 * again, so the text follows the context's current configuration.
 */
class ConsumptionSettingsTextProvider(private val context: Context) : IConsumptionSettingsTextProvider {
    override fun getElectricCostMustBeFilled()
        = context.getString(R.string.msgElectricCostMustBeFilled)

    override fun getElectricCostMustBeAPositiveNumber()
        = context.getString(R.string.msgElectricCostMustBeAPositiveNumber)

    override fun getGasCostMustBeAPositiveNumber()
        = context.getString(R.string.msgGasCostMustBeAPositiveNumber)

    override fun getGasCostMustBeFilled()
        = context.getString(R.string.msgGasCostMustBeFilled)

    override fun getServerError()
        = context.getString(R.string.msgServerError)

    override fun getOperationAborted()
        = context.getString(R.string.msgOperationAborted)

    override fun getInternetUnreachableError()
        = context.getString(R.string.msgInternetUnreachable)
}
