package com.mimerio.aristonnet.android.ui.reports

/**
 * Unlike ISpinnerObserver, register and unregister here accept a null listener.
 */
interface ISwitchObserver
{
    fun register(fragment:ISwitchListener?)
    fun unregister(fragment:ISwitchListener?)
}
