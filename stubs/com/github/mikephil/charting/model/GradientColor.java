// Stand-in for MPAndroidChart, written from the app's calls (its consumption trend charts).
// A bar colour that runs from startColor at the top of a segment to endColor at its bottom.
package com.github.mikephil.charting.model;

public class GradientColor {
    private final int startColor;
    private final int endColor;

    public GradientColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public int getStartColor() {
        return startColor;
    }

    public int getEndColor() {
        return endColor;
    }
}
