/*
 * Draws a circular knob and turns touches on its handle into a percent between 0 and 1 along an
 * arc. All geometry comes from HomeZoneFragmentStateHelper applied to knobParams, so knobParams
 * must be assigned before the first draw or touch. onDraw places the handle from mPercent and
 * fills the arc from mOldPercent to mPercent with a gradient. onTouchEvent hit-tests against the
 * handle, converts the touch to a percent in updateOnTouch and reports it through eventHandler. A
 * blink animation loops: onDraw posts a delayed message, handleMessage steps the fade progress and
 * invalidates, and the next onDraw posts again. mViewCenter is set only in onDraw, so touch tests
 * use the center from the last draw.
 */
package com.mimerio.aristonnet.android.components.knob

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.SweepGradient
import android.graphics.drawable.Drawable
import android.os.Message
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent

import androidx.core.content.ContextCompat

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.components.CanvasHelper
import com.mimerio.aristonnet.android.components.CanvasHelper.drawArc
import com.mimerio.aristonnet.android.components.CanvasHelper.drawBitmapCenteredAt
import com.mimerio.aristonnet.android.components.CanvasHelper.drawTextAt
import com.mimerio.aristonnet.android.components.CanvasHelper.drawVectorImageInscribedInRadius
import com.mimerio.aristonnet.android.components.CanvasHelper.drawVectorImageWithSize
import com.mimerio.aristonnet.android.components.PaintHelper.textSizeFromSp
import com.mimerio.aristonnet.android.components.PaintHelper
import com.mimerio.aristonnet.android.components.ViewWithState
import com.mimerio.aristonnet.android.helper.format
import com.mimerio.aristonnet.android.helper.PauseHandlerDelegate
import com.mimerio.aristonnet.android.infrastracture.DrawingService
import com.mimerio.aristonnet.android.infrastracture.DrawingService.distance
import com.mimerio.aristonnet.android.infrastracture.DrawingService.toPolarAnlgeWithGivenCenterAt
import com.mimerio.aristonnet.android.infrastracture.IFontManager
import com.mimerio.aristonnet.android.infrastracture.PolarPoint
import com.mimerio.aristonnet.android.infrastracture.eFontTypes
import com.mimerio.aristonnet.android.ui.fragment.HomeZoneFragmentState
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.helpers.Stopwatch

import kotlin.math.abs

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Fade state lives in MyState and is reached through the nullable state from ViewWithState, so
 * each animation read or write does nothing when state is null.
 */
class HomeKnobButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : ViewWithState<HomeKnobButton.MyState>(context, attrs, defStyleAttr, defStyleRes, MyState::class.java), GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, KoinComponent {

    /**
     * Passed to onPercentChanged: Moving for each drag step, Idle when a value is committed by
     * release or tap.
     */
    enum class eHandleMovementType {
        Moving,
        Idle
    }

    /**
     * Picks which direction of change, relative to mOldPercent, gets the filled arc; a null value
     * draws no arc.
     */
    enum class eSolidBarFillType {
        Clockwise,
        Counterclockwise
    }

    /**
     * A null result from updateRequest falls back to the default label built in onDraw.
     */
    interface ITextProvider {
        fun updateRequest(percentage: Double): String?
    }

    /**
     * onLockedTouch fires only for touches near the handle while locked; onKnobTouch(true) fires
     * for taps away from the handle while disabled.
     */
    interface IEventHandler {
        fun onPercentChanged(percent: Double, movementType: eHandleMovementType, modifiedWithButtons: Boolean)
        fun onStartTracking()
        fun onEndTracking()
        fun onKnobTouch(showKnobPopup: Boolean = false)
        fun onLockedTouch()
    }

    enum class eButtonType {
        Minus,
        Plus
    }

    /**
     * Forward raises progressAnimation by one per message, Backward lowers it by one.
     */
    enum class eAnimationDirection {
        Forward,
        Backward
    }

    class MyState {
        var animationStarted: Boolean = false
        var progressAnimation: Int = 0
        var animationDirection: eAnimationDirection = eAnimationDirection.Forward
    }

    private fun circleFactory(context: Context): Drawable? {
        var imageToDraw = ContextCompat.getDrawable(context, R.drawable.knob_draggable_circle)

        // Here visibility only sets the drawable's callback; onDraw itself skips a hidden circle.
        // Setting isCircleVisible later leaves the existing drawable's callback as it is.
        if (! mIsCircleVisible) {
            imageToDraw?.setCallback(null)
        }

        return imageToDraw
    }

