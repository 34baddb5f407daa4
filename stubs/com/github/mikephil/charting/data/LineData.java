// Stand-in for MPAndroidChart, written from the app's calls (its consumption trend charts).
// The line sets of a chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData {
    private final List<LineDataSet> dataSets;

    public LineData(LineDataSet... dataSets) {
        this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (LineDataSet set : dataSets)
            for (Entry e : set.getEntries()) min = Math.min(min, e.getX());
        return min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (LineDataSet set : dataSets)
            for (Entry e : set.getEntries()) max = Math.max(max, e.getX());
        return max;
    }
}
