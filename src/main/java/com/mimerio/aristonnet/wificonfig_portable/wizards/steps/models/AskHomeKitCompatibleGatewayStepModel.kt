/*
 * Step model with two lateinit commands, so the owning step must assign both before the view reads
 * either one.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models

import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel

class AskHomeKitCompatibleGatewayStepModel : WizStepModel() {
    lateinit var notHomeKitCompatible : IMvvmCommand
    lateinit var skipWiFiConfig : IMvvmCommand
}
