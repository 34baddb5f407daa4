/*
 * Shows a tutorial overlay that points arrows at parts of the consumption details screen.
 * `onCreate` parses a JSON map of points of interest from the "Pois" extra and adjusts each
 * point's y. It then waits for a global layout pass in which `frame` has a non-zero size. That
 * pass records the frame's width and height and calls `layoutElements`, which turns the points
 * into margins and padding on the overlay layouts. A click on the main view or the back button
 * closes the screen with `RESULT_OK`.
 */
package com.mimerio.aristonnet.android.ui.activities.tutorials

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.TutorialConsumptionDetailsActivityBinding
import com.mimerio.aristonnet.android.helper.ViewGroupHelper
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.presentation.tutorials.Coords
import com.mimerio.aristonnet.presentation.tutorials.ePoi
import androidx.databinding.DataBindingUtil
import java.lang.reflect.Type

class ConsumptionDetailsTutorialActivity : FragmentActivityBase(), View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener  {

    private lateinit var binding: TutorialConsumptionDetailsActivityBinding

    private val mainView : ViewGroup
        get() = binding.mainView

    private val frame : ViewGroup
        get() = binding.frame

    private val spinnerLayout : ViewGroup
        get() = binding.spinnerLayout

    private val centralDateLayout : ViewGroup
        get() = binding.centralDateLayout

    private val switchLayout : ViewGroup
        get() = binding.switchLayout

    private val graphColumnsLayout : ViewGroup
        get() = binding.graphColumnsLayout

    private val switchArrow : ImageView
        get() = binding.switchArrow

    /**
     * These stay 0 until `onGlobalLayout` sees a sized frame, and `layoutElements` needs
     * `mWindowWidth` for every right-edge offset.
     */
    private var mWindowHeight : Int = 0
    private var mWindowWidth  : Int = 0

    /**
     * Points are read from this map with `!!`, so each key used in `layoutElements` must be
     * present in the parsed JSON.
     */
    private var mPois : Map<ePoi, Coords> = mapOf()

    override val checkBlockingErrorsOnStart: Boolean get() {
        return false
    }

    override val screenName: String get() {
        return screenClassName.consumptionDetailsTutorial
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.tutorial_consumption_details_activity)

        mainView.setOnClickListener(this)

        // With no intent, `mPois` stays empty and no layout listener is added, so `layoutElements`
        // never runs.
        if(intent == null) return

        val poisJson : String = intent.getStringExtra("Pois") ?: ""
        val type : Type = object: TypeToken<Map<ePoi, Coords>>() {}.type
        mPois = Gson().fromJson<Map<ePoi, Coords>>(poisJson, type)

        // Remove the status bar offset from the coordinates
        removeStatusBarOffset(resources.displayMetrics.density)
        if(frame.viewTreeObserver == null) return

        // The listener is only added while the observer is alive.
        if (frame.viewTreeObserver.isAlive) {
            frame.viewTreeObserver.addOnGlobalLayoutListener(this)
        }
    }

    private fun removeStatusBarOffset(screenDensity: Float) {
        // The float density is truncated to an Int first, so a density of 2.75 is passed as 2.
        for (coord in mPois.entries) coord.value.subtractConstantFromY(screenDensity.toInt(), 20)
    }

    /**
     * Layout the elements in the view
     */
    private fun layoutElements()
    {
        // Position the date arrows
        val leftArrowPoi: Coords = mPois[ePoi.TrendsLeftArrow]!!
        ViewGroupHelper.run { centralDateLayout.setMargins(leftArrowPoi.x, leftArrowPoi.y) }
        val rightArrowPoi: Coords = mPois[ePoi.TrendsRightArrow]!!
        // Mirrors x into a distance from the right edge, for example width 1080 and x 980 give
        // 100. This writes into the map entry itself, so it must run only once.
        rightArrowPoi.x = mWindowWidth - rightArrowPoi.x
        ViewGroupHelper.run { centralDateLayout.setMargins(right = rightArrowPoi.x) }

        // Position the graph columns
        val graphView = (150 * resources.displayMetrics.density).toInt()
        val graphColumns = (65 * resources.displayMetrics.density).toInt()
        val centerLabelPoi: Coords = mPois[ePoi.TrendsCenter]!!
        // With density 2 and a centre x of 540: graphView is 300 and graphColumns is 130. Integer
        // division of 430 by 3 gives 143, times 2 is 286, and subtracting 80 more gives 174.
        val mainBodyLeftEdge = (centerLabelPoi.x - ((graphColumns + graphView) / 3) * 2) - (40 * resources.displayMetrics.density).toInt()
        ViewGroupHelper.run { graphColumnsLayout.setMargins(mainBodyLeftEdge, centerLabelPoi.y) }

        // move the View to match the corner and size of the spinner
        val spinnerStart: Coords = mPois[ePoi.TrendsSpinnerStart]!!
        val spinnerEnd: Coords = mPois[ePoi.TrendsSpinnerEnd]!!
        // The right margin is the gap between the spinner's end point and the frame's right edge.
        ViewGroupHelper.run { spinnerLayout.setMargins(spinnerStart.x, spinnerStart.y, mWindowWidth - spinnerEnd.x) }

        //move the arrow to the center of the switch
        val switchWidthInPx = (150 * resources.displayMetrics.density).toInt()
        val switchHeightInPx = (42 * resources.displayMetrics.density).toInt()
        val arrowSideLength = (43 * resources.displayMetrics.density).toInt()

        val switchEnd: Coords = mPois[ePoi.TrendsSwitchEnd]!!
        // With width 1080, end x 1000 and density 2, this is 80. The switch width is 300, so
        // `offsetFromLeft` is 700.
        val offsetFromRight = mWindowWidth - switchEnd.x
        val offsetFromTop = switchEnd.y + switchHeightInPx
        val offsetFromLeft = mWindowWidth - offsetFromRight - switchWidthInPx
        val switchStart: Coords = mPois[ePoi.TrendsSwitchStart]!!
        // This is half the span from the switch start to the switch end. A start x of 700 gives
        // (1080 - 80 - 700) / 2 = 150.
        val switchMidpoint = (mWindowWidth - offsetFromRight - switchStart.x) / 2

        // Centre the arrow over the switch
        val arrowX = switchWidthInPx - switchMidpoint - arrowSideLength / 2
        // Continuing the example, the arrow side is 86, so the left padding is 300 - 150 - 43 =
        // 107.
        switchArrow.setPadding(arrowX, 0, 0, 0)

        // Fit the surrounding layout.
        ViewGroupHelper.run { switchLayout.setMargins(offsetFromLeft, offsetFromTop, offsetFromRight) }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The result is set before `super.onBackPressed()` so the caller receives `RESULT_OK` when
        // the screen finishes.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    /**
     * Any click on the main view closes the tutorial the same way as back.
     */
    override fun onClick(v: View?)
    {
        onBackPressed()
    }

    override fun onGlobalLayout() {
        mWindowHeight = frame.height
        mWindowWidth = frame.width
        // Returning here keeps the listener registered, so a later layout pass with real sizes can
        // still trigger the layout.
        if(mWindowHeight == 0 || mWindowWidth == 0)
            return

        // Remove the listener once the frame has a size.
        frame.viewTreeObserver?.removeOnGlobalLayoutListener(this)

        // The listener is removed just above, so this runs at most once per registration and x is
        // not mirrored a second time.
        layoutElements()
    }

    override val ignoreOperationFailed: Boolean get() {
        return true
    }
}
