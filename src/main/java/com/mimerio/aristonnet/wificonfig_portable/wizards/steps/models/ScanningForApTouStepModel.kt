/*
 * Carries a wizard step's inputs plus two optional callbacks; each invoke method forwards to its
 * callback and does nothing while that callback is unset.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models

import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel

class ScanningForApTouStepModel : WizStepModel() {
    var ssidPsw: String = ""
    var isRoleTou = false
    var base64Seasons: String = ""
    var gatewayMacAddress: ObservableProperty<String>? = null

    var timeout: ObservableProperty<Boolean>? = null
    var retry: IMvvmCommand? = null

    /**
     * Receives the upload outcome; calling invokeUploadResponseTrigger before this is assigned
     * makes the safe call skip it, so the event is lost.
     */
    var uploadResponseTrigger: ((ScanningForApTouStepModel.UploadResponseEventArgs) -> Unit)? = null

    fun invokeUploadResponseTrigger(responseEventArgs: ScanningForApTouStepModel.UploadResponseEventArgs) {
        uploadResponseTrigger?.invoke(responseEventArgs)
    }

    var tryAgainUploadTrigger: (() -> Unit)? = null

    fun invokeTryAgainUploadTrigger() {
        tryAgainUploadTrigger?.invoke()
    }

    var turnOffWiFiOnFinish = false
    var restoreConnectionToSsidOnFinish: String? = null

    /**
     * Event payload whose isUploadSuccess starts false and productSerialNumber starts null unless
     * the sender sets them.
     */
    class UploadResponseEventArgs {
        var isUploadSuccess:Boolean = false
        var productSerialNumber:String? = null
    }
}
