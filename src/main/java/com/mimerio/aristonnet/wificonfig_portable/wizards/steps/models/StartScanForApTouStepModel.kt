/*
 * Step state carrying only one string, empty by default.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models

import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel

class StartScanForApTouStepModel : WizStepModel() {
    var base64Seasons: String = ""
}
