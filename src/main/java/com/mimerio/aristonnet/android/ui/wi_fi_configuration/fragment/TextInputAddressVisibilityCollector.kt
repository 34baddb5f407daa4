/*
 * Collects a Boolean flow into the fragment's textInputAddress view, passing each emitted value to
 * visibleOrGone to set its visibility.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.android.helper.visibleOrGone
import kotlinx.coroutines.flow.FlowCollector

internal class TextInputAddressVisibilityCollector(private val fragment : EnterPlantDataStepFragment)
    : FlowCollector<Boolean>
{
    override suspend fun emit(value: Boolean) {
        fragment.textInputAddress.visibleOrGone(value)
    }
}
