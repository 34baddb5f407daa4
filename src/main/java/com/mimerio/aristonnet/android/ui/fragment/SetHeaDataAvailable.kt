/*
 * Stores whether data exists in the donut fragment's isDataAvailable flag.
 */
package com.mimerio.aristonnet.android.ui.fragment

suspend fun ConsumptionDonutFragment.setHeaDataAvailable(hasData: Boolean) {
    isDataAvailable = hasData
}
