/*
 * Step state that extends WizStepModelWithState with flags that all start false.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models

import com.mimerio.aristonnet.wificonfig_portable.WiFiConfig
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepModelWithState

class WifiConnectingStepModel : WizStepModelWithState() {
    var isAssistance = false
    var noMap = false
    var isHiddenNetwork = false

    var droidLocPermissionDenied = false
    /**
     * Declared nullable, yet starts as a fresh WiFiConfig rather than null.
     */
    var newWiFiConfig: WiFiConfig? = WiFiConfig()
}
