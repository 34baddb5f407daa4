/*
 * Step model holding a single lateinit skipWiFiConfig command that must be assigned before first
 * use.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models

import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel

class ConnectApplePhoneToWiFiAccessPointStepModel : WizStepModel()
{
    lateinit var skipWiFiConfig : IMvvmCommand
}
