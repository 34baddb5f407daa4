/*
 * Collects a Boolean flow into the fragment's cbAdmin1 view, passing each emitted value to
 * visibleOrGone to set its visibility.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.android.helper.visibleOrGone
import kotlinx.coroutines.flow.FlowCollector

internal class CbAdmin1VisibilityCollector(private val fragment : EnterPlantDataStepFragment)
    : FlowCollector<Boolean>
{
    override suspend fun emit(value: Boolean) {
        fragment.cbAdmin1.visibleOrGone(value)
    }
}
