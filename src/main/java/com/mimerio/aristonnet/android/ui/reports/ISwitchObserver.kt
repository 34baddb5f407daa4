package com.mimerio.aristonnet.android.ui.reports

/**
 * The ISpinnerObserver counterpart for view-mode switch listeners.
 */
interface ISwitchObserver
{
    fun register(fragment:ISwitchListener)
    fun unregister(fragment:ISwitchListener)
}