    private fun cursorFactory(context: Context): Drawable? {
        return ContextCompat.getDrawable(context, R.drawable.home_cursor)
    }

    private fun textBoxFactory(context: Context): Drawable? {
        return ContextCompat.getDrawable(context, R.drawable.handle_text_box)
    }

    //Return whether touch event should be ignored
    private var ignoreTouch = false

    /**
     * Read by onDraw, onTouchEvent and the hit-test helpers; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var knobParams: HomeZoneFragmentState

    var eventHandler: IEventHandler? = null

    var textProvider: ITextProvider? = null
    private var isLocked = false

    var solidBarFill: eSolidBarFillType? = null

    private var mIsEnabled = true
    private var mIsCircleVisible = true
    private var mStartKnobGradientColor = ContextCompat.getColor(context, R.color.yellow)
    private var mEndKnobGradientColor = ContextCompat.getColor(context, R.color.red)
    /**
     * True while the user drags; it blocks updatePercentValue and widens the touch radius to
     * maxRadAvailable.
     */
    private var mButtonMoving = false
    private var mViewCenter: PointF? = null
    private var mCircle: Drawable? = circleFactory(context)
    private var mCursor: Drawable? = cursorFactory(context)

    private var mTextBox: Drawable? = textBoxFactory(context)

    private var mIsTooltipVisible = false
    private var mHasShowerIcon = false

    /**
     * Start of the filled arc, set through setOldState; like mPercent it is a fraction of the arc
     * span.
     */
    private var mOldPercent = 0.0
        set(value) {
            field = value

        }
    private var mPercent = 0.0
        set(value) {
            field = value

        }

    /**
     * External values are dropped while dragging or disabled so they cannot move the handle away
     * from the user's finger.
     */
    fun updatePercentValue(percent: Double) {
        if(!mButtonMoving && mIsEnabled) {
            mPercent = percent
            invalidate()
        }
    }

    /**
     * Steps the fade one unit per message and bounces between 0 and kAnimationMax.
     */
    fun handleMessage(m:Message)
    {
        when (m.what) {
            kAnimateMessage -> {
                if(state?.animationStarted == false) return

                // Trace: startAnimation leaves -1, so the first message gives 0; it climbs to 21,
                // clamps to 20 and reverses; going down, -1 clamps to 0 and goes forward again.
                var progress = state?.progressAnimation ?: 0
                progress += if(state?.animationDirection == eAnimationDirection.Forward) { 1  } else { -1 }
                state?.progressAnimation = progress

                if((state?.progressAnimation ?: 0) < 0)
                {
                    state?.progressAnimation = 0
                    state?.animationDirection = eAnimationDirection.Forward
                }

                if((state?.progressAnimation ?: 0) > kAnimationMax)
                {
                    state?.progressAnimation = kAnimationMax
                    state?.animationDirection = eAnimationDirection.Backward
                }

                invalidate()
            }
        }
    }

    private val fontManager: IFontManager by inject()

    val appState: IReadOnlyAppState by inject()

