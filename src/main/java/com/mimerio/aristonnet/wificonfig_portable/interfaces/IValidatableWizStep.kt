package com.mimerio.aristonnet.wificonfig_portable.interfaces

/**
 * Wizard step to validate the incoming data contextually.
 */
interface IValidatableWizStep :IWizStep {

    /**
     * Validate the incoming data.
     */
    fun validate(): Boolean
}
