/*
 * Parameterless Boolean function object fixed at false, holding no state to change.
 */
package com.mimerio.aristonnet.presentation

internal object DhwSettingsViewModelIsLoading : () -> Boolean {
    override fun invoke(): Boolean = false
}
