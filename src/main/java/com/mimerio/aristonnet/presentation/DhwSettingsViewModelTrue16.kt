package com.mimerio.aristonnet.presentation

/**
 * Parameterless Boolean function object that yields true on every call.
 */
internal object DhwSettingsViewModelTrue16 : () -> Boolean {
    override fun invoke(): Boolean = true
}
