/*
 * Exposes the fragment's model abort command as a parameterless callback that executes it when
 * invoked.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

internal class AbortCommandAction(private val fragment :
    EnterPlantDataStepFragment) :
    () -> Unit
{
    override fun invoke() { fragment.model.abort.execute() }
}
