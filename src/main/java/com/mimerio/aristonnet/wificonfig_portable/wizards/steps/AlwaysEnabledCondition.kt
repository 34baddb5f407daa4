/*
 * A stateless condition that returns true on every call.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

internal object AlwaysEnabledCondition: () -> Boolean {
    override fun invoke(): Boolean = true
}
