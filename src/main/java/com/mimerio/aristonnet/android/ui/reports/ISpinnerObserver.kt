/*
 * Contract for adding and removing ISpinnerListener implementations as observers.
 */
package com.mimerio.aristonnet.android.ui.reports

interface ISpinnerObserver {
    fun register(fragment:ISpinnerListener)
    fun unregister(fragment:ISpinnerListener)
}