    /**
     * Recomputes center and angles on each draw from knobParams, so changes to those params take
     * effect on the next invalidate.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        mViewCenter = HomeZoneFragmentStateHelper.viewCenter(knobParams)
        val middleBarRad = HomeZoneFragmentStateHelper.middleBarRad(knobParams)
        val handlerRad = knobParams.handlerRad
        val startAngle = HomeZoneFragmentStateHelper.startAngle(knobParams)
        val endAngle = HomeZoneFragmentStateHelper.endAngle(knobParams)
        // The span is |endAngle| + |startAngle|. This equals endAngle - startAngle, as used in
        // updateOnTouch, only when startAngle <= 0 <= endAngle; for example start -135 and end 135
        // give 270, and percent 0.5 gives angle 0.
        val currentAngle = startAngle +(abs(endAngle) + abs(startAngle)) * mPercent
        val oldAngle = startAngle +(abs(endAngle) + abs(startAngle)) * mOldPercent
        val currentPoint = (mViewCenter?.let { PolarPoint.create(currentAngle, middleBarRad).toCartesianRelativeTo(it) }) ?: PointF()
        // The default label is mPercent * 100 formatted by format(1) with a degree sign; for
        // example 0.425 becomes 42.5 before formatting.
        var curText = textProvider?.updateRequest(mPercent) ?: ((mPercent * 100).format(1) + "\u00b0")

        // Int.hashCode() returns the value itself, so the colors reach the shader unchanged.
        val gradientColors = intArrayOf(mStartKnobGradientColor.hashCode(), mEndKnobGradientColor.hashCode())
        val gradientStops = floatArrayOf(0.15f, 0.85f)
        // SweepGradient starts at the positive x axis, and the 90 rotation about the center moves
        // that start to straight below it; yellow and red hold until 15% and from 85% of the turn.
        val gradient = SweepGradient(mViewCenter?.x ?: 0f, mViewCenter?.y ?: 0f, gradientColors, gradientStops)
        val matrix = Matrix()
        matrix.setRotate(90f, mViewCenter?.x ?: 0f, mViewCenter?.y ?: 0f)
        gradient.setLocalMatrix(matrix)

        val barPaint = Paint()
        // Stroke width equals the gap between the inner and outer radii, so a stroke centered on
        // the middle radius fills the whole band.
        barPaint.strokeWidth = abs(HomeZoneFragmentStateHelper.innerBarRad(knobParams) - HomeZoneFragmentStateHelper.outerBarRad(knobParams)).toFloat()
        barPaint.flags = Paint.ANTI_ALIAS_FLAG
        barPaint.style = Paint.Style.STROKE
        barPaint.shader = gradient

        // When disabled, nothing after super.onDraw is painted, and the animation message is not
        // re-posted either.
        if(!mIsEnabled) return

        // The arc between old and current angle is drawn only when the value moved in the
        // configured direction; otherwise the band stays empty.
        if(mUseSolidBarFill && solidBarFill == eSolidBarFillType.Clockwise && mPercent > mOldPercent) {
            canvas.drawArc(mViewCenter ?: PointF(), middleBarRad.toFloat(), oldAngle.toFloat(), currentAngle.toFloat(), barPaint)
        }

        if(mUseSolidBarFill && solidBarFill == eSolidBarFillType.Counterclockwise && mPercent < mOldPercent) {
            canvas.drawArc(mViewCenter ?: PointF(), middleBarRad.toFloat(), oldAngle.toFloat(), currentAngle.toFloat(), barPaint)
        }

        val textPaint = Paint()
        textPaint.color = mHandlerColor
        // While animating, alpha is 12 * progress, so 0..20 gives 0..240; otherwise it is fully
        // opaque.
        val optimumAlpha = if (state?.animationStarted == true) 12.times(state?.progressAnimation ?: 0) else 255
        textPaint.alpha = optimumAlpha

        textPaint.textSizeFromSp(context, 12f)
        textPaint.typeface = fontManager.getTypeface(eFontTypes.Bold)

        // A null cursor is recreated once per draw and drawn only if recreation succeeded.
        mCursor?.let {
            canvas.drawVectorImageInscribedInRadius(it, currentPoint, handlerRad * 1.5f)
        } ?: run {
            mCursor = cursorFactory(context)
            mCursor?.let {
                canvas.drawVectorImageInscribedInRadius(it, currentPoint, handlerRad * 1.5f)
            }
        }

        // The ?: run branch belongs to the if body, so the circle is recreated only while it is
        // visible.
        if (mIsCircleVisible) mCircle?.let {
            canvas.drawVectorImageInscribedInRadius(it, currentPoint, handlerRad)
        } ?: run {
            mCircle = circleFactory(context)
            mCircle?.let {
                canvas.drawVectorImageInscribedInRadius(it, currentPoint, handlerRad)
            }
        }

        // The bitmap is decoded on every draw. currentPoint is a new PointF each draw, so it can
        // be shifted in place: with handlerRad 30 the icon sits 10 right of the handle and the
        // text 10 left.
        if(mHasShowerIcon) {
            val showerImage = BitmapFactory.decodeResource(context.resources, R.drawable.shower_handler)
            currentPoint.x += handlerRad.toFloat() / 3
            val mShowerPaint = Paint()
            mShowerPaint.alpha = if (state?.animationStarted == true) 12 else 255
            canvas.drawBitmapCenteredAt(showerImage!!, currentPoint, mShowerPaint)
            currentPoint.x -= handlerRad.toFloat() / 3
            currentPoint.x -= handlerRad.toFloat() / 3
            canvas.drawTextAt(curText, currentPoint, textPaint)
        } else {
            canvas.drawTextAt(curText, currentPoint, textPaint)
        }

        // The box is raised by 1.75 handler radii and the text by another 0.2. setting color
        // replaces the whole ARGB value, so the tooltip text drops the fade alpha.
        if(mIsTooltipVisible) {
            currentPoint.y -= handlerRad.toFloat() * 1.75f
            textPaint.color = ContextCompat.getColor(context, R.color.lightgrey)
            mTextBox?.let {
                canvas.drawVectorImageWithSize(it, currentPoint, handlerRad * 2, handlerRad * 1.5f)
            } ?: run {
                mTextBox = textBoxFactory(context)
                mTextBox?.let {
                    canvas.drawVectorImageWithSize(it, currentPoint, handlerRad * 2, handlerRad * 1.5f)
                }
            }
            currentPoint.y -= handlerRad.toFloat() * 0.2f
            canvas.drawTextAt(curText, currentPoint, textPaint)
        }

        // Each message invalidates, and the redraw posts the next message, giving a loop about 50
        // ms apart. Other redraws within 40 ms post nothing extra. The -1 progress from
        // startAnimation bypasses the 40 ms check so the first draw always starts the loop.
        if(state?.animationStarted == true) {
            if(stopwatch.getElapsedMilliseconds() < 40 && (state?.progressAnimation ?: -1) >= 0) {
                return
            }

            stopwatch.stop()
            stopwatch.reset()
            stopwatch.start()
            mPauseHandler.sendMessageDelayed(kAnimateMessage, 50)
        }
    }

    private var buttonTypeClicked: eButtonType? = null

    /**
     * The detector runs before ignoreTouch is recomputed, so onSingleTapUp sees the value left by
     * the previous event of the gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val tapHandled = gestureDetector.onTouchEvent(event)

        // Once dragging, any point within maxRadAvailable of the handle counts; at rest the limit
        // is twice the handle radius, and only one radius when locked.
        val touchRad = if(mButtonMoving) knobParams.maxRadAvailable else knobParams.handlerRad * 2
        ignoreTouch = shouldIgnoreTouch(event, if(isLocked) knobParams.handlerRad else touchRad)

        // While locked, touches near the handle only report onLockedTouch, and every event is
        // consumed.
        if(isLocked && !ignoreTouch) {
            eventHandler?.onLockedTouch()
            return true
        }

        when (event.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A release that onSingleTapUp did not already handle commits the final value as
                // Idle. A cancel, or a release away from the handle, only ends tracking with no
                // new value.
                if(event.action == MotionEvent.ACTION_UP && !tapHandled && mIsEnabled && buttonTypeClicked == null && !ignoreTouch) {
                    setTooltipVisibility(false)
                    setButtonMoving(false)
                    updateOnTouch(event)
                    eventHandler?.onPercentChanged(mPercent, eHandleMovementType.Idle, false)
                } else if(mButtonMoving) {
                    setTooltipVisibility(false)
                    setButtonMoving(false)
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // onStartTracking fires on every accepted move event, not only the first, because
                // setButtonMoving does not check for a change.
                if(mIsEnabled && !ignoreTouch) {
                    setTooltipVisibility(true)
                    setButtonMoving(true)
                    updateOnTouch(event)
                    eventHandler?.onPercentChanged(mPercent, eHandleMovementType.Moving, false)
                }
            }
        }

        // Always consuming keeps the rest of the gesture coming to this view.
        return true
    }

    /**
     * Redraws only on a real change of visibility.
     */
    private fun setTooltipVisibility(value: Boolean) {
        if(mIsTooltipVisible == value) return

        mIsTooltipVisible = value
        invalidate()
    }

