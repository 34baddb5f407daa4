/*
 * Builds a new, empty EnterPlantDataStepModel on every call, so callers never share one model
 * instance.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.EnterPlantDataStepModel

internal object EnterPlantDataStepModelFactory: () -> EnterPlantDataStepModel {
    override fun invoke(): EnterPlantDataStepModel = EnterPlantDataStepModel()
}
