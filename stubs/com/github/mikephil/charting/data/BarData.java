// Stand-in for MPAndroidChart, written from the app's calls (its consumption trend charts).
// The bar sets of a chart and the width of one bar, in x units.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BarData {
    private final List<IBarDataSet> dataSets;
    private float barWidth = 0.85f;

    public BarData(IBarDataSet... dataSets) {
        this(Arrays.asList(dataSets));
    }

    public BarData(List<IBarDataSet> dataSets) {
        this.dataSets = new ArrayList<>(dataSets);
    }

    public List<IBarDataSet> getDataSets() {
        return dataSets;
    }

    public float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    /** The chart writes no values beside its bars, so the size is not kept. */
    public void setValueTextSize(float size) {
    }

    /** The tallest bar: the largest sum of a bar's segments (0 with no bars). */
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (IBarDataSet set : dataSets)
            for (BarEntry e : set.getEntries()) max = Math.max(max, e.getY());
        return max == -Float.MAX_VALUE ? 0f : max;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (IBarDataSet set : dataSets)
            for (BarEntry e : set.getEntries()) min = Math.min(min, e.getX());
        return min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (IBarDataSet set : dataSets)
            for (BarEntry e : set.getEntries()) max = Math.max(max, e.getX());
        return max;
    }

    /**
     * Sets the bars side by side: the i-th bar of every set forms group i, which spans
     * [fromX + i * w, fromX + (i + 1) * w) with w = sets * (barWidth + barSpace) + groupSpace;
     * half the group space opens the group, and each bar sits centred in its own
     * barWidth + barSpace slot.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int sets = dataSets.size();
        float slot = barWidth + barSpace;
        float groupWidth = sets * slot + groupSpace;
        for (int s = 0; s < sets; s++) {
            List<BarEntry> entries = dataSets.get(s).getEntries();
            for (int i = 0; i < entries.size(); i++)
                entries.get(i).setX(fromX + i * groupWidth + groupSpace / 2f + s * slot + slot / 2f);
        }
    }
}
