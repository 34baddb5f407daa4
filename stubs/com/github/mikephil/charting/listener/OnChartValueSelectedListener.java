// Stand-in for MPAndroidChart, written from the app's calls (its consumption trend charts).
// Told when a tap on the chart hits a bar segment, or hits none.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
