// Stand-in for MPAndroidChart, written from the app's calls (its consumption trend charts).
// One hit bar segment: its x value and own value, where it was hit (xPx, the probed x) and the
// pixel y of the segment's top (yPx), with the indexes of its data set and stack segment.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;
    private final float y;
    private final float xPx;
    private final float yPx;
    private final int dataSetIndex;
    private final int stackIndex;

    public Highlight(float x, float y, float xPx, float yPx, int dataSetIndex, int stackIndex) {
        this.x = x;
        this.y = y;
        this.xPx = xPx;
        this.yPx = yPx;
        this.dataSetIndex = dataSetIndex;
        this.stackIndex = stackIndex;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getXPx() {
        return xPx;
    }

    public float getYPx() {
        return yPx;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    public int getStackIndex() {
        return stackIndex;
    }
}
