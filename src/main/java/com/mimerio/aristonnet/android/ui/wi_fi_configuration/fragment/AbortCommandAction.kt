package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

private class AbortCommandAction(private val fragment :
    EnterPlantDataStepFragment) :
    () -> Unit
{
    // Reads fragment.model on every call, so the current model's abort runs.
    override fun invoke() { fragment.model.abort.execute() }
}
