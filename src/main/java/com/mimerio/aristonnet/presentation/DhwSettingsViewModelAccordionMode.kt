/*
 * Singleton function object whose invoke always returns the same constant string.
 */
package com.mimerio.aristonnet.presentation

internal object DhwSettingsViewModelAccordionMode : () -> String {
    override fun invoke(): String = ""
}
