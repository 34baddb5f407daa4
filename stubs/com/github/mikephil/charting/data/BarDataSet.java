// Stand-in for MPAndroidChart, written from the app's calls (its consumption trend charts).
// A set of (stacked) bars. Bars are painted with the gradient colours when any are given, taken
// per stack segment in stack order; otherwise with the colours, taken the same way.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private String[] stackLabels = new String[0];
    private int highLightAlpha = 120;
    private List<GradientColor> gradientColors = new ArrayList<>();

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    public String[] getStackLabels() {
        return stackLabels;
    }

    public void setStackLabels(String[] labels) {
        stackLabels = labels;
    }

    public int getHighLightAlpha() {
        return highLightAlpha;
    }

    /** Alpha of the shade laid over selected segments; 0 draws none. */
    public void setHighLightAlpha(int alpha) {
        highLightAlpha = alpha;
    }

    @Override
    public List<GradientColor> getGradientColors() {
        return gradientColors;
    }

    public void setGradientColors(List<GradientColor> colors) {
        gradientColors = colors == null ? new ArrayList<GradientColor>() : colors;
    }
}
