/*
 * Step model carrying one lateinit command, which throws if read before its owning step sets it.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models

import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel

class AskWiFiScanRuntimePermissionsStepModel : WizStepModel() {
    lateinit var ignore : IMvvmCommand
}
