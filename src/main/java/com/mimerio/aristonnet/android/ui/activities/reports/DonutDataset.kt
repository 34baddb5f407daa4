/*
 * Holds the ordered segments drawn by DonutChart, which draws nothing when isEmpty is true.
 */
package com.mimerio.aristonnet.android.ui.activities.reports

import java.util.ArrayList

class DonutDataset {
    var strokeWidth: Float = 0f
    var name: String = ""
    var items: MutableList<DonutDataItem> = ArrayList()

    fun isEmpty(): Boolean {
        return items.isEmpty()
    }
}
