// Stand-in for MPAndroidChart, written from the app's calls (its consumption trend charts).
// Finds the bar segment under a point of the chart, or null where no segment is.
package com.github.mikephil.charting.highlight;

public interface IHighlighter {
    Highlight getHighlight(float x, float y);
}