    private fun setButtonMoving(isMoving: Boolean) {
        mButtonMoving = isMoving
        if(isMoving) eventHandler?.onStartTracking() else eventHandler?.onEndTracking()
    }

    /**
     * When enabled and near the handle, a tap jumps the value to the tapped angle. When disabled
     * and away from the handle, it asks the handler to show the knob popup.
     */
    override fun onSingleTapUp(event: MotionEvent): Boolean {
        if(mIsEnabled && buttonTypeClicked == null && !ignoreTouch) {
            setTooltipVisibility(false)
            setButtonMoving(false)
            updateOnTouch(event)
            eventHandler?.onPercentChanged(mPercent, eHandleMovementType.Idle, false)
            return true
        } else if(!mIsEnabled && ignoreTouch && event.action == MotionEvent.ACTION_UP) {
            setTooltipVisibility(false)
            setButtonMoving(false)
            eventHandler?.onKnobTouch(true)
            return true
        }

        return false
    }

    /**
     * Measures the straight-line distance from the touch to the handle's drawn center; before the
     * first draw the center falls back to (0,0).
     */
    private fun shouldIgnoreTouch(event: MotionEvent, touchRad: Double): Boolean {
        val endAngle = HomeZoneFragmentStateHelper.endAngle(knobParams)
        val startAngle = HomeZoneFragmentStateHelper.startAngle(knobParams)
        val curAngle = startAngle + mPercent * (abs(endAngle) + abs(startAngle))
        val middleRad = HomeZoneFragmentStateHelper.middleBarRad(knobParams)

        val curProjected = (mViewCenter?.let { PolarPoint.create(curAngle, middleRad).toCartesianRelativeTo(it) }) ?: PointF()
        val project = PointF(event.x, event.y)

        return project.distance(curProjected) > touchRad
    }

