/*
 * Writes the same isDataAvailable flag that setHeaDataAvailable writes.
 */
package com.mimerio.aristonnet.android.ui.fragment

suspend fun ConsumptionDonutFragment.setWheDataAvailable(hasData: Boolean) {
    isDataAvailable = hasData
}
