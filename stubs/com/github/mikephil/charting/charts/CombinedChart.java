// Stand-in for MPAndroidChart, written from the app's calls (its consumption trend charts).
// A chart of stacked bars with a line over them. It keeps what the app gives it and draws it
// plainly: bars as rectangles and lines as polylines, scaled to the x axis and to the left or
// right y axis, the axes' labels, and the legend under it. A tap calls the listener with the bar
// segment under the finger (nearest bar in x, the segment that holds the tap's y), or tells it
// nothing was hit. The app casts the chart to ViewGroup, so it is one (with no children).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.highlight.IHighlighter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.model.GradientColor;

import java.util.List;

public class CombinedChart extends ViewGroup {
    /**
     * Only BAR and LINE exist here. MPAndroidChart's CombinedChart.DrawOrder also has BUBBLE,
     * CANDLE and SCATTER, and its default order lists all five.
     */
    public enum DrawOrder { BAR, LINE }

    private CombinedData data;
    private DrawOrder[] drawOrder = { DrawOrder.BAR, DrawOrder.LINE };
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final float[] extraOffsets = new float[4];
    private OnChartValueSelectedListener listener;
    private Highlight[] highlighted;
    private final IHighlighter highlighter = this::highlight;

    private final RectF content = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CombinedChart(Context context) {
        this(context, null);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    //region What the app sets
    public CombinedData getData() {
        return data;
    }

    public void setData(CombinedData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public DrawOrder[] getDrawOrder() {
        return drawOrder;
    }

    public void setDrawOrder(DrawOrder[] order) {
        drawOrder = order;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    /** Room (dp) kept free around the chart, besides what labels and legend take. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        listener = l;
    }

    public IHighlighter getHighlighter() {
        return highlighter;
    }

    /** Marks these segments as selected (null clears); each set's highlight alpha shades them. */
    public void highlightValues(Highlight[] highs) {
        highlighted = highs;
        invalidate();
    }

    // The chart neither zooms nor draws shadows, a grid background or values, so these settings
    // have nothing to change.
    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setMaxVisibleValueCount(int count) {
    }
    //endregion

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    //region Scaling
    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    private YAxis axisFor(YAxis.AxisDependency dependency) {
        return dependency == YAxis.AxisDependency.RIGHT ? axisRight : axisLeft;
    }

    private float xPx(float x) {
        float range = xAxis.getAxisMaximum() - xAxis.getAxisMinimum();
        return content.left + (x - xAxis.getAxisMinimum()) / (range == 0f ? 1f : range) * content.width();
    }

    private float yPx(YAxis axis, float y) {
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        return content.bottom - (y - axis.getAxisMinimum()) / (range == 0f ? 1f : range) * content.height();
    }

    /** Lowest and highest value drawn against one y axis: bar segments stack from 0, lines as they are. */
    private float[] yRange(YAxis.AxisDependency dependency) {
        float min = 0f, max = 0f;
        BarData bars = data.getBarData();
        if (bars != null) for (IBarDataSet set : bars.getDataSets()) {
            if (set.getAxisDependency() != dependency) continue;
            for (BarEntry e : set.getEntries())
                for (int k = 0; k < e.getYVals().length; k++) {
                    float[] s = e.segment(k);
                    min = Math.min(min, s[0]);
                    max = Math.max(max, s[1]);
                }
        }
        if (data.getLineData() != null) for (LineDataSet set : data.getLineData().getDataSets()) {
            if (set.getAxisDependency() != dependency) continue;
            for (Entry e : set.getEntries()) {
                min = Math.min(min, e.getY());
                max = Math.max(max, e.getY());
            }
        }
        if (max == min) max = min + 1f;
        return new float[] { min, max };
    }

    private void textFor(AxisBase component) {
        text.setTypeface(component.getTypeface());
        text.setTextSize(dp(component.getTextSize()));
        text.setColor(component.getTextColor());
    }

    /** Values at which an y axis writes its labels, spread evenly over its range. */
    private float[] yLabelValues(YAxis axis) {
        int n = Math.max(axis.getLabelCount(), 2);
        float[] values = new float[n];
        for (int i = 0; i < n; i++)
            values[i] = axis.getAxisMinimum() + i * (axis.getAxisMaximum() - axis.getAxisMinimum()) / (n - 1);
        return values;
    }

    private float labelsWidth(YAxis axis) {
        if (!axis.isEnabled()) return 0f;
        textFor(axis);
        float w = 0f;
        for (float v : yLabelValues(axis))
            w = Math.max(w, text.measureText(axis.getValueFormatter().getAxisLabel(v, axis)));
        return w + dp(axis.getXOffset());
    }

    /** Works out the axes' ranges and the plotting area; false while there is nothing to show. */
    private boolean prepare() {
        if (data == null || getWidth() == 0 || getHeight() == 0) return false;
        xAxis.calculate(data.getXMin() - 0.5f, data.getXMax() + 0.5f);
        float[] left = yRange(YAxis.AxisDependency.LEFT), right = yRange(YAxis.AxisDependency.RIGHT);
        axisLeft.calculate(left[0], left[1] + (left[1] - left[0]) * axisLeft.getSpaceTop() / 100f);
        axisRight.calculate(right[0], right[1] + (right[1] - right[0]) * axisRight.getSpaceTop() / 100f);

        float l = getPaddingLeft() + dp(extraOffsets[0]) + labelsWidth(axisLeft);
        float r = getWidth() - getPaddingRight() - dp(extraOffsets[2]) - labelsWidth(axisRight);
        textFor(axisLeft);
        float t = getPaddingTop() + dp(extraOffsets[1]) + text.getTextSize() / 2f;
        float b = getHeight() - getPaddingBottom() - dp(extraOffsets[3]) - legend(null, l, 0f, r - l);
        if (xAxis.isEnabled()) {
            textFor(xAxis);
            b -= text.getTextSize() + dp(xAxis.getYOffset());
        }
        content.set(l, t, r, Math.max(t + 1f, b));
        return true;
    }
    //endregion

    //region Drawing
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data, MPAndroidChart writes its no-data text in the middle of the view. This
        // stub draws nothing then, and nothing before the view has a size.
        if (!prepare()) return;
        for (DrawOrder order : drawOrder) {
            if (order == DrawOrder.BAR && data.getBarData() != null) drawBars(canvas);
            if (order == DrawOrder.LINE && data.getLineData() != null) drawLines(canvas);
        }
        drawXAxis(canvas);
        drawYAxis(canvas, axisLeft, content.left, Paint.Align.RIGHT, -1);
        drawYAxis(canvas, axisRight, content.right, Paint.Align.LEFT, 1);
        float legendTop = content.bottom + (xAxis.isEnabled() ? text(xAxis) + dp(xAxis.getYOffset()) : 0f);
        legend(canvas, content.left, legendTop + dp(legend.getYOffset()), content.width());
    }

    private float text(AxisBase axis) {
        textFor(axis);
        return text.getTextSize();
    }

    private static int pick(List<Integer> colors, int k) {
        return colors.isEmpty() ? Color.GRAY : colors.get(k % colors.size());
    }

    private void drawBars(Canvas canvas) {
        BarData bars = data.getBarData();
        float half = bars.getBarWidth() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        List<IBarDataSet> sets = bars.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            IBarDataSet set = sets.get(s);
            YAxis axis = axisFor(set.getAxisDependency());
            List<GradientColor> gradients = set.getGradientColors();
            for (BarEntry e : set.getEntries()) {
                float l = xPx(e.getX() - half), r = xPx(e.getX() + half);
                for (int k = 0; k < e.getYVals().length; k++) {
                    float[] seg = e.segment(k);
                    float top = yPx(axis, seg[1]), bottom = yPx(axis, seg[0]);
                    if (gradients.isEmpty()) {
                        paint.setShader(null);
                        paint.setColor(pick(set.getColors(), k));
                    } else {
                        GradientColor g = gradients.get(k % gradients.size());
                        paint.setColor(Color.BLACK);
                        paint.setShader(new LinearGradient(0f, top, 0f, bottom, g.getStartColor(), g.getEndColor(), Shader.TileMode.CLAMP));
                    }
                    canvas.drawRect(l, top, r, bottom, paint);
                    paint.setShader(null);
                    // Only the set's highlight alpha is read, and the shade is always black.
                    // MPAndroidChart paints a highlighted bar segment in the set's highlight color
                    // at that alpha.
                    int alpha = set instanceof BarDataSet ? ((BarDataSet) set).getHighLightAlpha() : 0;
                    if (alpha > 0 && isHighlighted(s, e.getX(), k)) {
                        paint.setColor(Color.argb(alpha, 0, 0, 0));
                        canvas.drawRect(l, top, r, bottom, paint);
                    }
                }
            }
        }
    }

    private boolean isHighlighted(int dataSet, float x, int stack) {
        if (highlighted == null) return false;
        for (Highlight h : highlighted)
            if (h != null && h.getDataSetIndex() == dataSet && h.getX() == x && h.getStackIndex() == stack) return true;
        return false;
    }

    private void drawLines(Canvas canvas) {
        paint.setShader(null);
        for (LineDataSet set : data.getLineData().getDataSets()) {
            List<Entry> entries = set.getEntries();
            if (entries.isEmpty()) continue;
            YAxis axis = axisFor(set.getAxisDependency());
            Path path = new Path();
            for (int i = 0; i < entries.size(); i++) {
                float x = xPx(entries.get(i).getX()), y = yPx(axis, entries.get(i).getY());
                if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
            }
            paint.setColor(pick(set.getColors(), 0));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            float[] dash = set.getDashIntervals();
            paint.setPathEffect(dash == null ? null
                    : new DashPathEffect(new float[] { dp(dash[0]), dp(dash[1]) }, dp(set.getDashPhase())));
            canvas.drawPath(path, paint);
            paint.setPathEffect(null);
            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                for (Entry e : entries) canvas.drawCircle(xPx(e.getX()), yPx(axis, e.getY()), dp(set.getLineWidth()) * 1.5f, paint);
            }
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) return;
        float min = xAxis.getAxisMinimum(), max = xAxis.getAxisMaximum();
        float step = xAxis.isGranularityEnabled() && xAxis.getGranularity() > 0f ? xAxis.getGranularity() : 1f;
        while (xAxis.getLabelCount() > 0 && (max - min) / step > xAxis.getLabelCount() + 1) step *= 2f;
        float shift = xAxis.isCenterAxisLabelsEnabled() ? step / 2f : 0f;
        paint.setShader(null);
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1f));
        paint.setColor(Color.LTGRAY);
        if (xAxis.isDrawAxisLineEnabled()) canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        textFor(xAxis);
        text.setTextAlign(Paint.Align.CENTER);
        float baseline = content.bottom + dp(xAxis.getYOffset()) + text.getTextSize();
        for (float v = (float) Math.ceil(min / step) * step + shift; v <= max; v += step) {
            float x = xPx(v);
            if (xAxis.isDrawGridLinesEnabled()) canvas.drawLine(x, content.top, x, content.bottom, paint);
            canvas.drawText(xAxis.getValueFormatter().getAxisLabel(v, xAxis), x, baseline, text);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float edge, Paint.Align align, int side) {
        if (!axis.isEnabled()) return;
        paint.setShader(null);
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1f));
        paint.setColor(Color.LTGRAY);
        if (axis.isDrawAxisLineEnabled()) canvas.drawLine(edge, content.top, edge, content.bottom, paint);
        for (float v : yLabelValues(axis)) {
            float y = yPx(axis, v);
            if (axis.isDrawGridLinesEnabled()) canvas.drawLine(content.left, y, content.right, y, paint);
            textFor(axis);
            text.setTextAlign(align);
            canvas.drawText(axis.getValueFormatter().getAxisLabel(v, axis), edge + side * dp(axis.getXOffset()), y + text.getTextSize() / 3f, text);
        }
    }

    /** Lays out (and, given a canvas, draws) the legend's entries; returns the height it takes. */
    private float legend(Canvas canvas, float left, float top, float width) {
        List<LegendEntry> entries = legend.getEntries();
        if (!legend.isEnabled() || entries.isEmpty()) return 0f;
        text.setTypeface(legend.getTypeface());
        text.setTextSize(dp(legend.getTextSize()));
        text.setTextAlign(Paint.Align.LEFT);
        float rowHeight = Math.max(text.getTextSize(), dp(legend.getFormSize())) + dp(4f);
        float x = left, y = top;
        for (LegendEntry e : entries) {
            float form = dp(Float.isNaN(e.formSize) ? legend.getFormSize() : e.formSize);
            String label = e.label == null ? "" : e.label;
            float w = form + dp(4f) + text.measureText(label);
            if (legend.isWordWrapEnabled() && x > left && x + w > left + width) {
                x = left;
                y += rowHeight;
            }
            if (canvas != null) {
                float cy = y + rowHeight / 2f;
                paint.setShader(null);
                paint.setColor(e.formColor);
                if ((e.form == null ? legend.getForm() : e.form) == Legend.LegendForm.LINE) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(dp(Float.isNaN(e.formLineWidth) ? 2f : e.formLineWidth));
                    paint.setPathEffect(e.formLineDashEffect);
                    canvas.drawLine(x, cy, x + form, cy, paint);
                    paint.setPathEffect(null);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(x + form / 2f, cy, form / 2f, paint);
                }
                text.setColor(legend.getTextColor());
                canvas.drawText(label, x + form + dp(4f), cy + text.getTextSize() / 3f, text);
            }
            x += w + dp(legend.getXEntrySpace());
        }
        return y + rowHeight - top + dp(legend.getYOffset());
    }
    //endregion

    //region Taps
    /**
     * The segment under a point: the bar nearest in x (within half an x unit) that may be
     * highlighted, then its segment whose span holds y; null when no segment holds y.
     */
    private Highlight highlight(float x, float y) {
        if (!prepare() || data.getBarData() == null) return null;
        List<IBarDataSet> sets = data.getBarData().getDataSets();
        float best = (xPx(1f) - xPx(0f)) / 2f;
        int bestSet = -1;
        BarEntry bestEntry = null;
        for (int s = 0; s < sets.size(); s++) {
            if (!sets.get(s).isHighlightEnabled()) continue;
            for (BarEntry e : sets.get(s).getEntries()) {
                float dx = Math.abs(xPx(e.getX()) - x);
                if (dx <= best) {
                    best = dx;
                    bestSet = s;
                    bestEntry = e;
                }
            }
        }
        if (bestEntry == null) return null;
        YAxis axis = axisFor(sets.get(bestSet).getAxisDependency());
        for (int k = 0; k < bestEntry.getYVals().length; k++) {
            float[] seg = bestEntry.segment(k);
            float top = yPx(axis, seg[1]), bottom = yPx(axis, seg[0]);
            if (y >= top && y <= bottom)
                return new Highlight(bestEntry.getX(), bestEntry.getYVals()[k], x, top, bestSet, k);
        }
        return null;
    }

    /** A tap selects the segment under it; the listener gets an Entry holding that segment's value. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) return true;
        // Only a tap is handled. MPAndroidChart's touch listener also drags, flings and zooms, and
        // a tap on the segment already selected clears the selection there. Here the same tap
        // selects the segment again and calls onValueSelected again.
        if (event.getActionMasked() != MotionEvent.ACTION_UP) return super.onTouchEvent(event);
        Highlight h = highlight(event.getX(), event.getY());
        highlightValues(h == null ? null : new Highlight[] { h });
        // The listener gets a new Entry with the segment's x and value, whereas MPAndroidChart
        // passes the BarEntry found in the data.
        if (listener != null) {
            if (h == null) listener.onNothingSelected();
            else listener.onValueSelected(new Entry(h.getX(), h.getY()), h);
        }
        performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
    //endregion
}
