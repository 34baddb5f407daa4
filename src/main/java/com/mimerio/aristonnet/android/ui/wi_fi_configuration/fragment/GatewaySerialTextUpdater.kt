/*
 * Collects a String flow and writes each emitted value into the fragment's txtGatewaySerial field
 * through updateText, called inside ViewHelper.run.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.android.helper.ViewHelper
import kotlinx.coroutines.flow.FlowCollector

internal class GatewaySerialTextUpdater(private val fragment : EnterPlantDataStepFragment)
    : FlowCollector<String>
{
    override suspend fun emit(value: String) {
        ViewHelper.run { fragment.txtGatewaySerial.updateText(value) }
    }
}
