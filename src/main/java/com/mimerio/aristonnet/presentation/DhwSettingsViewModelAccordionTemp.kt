/*
 * Parameterless function object that yields the constant Double 0.0 on every call.
 */
package com.mimerio.aristonnet.presentation

internal object DhwSettingsViewModelAccordionTemp : () -> Double {
    override fun invoke(): Double = 0.0
}
