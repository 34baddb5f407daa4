/*
 * Singleton Boolean supplier that returns true on every call.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

object ScanningForApTouStepAlwaysTrue: () -> Boolean {
    override operator fun invoke() = true
}
