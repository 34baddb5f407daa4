/*
 * Holds the state of a wizard step for an external accessory: the accessory itself, an observable
 * flag for showing a retry button, and the retry command.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models

import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiExternalAccessory

class ConfigureHomeKitAccessoryStepModel : WizStepModel()
{
    var wiFiExternalAccessory : IWiFiExternalAccessory? = null

    var showRetryButton = ObservablePropertyEx(false)
    /**
     * Being lateinit, reading retry before it is assigned throws.
     */
    lateinit var retry : IMvvmCommand
}
