// Stand-in for MPAndroidChart, written from the app's calls (its consumption trend charts).
// The legend: the entries the app sets, written in a row under the chart from the left, wrapping
// to further rows when word wrap is on.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class Legend extends ComponentBase {
    /**
     * This stub keeps only the enum constants the app uses; the library's enums also have others,
     * such as the SQUARE and NONE forms, TOP, CENTER and RIGHT alignments, and VERTICAL
     * orientation.
     */
    public enum LegendForm { CIRCLE, LINE }

    public enum LegendVerticalAlignment { BOTTOM }

    public enum LegendHorizontalAlignment { LEFT }

    public enum LegendOrientation { HORIZONTAL }

    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    /**
     * This stub starts with the CIRCLE form, while the library's legend starts with SQUARE.
     */
    private LegendForm form = LegendForm.CIRCLE;
    private float formSize = 8f;
    private float xEntrySpace = 6f;
    private boolean wordWrapEnabled;
    private List<LegendEntry> entries = new ArrayList<>();

    public LegendVerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        verticalAlignment = alignment;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        horizontalAlignment = alignment;
    }

    public LegendOrientation getOrientation() {
        return orientation;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    /** The legend always goes under the chart. */
    public void setDrawInside(boolean enabled) {
    }

    public LegendForm getForm() {
        return form;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public float getFormSize() {
        return formSize;
    }

    public void setFormSize(float size) {
        formSize = size;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public boolean isWordWrapEnabled() {
        return wordWrapEnabled;
    }

    public void setWordWrapEnabled(boolean enabled) {
        wordWrapEnabled = enabled;
    }

    public List<LegendEntry> getEntries() {
        return entries;
    }

    public void setCustom(List<LegendEntry> entries) {
        this.entries = new ArrayList<>(entries);
    }
}
