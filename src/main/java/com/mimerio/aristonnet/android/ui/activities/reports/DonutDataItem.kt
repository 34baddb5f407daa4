/*
 * Holds one donut segment: its fraction of the circle, color and optional icon resource.
 */
package com.mimerio.aristonnet.android.ui.activities.reports

import android.graphics.Color

class DonutDataItem(
    val percent: Float,
    val color: Color,
    val icon: Int?
)
