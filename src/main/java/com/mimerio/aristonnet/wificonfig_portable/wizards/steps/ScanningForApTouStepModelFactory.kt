/*
 * Singleton supplier that builds a new ScanningForApTouStepModel each time it is invoked.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ScanningForApTouStepModel

object ScanningForApTouStepModelFactory: () -> ScanningForApTouStepModel {
    override operator fun invoke() = ScanningForApTouStepModel()
}
