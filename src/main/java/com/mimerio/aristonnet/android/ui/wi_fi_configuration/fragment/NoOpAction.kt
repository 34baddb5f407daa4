/*
 * Shared singleton callback that takes no arguments and does nothing when invoked.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

private object NoOpAction :
    () -> Unit
{
    override fun invoke() {}
}
