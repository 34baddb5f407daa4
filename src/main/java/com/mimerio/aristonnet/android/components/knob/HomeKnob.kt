/*
 * Draws a gauge-style knob as a custom view. Each draw first calls the optional handler. It then
 * sweeps from the start angle to the end angle, drawing radial tick lines colored along a
 * gradient. After that it draws a centered circle image and the side labels. All geometry comes
 * from HomeZoneFragmentStateHelper applied to knobParams, so knobParams must be assigned before
 * the first draw, and before setNumberOfShowers is called with a positive count. The enable, label
 * and gradient setters invalidate the view; the shower, cursor, sensor and label-color setters
 * take effect only on the next redraw.
 */
package com.mimerio.aristonnet.android.components.knob

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.components.CanvasHelper
import com.mimerio.aristonnet.android.components.CanvasHelper.drawBitmapCenteredAt
import com.mimerio.aristonnet.android.components.CanvasHelper.drawLine
import com.mimerio.aristonnet.android.components.CanvasHelper.drawTextWithTopLeftCorner
import com.mimerio.aristonnet.android.components.CanvasHelper.drawTextWithTopRightCorner
import com.mimerio.aristonnet.android.components.CanvasHelper.drawVectorImageInscribedInRadius
import com.mimerio.aristonnet.android.components.PaintHelper.textSizeFromSp
import com.mimerio.aristonnet.android.components.PaintHelper
import com.mimerio.aristonnet.android.helper.DroidResourcesHelper
import com.mimerio.aristonnet.android.infrastracture.DrawingService
import com.mimerio.aristonnet.android.infrastracture.IFontManager
import com.mimerio.aristonnet.android.infrastracture.PolarPoint
import com.mimerio.aristonnet.android.infrastracture.eFontTypes
import com.mimerio.aristonnet.android.ui.fragment.HomeZoneFragmentState
import com.mimerio.aristonnet.core_portable.AppState
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.ePacmanType
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HomeKnob @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes), KoinComponent {

    companion object: KoinComponent {
        /**
         * Picks the circle image: the ellipse whenever there is no room sensor; otherwise the
         * velis oval for a Whe product, a DhwOnly pacman type or a GSWH commercial unit alone on
         * the bus; otherwise the plain oval.
         */
        private fun circleFactory(context: Context, isNoRoomSensor: Boolean, appState: AppState) : Drawable {
            val realmDatabase: IRealmDatabase by inject()

            // Features are looked up for the current gateway id on every call, so a gateway change
            // is picked up on the next draw.
            val features: PlantFeatures = realmDatabase.plantFeaturesRealm.getOrDefault(
                    appState.currentGatewayId
            )

            return if (isNoRoomSensor)
                context.resources.getDrawable(R.drawable.ic_knob_ellipse, context.theme)
            else {
                if (appState.productType == eProductType.Whe
                        || features.pacmanType == ePacmanType.DhwOnly
                        || features.isGSWHCommercialAloneOnBus)
                    context.resources.getDrawable(R.drawable.ic_oval_velis, context.theme)
                else
                    context.resources.getDrawable(R.drawable.ic_oval, context.theme)
            }
        }
    }

    /**
     * Called at the start of every onDraw with the view's pixel size, before knobParams is read,
     * so an implementer can refresh knobParams for that pass.
     */
    interface IHomeKnob {
        fun onKnobParamsEval(width: Float, height: Float)
    }

    val appState: IReadOnlyAppState by inject()
    private val fontManager: IFontManager by inject()

    /**
     * Must be set before onDraw or a positive setNumberOfShowers call; reading it earlier throws.
     */
    lateinit var knobParams: HomeZoneFragmentState
    var eventHandler: IHomeKnob? = null
    private var mStartKnobGradientColor: Int = 0
    private var mEndKnobGradientColor: Int = 0
    private var mLeftLabel: String = ""
    private var mRightLabel: String = ""
    private var mIsEnabled: Boolean = true
    private var mCircle: Drawable? = null
    /**
     * Holds a resolved color value, not a resource id; setLabelColor replaces it.
     */
    private var mKnobLegendText: Int = 0
    private var mIsNoRoomSensor: Boolean = false
    private var mHasCenterCursor: Boolean = false
    private var mHideDraw: Boolean = false

    /**
     * Angles in degrees; ticks in the 1.5 degrees up to and including each angle are drawn thick.
     * When the list is empty, shower mode is off.
     */
    private val mShowerBlocks: MutableList<Double> = mutableListOf()

    init {
        mKnobLegendText = DroidResourcesHelper.getColor(R.color.knob_legend_text, context.theme, context)
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        eventHandler?.onKnobParamsEval(width.toFloat(), height.toFloat())

        //draw the lines
        var gradLen: Double
        val knobCenter = HomeZoneFragmentStateHelper.viewCenter(knobParams)

        val angle_str = HomeZoneFragmentStateHelper.startAngle(knobParams)
        val angle_stp = HomeZoneFragmentStateHelper.endAngle(knobParams)

        // The step in degrees between ticks depends on whether the center cursor is shown.
        val angleFrequency = if (mHasCenterCursor)
            HomeZoneFragmentStateHelper.linesDistanceNoSensor(knobParams)
        else
            HomeZoneFragmentStateHelper.linesDistance(knobParams)

        var currAngle = angle_str
        // Advances with currAngle, so it always equals currAngle minus the start angle.
        var currentIndex = 0.0

        //Loop through the available angles and draw a line from inner to outer
        while (currAngle <= angle_stp) {
            val lineinner = PolarPoint.create(currAngle, HomeZoneFragmentStateHelper.innerBarRad(knobParams)).toCartesianRelativeTo(knobCenter)
            val lineouter = PolarPoint.create(currAngle, HomeZoneFragmentStateHelper.outerBarRad(knobParams)).toCartesianRelativeTo(knobCenter)
            // Fixed at -90 degrees, 5 px outward from the middle of the tick band; it does not
            // depend on currAngle.
            val linePos = PolarPoint.create(-90.0, 5 +
                    HomeZoneFragmentStateHelper.innerBarRad(knobParams) + (
                    (HomeZoneFragmentStateHelper.outerBarRad(knobParams) - HomeZoneFragmentStateHelper.innerBarRad(knobParams)) / 2
                    )).toCartesianRelativeTo(knobCenter)

            // The fraction along the arc that drives the gradient. With a start of -220 and an end
            // of 40 (span 260), a tick 130 degrees in gets 0.5.
            gradLen = currentIndex / Math.abs(angle_str - angle_stp)
            var painter: Paint

            var lineWidth = HomeZoneFragmentStateHelper.linesWidth(knobParams)

            if (mHasCenterCursor) {
                // The first tick always matches angle_str exactly. The last tick matches angle_stp
                // only if the steps land on it exactly. toInt truncates toward zero, so -100.7
                // counts as -100.
                lineWidth = when (currAngle) {
                    angle_str -> HomeZoneFragmentStateHelper.linesHalfWidthNoSensor(knobParams)
                    angle_stp -> HomeZoneFragmentStateHelper.linesHalfWidthNoSensor(knobParams)
                    else -> when (currAngle.toInt()) {
                        -100 -> HomeZoneFragmentStateHelper.linesHalfWidthNoSensor(knobParams)
                        -80 -> HomeZoneFragmentStateHelper.linesHalfWidthNoSensor(knobParams)
                        else -> HomeZoneFragmentStateHelper.linesWidthNoSensor(knobParams)
                    }
                }
            }

            if (mShowerBlocks.any()) {
                // Shower mode overrides any center-cursor width. Example: with a block at -155,
                // ticks from -156.5 to -155 are 40 px wide and all others use the normal width.
                lineWidth = if (mShowerBlocks.any { currAngle >= it - 1.5 && currAngle <= it }) {
                    40f
                }
                else {
                    HomeZoneFragmentStateHelper.linesWidth(knobParams)
                }
            }

            if (mIsEnabled) {
                painter = Paint()
                painter.color = DrawingService.mixColorAtPercentage(mStartKnobGradientColor, mEndKnobGradientColor, gradLen)
                painter.isAntiAlias = true
                painter.strokeWidth = lineWidth
            } else {
                painter = Paint()
                // While disabled, the gradient runs between the fixed off colors instead of the
                // colors set through setKnobGradient.
                painter.color = DrawingService.mixColorAtPercentage(
                    ContextCompat.getColor(context, R.color.knobbar_off_str),
                    ContextCompat.getColor(context, R.color.knobbar_off_end),
                    gradLen
                )
                painter.isAntiAlias = true
                painter.strokeWidth = lineWidth
            }

            //skip the lines under the center cursor
            if(!mHideDraw && !skipDraw(this, currAngle)) {
                canvas.drawLine(lineinner, lineouter, painter)
            }

            //if center cursor, paint center cursor
            if (!mHideDraw && mHasCenterCursor) {
                // Decoded and scaled to a square as wide as the tick band, then drawn at linePos
                // on each pass of the loop.
                val drawable = BitmapFactory.decodeResource(context.resources, R.drawable.central_cursor)
                if (drawable != null) {
                    val size = (HomeZoneFragmentStateHelper.outerBarRad(knobParams) - HomeZoneFragmentStateHelper.innerBarRad(knobParams)).toInt()
                    val resized = Bitmap.createScaledBitmap(drawable, size, size, true)
                    canvas.drawBitmapCenteredAt(resized, linePos)
                }
            }

            // Increment and loop
            currentIndex += angleFrequency
            currAngle += angleFrequency
        }


        // Rebuilt on every draw. The cast requires the injected state to be an AppState and throws
        // otherwise.
        mCircle = circleFactory(context, mIsNoRoomSensor, ((appState) as AppState))

        // draw the circle
        if (mCircle != null) {
            canvas.drawVectorImageInscribedInRadius(
                    mCircle!!, knobCenter, if (mIsNoRoomSensor) {
                HomeZoneFragmentStateHelper.innerShadowRadNrs(knobParams)
            } else {
                HomeZoneFragmentStateHelper.innerShadowRad(knobParams)
            }
            )
        } else {
            circleFactory(context, mIsNoRoomSensor, ((appState) as AppState))
        }

        // draw the labels
        val painter = Paint()
        painter.color = mKnobLegendText
        painter.textSizeFromSp(context, 13f)
        painter.typeface = fontManager.getTypeface(eFontTypes.Bold)
        // isEnabled reads mIsEnabled, so labels disappear entirely when the knob is disabled.
        if (isEnabled) {

            if (mShowerBlocks.any()) {
                // In shower mode the left text label is replaced by an icon placed 4 degrees
                // before the start.
                val drawable = BitmapFactory.decodeResource(context.resources, R.drawable.shower_zero)
                if (drawable != null) {
                    val leftPos = PolarPoint.create(angle_str - 4, HomeZoneFragmentStateHelper.middleBarRad(knobParams)).toCartesianRelativeTo(knobCenter)
                    canvas.drawBitmapCenteredAt(drawable, leftPos, painter)
                }
            }

            else {
                // Placed 2 degrees before the start, on the middle radius, with the text hanging
                // from its top-left corner.
                val leftPos = PolarPoint.create(angle_str - 2, HomeZoneFragmentStateHelper.middleBarRad(knobParams)).toCartesianRelativeTo(knobCenter)
                canvas.drawTextWithTopLeftCorner(mLeftLabel, leftPos, painter)
            }

            // Mirrors the left label 2 degrees past the end, anchored at its top-right corner.
            val rightPos = PolarPoint.create(angle_stp + 2, HomeZoneFragmentStateHelper.middleBarRad(knobParams)).toCartesianRelativeTo(knobCenter)
            canvas.drawTextWithTopRightCorner(mRightLabel, rightPos, painter)
        }
    }


    /**
     * Returns true only for angles strictly between -95 and -85, and only when the center cursor
     * is on.
     */
    private fun skipDraw(knob: HomeKnob, currAngle: Double): Boolean {
        return if (knob.mHasCenterCursor) {
            currAngle > -95.0 && currAngle < -85.0
        }
        else {
            false
        }
    }
    /**
     * Stores the flag in mIsEnabled and redraws, which switches both the tick colors and label
     * visibility.
     */
    override fun setEnabled(value: Boolean) {
        mIsEnabled = value
        invalidate()
    }

    override fun isEnabled() = mIsEnabled

    fun setUnitLabel(labelString: String, hide: Boolean = false) {
        mLeftLabel = if (hide) {
            ""
        } else {
            labelString
        }
        invalidate()
    }

    fun setTemperatureLabel(value: String) {
        // Reads hideCursor at call time. Set hideCursor first; changing it later does not clear a
        // label already stored.
        mRightLabel = if (mHideDraw) {
            ""
        } else {
            value
        }
        invalidate()
    }

    fun setKnobGradient(fromColor: Int, toColor: Int) {
        mStartKnobGradientColor = fromColor
        mEndKnobGradientColor = toColor
        invalidate()
    }

    /**
     * Splits the arc into value blocks and does not invalidate. With a start of -220, an end of 40
     * and value 4: all = 260 and the snap is 65. The blocks are -218, -155, -90, -25 and 40, and
     * the last one becomes 38. A value of zero or less leaves the list empty.
     */
    fun setNumberOfShowers(value: Int) {
        val fLine = 2.0
        mShowerBlocks.clear()
        if (value > 0) {
            val angle_str = HomeZoneFragmentStateHelper.startAngle(knobParams)
            val angle_stp = HomeZoneFragmentStateHelper.endAngle(knobParams)
            val all = Math.abs(angle_str) + Math.abs(angle_stp)
            val showerCursorSnap = all / value.toDouble()
            var currentIndex = 0.0
            // Blocks are appended to the list, which was cleared above.
            mShowerBlocks.add(angle_str + fLine)
            while (currentIndex < all) {
                currentIndex += showerCursorSnap
                mShowerBlocks.add(angle_str + currentIndex)
            }
            // Pulls the final block 2 degrees back inside the end, mirroring the 2-degree offset
            // added to the first block.
            mShowerBlocks[mShowerBlocks.size -1] = mShowerBlocks[mShowerBlocks.size -1] - fLine
        }
    }

    /**
     * Hides the ticks and the center cursor but not the circle or labels. It also blanks later
     * temperature labels. It does not invalidate.
     */
    var hideCursor: Boolean
        get() = mHideDraw
        set(value) {
            mHideDraw = value
        }

    fun setHasCenterCursor(value: Boolean) {
        mHasCenterCursor  = value
    }

    fun setIsNoRoomSensor(value: Boolean) {
        mIsNoRoomSensor = value
    }

    /**
     * Overrides the color loaded from resources at construction; it is applied on the next draw.
     */
    fun setLabelColor(color: Int) {
        mKnobLegendText = color
    }
}
