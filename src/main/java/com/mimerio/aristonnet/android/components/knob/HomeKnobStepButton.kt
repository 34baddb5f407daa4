/*
 * A custom Android view that draws a draggable handle on a circular arc and turns drags along that
 * arc into a value between 0 and 1. Geometry comes from knobParams through
 * HomeZoneFragmentStateHelper, and onDraw places the handle at the matching angle, then draws text
 * or a rotated arrow bitmap and, during a touch, a tooltip. onTouchEvent moves the value through
 * updateOnTouch and reports it to eventHandler, while updatePercentValue sets it from outside
 * except during a drag. startAnimation makes onDraw post delayed messages to handleMessage, which
 * steps a fade value and redraws, forming a loop until stopAnimation. knobParams must be assigned
 * before the first draw, and a draw must happen before any touch, because onDraw sets mViewCenter.
 */
package com.mimerio.aristonnet.android.components.knob

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE

import androidx.core.content.ContextCompat

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.components.CanvasHelper
import com.mimerio.aristonnet.android.components.CanvasHelper.drawBitmapCenteredAt
import com.mimerio.aristonnet.android.components.CanvasHelper.drawTextAt
import com.mimerio.aristonnet.android.components.CanvasHelper.drawVectorImageInscribedInRadius
import com.mimerio.aristonnet.android.components.CanvasHelper.drawVectorImageWithSize
import com.mimerio.aristonnet.android.components.PaintHelper.textSizeFromSp
import com.mimerio.aristonnet.android.components.PaintHelper
import com.mimerio.aristonnet.android.components.ViewWithState
import com.mimerio.aristonnet.android.helper.PauseHandlerDelegate
import com.mimerio.aristonnet.android.helper.format
import com.mimerio.aristonnet.android.infrastracture.DrawingService
import com.mimerio.aristonnet.android.infrastracture.DrawingService.distance
import com.mimerio.aristonnet.android.infrastracture.DrawingService.toPolarPointRelativeTo
import com.mimerio.aristonnet.android.infrastracture.IFontManager
import com.mimerio.aristonnet.android.infrastracture.PolarPoint
import com.mimerio.aristonnet.android.infrastracture.eFontTypes
import com.mimerio.aristonnet.android.ui.fragment.HomeZoneFragmentState
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.Stopwatch
import com.mimerio.aristonnet.presentation.KnobHandlerState

import kotlin.math.abs

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Animation fields live in MyState, held through ViewWithState as state; KoinComponent supplies
 * the injected fontManager.
 */
class HomeKnobStepButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ViewWithState<HomeKnobStepButton.MyState>(
    context,
    attrs,
    defStyleAttr,
    defStyleRes,
    MyState::class.java
), KoinComponent {
    enum class eHandleMovementState {
        Moving, Idle
    }

    /**
     * The view itself calls only onPercentChanged, always with modifiedWithButtons false, plus
     * onStartTracking and onEndTracking.
     */
    interface IEventHandler {
        fun onPercentChanged(percent: Double, modifiedWithButtons: Boolean)
        fun onStartTracking()
        fun onEndTracking()
        fun onPlusClicked()
        fun onMinusClicked()
        fun getPercentageByButtons(): Double
    }

    /**
     * Returning null makes onDraw fall back to its default text: percent times 100 with a degree
     * sign.
     */
    interface ITextProvider {
        fun updateRequest(percentage: Double): String?
    }

    private val fontManager: IFontManager by inject()
    lateinit var knobParams: HomeZoneFragmentState

    var eventHandler: IEventHandler? = null
    var textProvider: ITextProvider? = null
    private lateinit var pauseHandler: PauseHandlerDelegate

    /**
     * If a factory returned null, that element is skipped on every draw.
     */
    private var mCircle: Drawable? = null
    private var mCursor: Drawable? = null
    private var mTextBox: Drawable? = null

    /**
     * Set on each onDraw and reused by the touch code, so touches depend on the last drawn layout.
     */
    private lateinit var mViewCenter: PointF

    var toolTipVisible: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Driven by touches; the tooltip is drawn only while this and toolTipVisible are both true.
     */
    private var mDrawTooltip: Boolean = false
    private var mHandleMovementState = eHandleMovementState.Idle
    private var mIsHidden: Boolean = false
    private var mIsEnabled: Boolean = true

    /**
     * Drags keep this within 0 to 1; updatePercentValue stores its argument unchecked.
     */
    private var mCurrentPercent = 0.5

    var knobHandlerState: KnobHandlerState = KnobHandlerState.None
        set(value) {
            field = value
            this.invalidate()
        }

    private val stopwatch = Stopwatch()

    init {
        init(context)
    }

    private fun init(context: Context) {
        mCircle = circleFactory(context)
        mCursor = cursorFactory(context)
        mTextBox = textBoxFactory(context)

        // Routes posted messages to handleMessage, which advances the fade animation.
        this.pauseHandler = PauseHandlerDelegate({ msg -> handleMessage(msg) })
    }

    private val kAnimateMessage = 150

    /**
     * Moves progressAnimation by one step per message, bouncing between 0 and kAnimationMax. Going
     * forward, 20 becomes 21, is clamped back to 20 and flips to Backward; going back, 0 becomes
     * -1, is clamped to 0 and flips to Forward. So each end value is shown for two steps.
     */
    private fun handleMessage(msg: Message) {
        if (msg.what != kAnimateMessage)
            return

        // Drops messages that arrive after stopAnimation has cleared the flag.
        if (!this.state!!.animationStarted)
            return

        this.state!!.progressAnimation =
            this.state!!.progressAnimation + if (this.state!!.animationDirection === eAnimationDirection.Forward) 1 else -1

        if (this.state!!.progressAnimation < 0) {
            this.state!!.progressAnimation = 0
            this.state!!.animationDirection = eAnimationDirection.Forward
        }
        if (this.state!!.progressAnimation > kAnimationMax) {
            this.state!!.progressAnimation = kAnimationMax
            this.state!!.animationDirection = eAnimationDirection.Backward
        }

        this.invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Recomputed each draw, so changes to knobParams take effect on the next invalidate.
        mViewCenter = HomeZoneFragmentStateHelper.viewCenter(knobParams)

        val bandRadius = HomeZoneFragmentStateHelper.middleBarRad(knobParams)

        val start = HomeZoneFragmentStateHelper.startAngle(knobParams)
        val end = HomeZoneFragmentStateHelper.endAngle(knobParams)

        // With start -135 and end 135 the span is 270, so 0.5 gives -135 + 135 = 0. The sum of
        // absolute values equals end - start when start <= 0 <= end.
        val angle = start + mCurrentPercent * (abs(end) + abs(start))
        val point = PolarPoint.create(angle, bandRadius)
        val handlerCenter = point.toCartesianRelativeTo(mViewCenter)

        // The text is built before the visibility check, and onTouchEvent does not look at
        // mIsEnabled.
        val text = textProvider?.updateRequest(mCurrentPercent) ?:
            "${(mCurrentPercent * 100).format(1)}\u00B0"

        if (!mIsEnabled || mIsHidden)
            return

        val handlerRadius = knobParams.handlerRad

        val paint = Paint()
        paint.color = ContextCompat.getColor(context, R.color.knob_handler_text)

        val alpha =
            if (state!!.animationStarted)
                // progressAnimation ranges from 0 to 20, so the alpha fades between 0 and 240
                // while animating and is fully opaque otherwise.
                state!!.progressAnimation * 12 // 255/20
            else
                255
        paint.alpha = alpha

        paint.textSizeFromSp(context, 12f)
        paint.typeface = fontManager.getTypeface(eFontTypes.Bold)

        // A drawable that fails to draw is recreated from its factory and drawn again
        mCursor = mCursor?.let { cursor ->
            var drawable: Drawable = cursor
            // The cursor fits a radius 1.5 times the handler radius, so it surrounds the circle
            // drawn next.
            try {
                canvas.drawVectorImageInscribedInRadius(
                    drawable,
                    handlerCenter,
                    1.5f * handlerRadius
                )
            } catch (e: Exception) {
                LoggerUtils.error("DisposableHelper", "Exception in doWithNewInstanceIfDisposed " + e.message)
                // The fresh drawable replaces the failed one, and a null from the factory makes
                // the !! throw out of onDraw.
                drawable = cursorFactory(context)!!
                canvas.drawVectorImageInscribedInRadius(
                    drawable,
                    handlerCenter,
                    1.5f * handlerRadius
                )
            }
            drawable
        }

        // Drawn after the cursor, so the circle lies on top of it.
        mCircle = mCircle?.let { circle ->
            var drawable: Drawable = circle
            try {
                canvas.drawVectorImageInscribedInRadius(
                    drawable,
                    handlerCenter,
                    handlerRadius
                )
            } catch (e: Exception) {
                LoggerUtils.error("DisposableHelper", "Exception in doWithNewInstanceIfDisposed " + e.message)
                drawable = circleFactory(context)!!
                canvas.drawVectorImageInscribedInRadius(
                    drawable,
                    handlerCenter,
                    handlerRadius
                )
            }
            drawable
        }

        when (knobHandlerState) {
            KnobHandlerState.OffsetText -> {
                paint.textSizeFromSp(context, 11f)
                // Style 3 is Typeface.BOLD_ITALIC.
                paint.typeface = Typeface.create(Typeface.DEFAULT, 3)
                var valueText: String
                // A value with no minus sign gets a plus sign, such as "1.5" to "+1.5". A
                // minus-signed value stays as is. A value starting "0.0" is blanked, so after trim
                // only "T" is drawn.
                valueText = if (!text.contains("-") && !text.startsWith("0.0"))
                    "+$text"
                else if (text.startsWith("0.0"))
                    ""
                else text

                val t = "T $valueText"
                canvas.drawTextAt(t.trim(), handlerCenter, paint)
            }
            KnobHandlerState.Text -> {
                canvas.drawTextAt(text, handlerCenter, paint)
            }
            else -> {
                // The arrow bitmap is decoded from resources and rotated on every draw; a failed
                // decode skips the arrows.
                var b = BitmapFactory.decodeResource(context.resources, R.drawable.virtual_z_arrows)
                if (b != null) {
                    val m = Matrix()

                    // The handle angle plus 90 degrees, since Matrix.setRotate takes degrees.
                    val a: Float = (angle + 90).toFloat()
                    m.setRotate(a, mViewCenter.x, mViewCenter.y)
                    b = Bitmap.createBitmap(
                        b,
                        0,
                        0,
                        b.width,
                        b.height,
                        m,
                        true
                    )

                    val bitmapPaint = Paint()
                    val bitmapAlpha =
                        if (state!!.animationStarted)
                            state!!.progressAnimation * 12 // 255/20
                        else
                            255

                    bitmapPaint.alpha = bitmapAlpha
                    canvas.drawBitmapCenteredAt(b, handlerCenter, bitmapPaint)
                }
            }
        }

        if (mDrawTooltip && toolTipVisible) {
            // handlerCenter is a local copy, so moving it up by 1.75 handler radii for the box,
            // then 0.2 more for the text, only affects the tooltip.
            handlerCenter.y -= handlerRadius.toFloat() * 1.75f
            paint.color = ContextCompat.getColor(context, R.color.lightgrey)
            mTextBox = mTextBox?.let { textBox ->
                var drawable: Drawable = textBox
                try {
                    canvas.drawVectorImageWithSize(
                        drawable,
                        handlerCenter,
                        (2 * handlerRadius),
                        (1.5 * handlerRadius)
                    )
                } catch (e: Exception) {
                    LoggerUtils.error("DisposableHelper", "Exception in doWithNewInstanceIfDisposed " + e.message)
                    drawable = textBoxFactory(context)!!
                    canvas.drawVectorImageWithSize(
                        drawable,
                        handlerCenter,
                        (2 * handlerRadius),
                        (1.5 * handlerRadius)
                    )
                }
                drawable
            }
            handlerCenter.y -= handlerRadius.toFloat() * .2f

            canvas.drawTextAt(text, handlerCenter, paint)
        }

        // At most one message is posted per 40 ms on the stopwatch. The progressAnimation < 0
        // case, set by startAnimation, posts the first one without waiting. Each message arrives
        // 50 ms later, and handleMessage invalidates, which leads back here.
        if (state!!.animationStarted) {
            if ((stopwatch.getElapsedMilliseconds() >= 40) || (state!!.progressAnimation < 0)) {
                stopwatch.stop()
                stopwatch.reset()
                stopwatch.start()

                pauseHandler.sendMessageDelayed(kAnimateMessage, 50)
            }
        }
    }

    /**
     * Every event is consumed, even while hidden, when nothing else happens.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (mIsHidden)
            return true

        // When idle, a touch must land within two handler radii of the handle. During a drag the
        // range widens to maxRadAvailable, so the finger can drift off the handle without losing
        // it.
        val touchRad =
            if (mHandleMovementState == eHandleMovementState.Moving)
                knobParams.maxRadAvailable
            else knobParams.handlerRad * 2

        val ignore = shouldIgnoreTouch(event, touchRad)
        when (event?.action) {
            ACTION_DOWN -> {
                if (!ignore)
                    setTooltipVisibility(true)
            }

            ACTION_MOVE -> {
                if (!ignore) {
                    mHandleMovementState = eHandleMovementState.Moving
                    updateOnTouch(event!!)

                    eventHandler?.onPercentChanged(mCurrentPercent, false)
                    // Called on every accepted move event, not once per drag.
                    eventHandler?.onStartTracking()
                }
            }

            else -> {
                mHandleMovementState = eHandleMovementState.Idle

                setTooltipVisibility(false)
                eventHandler?.onPercentChanged(mCurrentPercent, false)
                eventHandler?.onEndTracking()
            }
        }
        return true
    }

    private fun setTooltipVisibility(value: Boolean) {
        if (mDrawTooltip == value)
            return

        mDrawTooltip = value
        invalidate()
    }

    /**
     * Uses the same handle-position formula as onDraw, with the center from the last draw.
     */
    private fun shouldIgnoreTouch(motionEvent: MotionEvent?, touchRad: Double): Boolean {
        val end = HomeZoneFragmentStateHelper.endAngle(knobParams)
        val start = HomeZoneFragmentStateHelper.startAngle(knobParams)
        val angle = start + mCurrentPercent * (abs(end) + abs(start))
        val bandRadius = HomeZoneFragmentStateHelper.middleBarRad(knobParams)

        val point = PolarPoint.create(angle, bandRadius)
        val handlerCenter = point.toCartesianRelativeTo(mViewCenter)

        return PointF(motionEvent!!.x, motionEvent.y).distance(
            handlerCenter
        ) > touchRad
    }

    private fun updateOnTouch(motionEvent: MotionEvent) {
        val end = HomeZoneFragmentStateHelper.endAngle(knobParams)
        val start = HomeZoneFragmentStateHelper.startAngle(knobParams)

        var angle = motionEvent
                .run {
                    PointF(x, y)
                }.toPolarPointRelativeTo(
            mViewCenter
        ).angle

        // Angles outside start..end are clamped to the nearer end, then scaled. With start -135
        // and end 135, an angle of 200 becomes 135 and gives (135 + 135) / 270 = 1.
        angle = if (angle < start) start else angle
        angle = ((if (angle > end) end else angle) - start) / (abs(end) + abs(start))

        // A second clamp that keeps the stored value within 0 to 1.
        angle = if (angle > 1) 1.0 else angle
        mCurrentPercent = if (angle < 0) 0.0 else angle

        invalidate()
    }

    /**
     * Enabled state is kept only in mIsEnabled. When disabled, onDraw stops before drawing the
     * handle and updatePercentValue is ignored.
     */
    override fun setEnabled(enabled: Boolean) {
        mIsEnabled = enabled
        invalidate()
    }

    override fun isEnabled(): Boolean {
        return mIsEnabled
    }

    /**
     * Repeated calls do nothing while running. Setting -1 makes the next onDraw post the first
     * message right away.
     */
    fun startAnimation() {
        if (state!!.animationStarted)
            return

        state!!.animationStarted = true
        state!!.progressAnimation = -1

        invalidate()
    }

    /**
     * Clears pending messages so no further step runs; animationDirection keeps its last value.
     */
    fun stopAnimation() {
        state!!.animationStarted = false
        state!!.progressAnimation = 0

        pauseHandler.clear()

        invalidate()
    }

    /**
     * Ignored during a drag, so outside updates don't move the handle under the finger; also
     * ignored while disabled or hidden.
     */
    fun updatePercentValue(value: Double) {
        if (mHandleMovementState == eHandleMovementState.Moving)
            return

        if (!mIsEnabled || mIsHidden)
            return

        mCurrentPercent = value
        invalidate()
    }

    /**
     * Does not invalidate, so drawing changes at the next redraw, though touches are ignored
     * immediately.
     */
    fun hideKnobStepButton(value: Boolean) {
        mIsHidden = value
    }

    class MyState {
        var animationStarted: Boolean = false
        var progressAnimation = 0
        var animationDirection: eAnimationDirection = eAnimationDirection.Forward
    }

    enum class eAnimationDirection {
        Forward, Backward
    }

    companion object {
        /**
         * The top of the fade range; times the multiplier of 12 in onDraw, it gives a peak alpha
         * of 240.
         */
        private val kAnimationMax = 20

        /**
         * Each factory call loads a new drawable, used at init and to replace one whose draw
         * threw.
         */
        fun circleFactory(context: Context): Drawable? {
            return ContextCompat.getDrawable(
                context,
                com.mimerio.aristonnet.android.R.drawable.knob_draggable_circle
            )
        }

        fun cursorFactory(context: Context): Drawable? {
            return ContextCompat.getDrawable(
                context,
                com.mimerio.aristonnet.android.R.drawable.home_cursor
            )
        }

        fun textBoxFactory(context: Context): Drawable? {
            return ContextCompat.getDrawable(
                context,
                com.mimerio.aristonnet.android.R.drawable.handle_text_box
            )
        }
    }
}
