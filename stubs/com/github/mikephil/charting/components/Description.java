// Stand-in for MPAndroidChart, written from the app's calls (its consumption trend charts).
// The chart's description; it has no text here, so only its on/off switch matters.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
