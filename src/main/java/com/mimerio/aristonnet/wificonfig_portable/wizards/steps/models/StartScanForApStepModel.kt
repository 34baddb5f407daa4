/*
 * Step state exposing a single optional command, null until assigned, so readers must handle null.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models

import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel

class StartScanForApStepModel : WizStepModel() {
    var manualConnection: IMvvmCommand? = null
}
