/*
 * Singleton supplier that takes no arguments and returns true every time it is invoked.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

private object TrueSupplierA :
    () -> Boolean
{
    override fun invoke() = true
}
