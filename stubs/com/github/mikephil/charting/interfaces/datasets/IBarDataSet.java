// Stand-in for MPAndroidChart, written from the app's calls (its consumption trend charts).
// What the chart reads from a set of bars.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.model.GradientColor;

import java.util.List;

public interface IBarDataSet {
    List<BarEntry> getEntries();

    List<Integer> getColors();

    List<GradientColor> getGradientColors();

    boolean isHighlightEnabled();

    YAxis.AxisDependency getAxisDependency();
}
