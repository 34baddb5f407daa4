/*
 * Step model with two observable flags that both start false, and a lateinit skipWiFiConfig
 * command that must be assigned before it is read.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models

import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel

class ConnectToHomeKitAccessoryStepModel : WizStepModel()
{
    var externalAccessoryNotFound = ObservableProperty(false) { false }
    var homeKitOnly = ObservableProperty(false) { false }
    lateinit var skipWiFiConfig : IMvvmCommand
}