    /**
     * Clamps the touch angle to the arc and maps it linearly. Example: start -135, end 135, a
     * touch at 0 gives 135/270 = 0.5, and one past the end gives 1.
     */
    private fun updateOnTouch(event: MotionEvent) {
        val endAngle = HomeZoneFragmentStateHelper.endAngle(knobParams)
        val startAngle = HomeZoneFragmentStateHelper.startAngle(knobParams)
        var polar = PointF(event.x, event.y).toPolarAnlgeWithGivenCenterAt(mViewCenter ?: PointF())
        polar = if(polar < startAngle) startAngle else polar
        polar = if(polar > endAngle) endAngle else polar
        mPercent = (polar - startAngle) / abs(endAngle - startAngle)
        invalidate()
    }

    /**
     * Only mIsEnabled changes, and isEnabled reports that same flag; super.setEnabled is not
     * called.
     */
    override fun setEnabled(value: Boolean) {
        mIsEnabled = value
        invalidate()
    }

    override fun isEnabled(): Boolean = mIsEnabled

    var isCircleVisible: Boolean
        get() = mIsCircleVisible
        set(value) {
            mIsCircleVisible = value
            invalidate()
        }

    /**
     * The -1 start makes the first onDraw schedule the loop right away.
     */
    fun startAnimation() {
        state?.animationStarted = true
        state?.progressAnimation = -1
        invalidate()
    }

    /**
     * Clearing pending messages ends the loop, since no message is left to trigger another draw.
     */
    fun stopAnimation() {
        state?.animationStarted = false
        state?.progressAnimation = 0
        mPauseHandler.clear()
        invalidate()
    }

    fun setKnobGradient(startColor: Int, endColor: Int) {
            mStartKnobGradientColor = startColor
        mEndKnobGradientColor = endColor
        invalidate()
    }

    /**
     * kAnimationMax 20 times the alpha factor 12 keeps the peak alpha at 240, below 255.
     */
    private val kAnimateMessage = 100
    private val kAnimationMax = 20

    private val stopwatch = Stopwatch()

    private var mHandlerColor = ContextCompat.getColor(context, R.color.knob_handler_text)

    private var mPauseHandler = PauseHandlerDelegate(::handleMessage)

    private var mUseSolidBarFill = true

    private val gestureDetector = GestureDetector(context, this)

    fun setHandlerColor(value: Int) {
        mHandlerColor = value
        invalidate()
    }

    override fun onShowPress(p: MotionEvent) {}

    override fun onSingleTapConfirmed(p: MotionEvent): Boolean { return false }

    override fun onDoubleTap(p: MotionEvent): Boolean { return false }

    override fun onDown(p: MotionEvent): Boolean { return false }

    override fun onScroll(p: MotionEvent?, p1: MotionEvent, p2: Float, p3: Float): Boolean { return true }

    override fun onDoubleTapEvent(p: MotionEvent): Boolean { return false }

    override fun onLongPress(p: MotionEvent) {}

    override fun onFling(p: MotionEvent?, p1: MotionEvent, p2: Float, p3: Float): Boolean { return false }

    /**
     * No invalidate here; the icon change appears on the next draw.
     */
    fun setHasShowerIcon(value: Boolean){
        mHasShowerIcon = value;
    }

    /**
     * Like setHasShowerIcon, this waits for the next redraw; the arc is drawn from this value up
     * to mPercent.
     */
    fun setOldState(value: Double)
    {
        mOldPercent = value
    }
}
