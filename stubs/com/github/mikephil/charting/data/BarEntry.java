// Stand-in for MPAndroidChart, written from the app's calls (its consumption trend charts).
// One bar made of stacked segments, bottom first; its y is the sum of the segments.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    private final float[] yVals;

    public BarEntry(float x, float[] yVals) {
        super(x, sum(yVals));
        this.yVals = yVals;
    }

    public float[] getYVals() {
        return yVals;
    }

    /** Bottom and top value of segment k: positive segments stack up from 0, negative ones down. */
    public float[] segment(int k) {
        float pos = 0f, neg = 0f, from = 0f, to = 0f;
        for (int i = 0; i <= k; i++) {
            if (yVals[i] >= 0) { from = pos; pos += yVals[i]; to = pos; }
            else { from = neg; neg += yVals[i]; to = neg; }
        }
        return new float[] { Math.min(from, to), Math.max(from, to) };
    }

    private static float sum(float[] vals) {
        float s = 0f;
        for (float v : vals) s += v;
        return s;
    }
}
