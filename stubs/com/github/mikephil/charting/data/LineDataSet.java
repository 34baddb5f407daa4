// Stand-in for MPAndroidChart, written from the app's calls (its consumption trend charts).
// A set of points joined by a line (straight segments in either mode).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    public enum Mode { LINEAR, CUBIC_BEZIER }

    private float lineWidth = 1f;
    private Mode mode = Mode.LINEAR;
    private boolean drawCircles = true;
    private float[] dashIntervals;
    private float dashPhase;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    /** One colour for the line; alpha 0..255 replaces the colour's own. */
    public void setColor(int color, int alpha) {
        List<Integer> colors = new ArrayList<>();
        colors.add((alpha << 24) | (color & 0xFFFFFF));
        setColors(colors);
    }

    /** Width in dp. */
    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    /** Dashes and gaps in dp. */
    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dashIntervals = new float[] { lineLength, spaceLength };
        dashPhase = phase;
    }

    /** Null for a solid line. */
    public float[] getDashIntervals() {
        return dashIntervals;
    }

    public float getDashPhase() {
        return dashPhase;
    }
}
