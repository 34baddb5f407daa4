/*
 * Supplies the localized messages for the consumption settings, covering cost field validation and
 * server, aborted and unreachable outcomes. Each text is read from Android string resources
 * through the given Context. Every property is a getter with no backing field, so each access does
 * a new lookup and follows the Context's current configuration.
 */
package com.mimerio.aristonnet.presentation

import android.content.Context

import com.mimerio.aristonnet.R
import com.mimerio.aristonnet.presentation.interfaces.IConsumptionSettingsTextProvider

class ConsumptionSettingsTextProvider(private val context: Context) : IConsumptionSettingsTextProvider {
    override val electricCostMustBeFilled get() 
        = context.getString(R.string.msgElectricCostMustBeFilled)

    override val electricCostMustBeAPositiveNumber get() 
        = context.getString(R.string.msgElectricCostMustBeAPositiveNumber)

    override val gasCostMustBeAPositiveNumber get() 
        = context.getString(R.string.msgGasCostMustBeAPositiveNumber)

    override val gasCostMustBeFilled get() 
        = context.getString(R.string.msgGasCostMustBeFilled)

    override val serverError get() 
        = context.getString(R.string.msgServerError)

    override val operationAborted get() 
        = context.getString(R.string.msgOperationAborted)

    override val internetUnreachableError get() 
        = context.getString(R.string.msgInternetUnreachable)
}
