/*
 * Suspend (Double) -> Unit callback: each call formats the temperature with unit set to null and
 * writes it to txtAccordionMinTemp.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.infrastructures.TemperatureFormatter

internal class SlpDhwAccordionMinTempBinder(private val activity: SlpDhwActivity) :
    suspend (Double) -> Unit {
        override suspend fun invoke(temperature: Double) { activity.txtAccordionMinTemp.text= TemperatureFormatter.formatTemperature(temperature, unit = null) }
    }
