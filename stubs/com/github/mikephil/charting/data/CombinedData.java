// Stand-in for MPAndroidChart, written from the app's calls (its consumption trend charts).
// The bars and the line that one chart shows together.
package com.github.mikephil.charting.data;

public class CombinedData {
    private BarData barData;
    private LineData lineData;

    public void setData(BarData data) {
        barData = data;
    }

    public void setData(LineData data) {
        lineData = data;
    }

    public BarData getBarData() {
        return barData;
    }

    public LineData getLineData() {
        return lineData;
    }

    /** Smallest x of any bar or point; 0 when there are none. */
    public float getXMin() {
        float min = Math.min(barData == null ? Float.MAX_VALUE : barData.getXMin(),
                lineData == null ? Float.MAX_VALUE : lineData.getXMin());
        return min == Float.MAX_VALUE ? 0f : min;
    }

    /** Largest x of any bar or point; 0 when there are none. */
    public float getXMax() {
        float max = Math.max(barData == null ? -Float.MAX_VALUE : barData.getXMax(),
                lineData == null ? -Float.MAX_VALUE : lineData.getXMax());
        return max == -Float.MAX_VALUE ? 0f : max;
    }
}
