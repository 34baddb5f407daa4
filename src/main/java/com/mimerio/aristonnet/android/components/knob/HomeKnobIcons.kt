/*
 * Draws a single eco icon on an arc around the knob center. Nothing is drawn until
 * setEcoIconPosition gives a position. setIsEco chooses between the on and off bitmaps. Both
 * setters redraw the view. Each draw reads its geometry from knobParams through
 * HomeZoneFragmentStateHelper, so knobParams must be assigned, and setDimension run on it, before
 * the first draw.
 */
package com.mimerio.aristonnet.android.components.knob

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.components.CanvasHelper
import com.mimerio.aristonnet.android.infrastracture.PolarPoint
import com.mimerio.aristonnet.android.ui.fragment.HomeZoneFragmentState

import org.koin.core.component.KoinComponent

import kotlin.math.abs

class HomeKnobIcons @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes), KoinComponent {

	lateinit var knobParams: HomeZoneFragmentState
	/**
	 * The position along the arc, from 0.0 to 1.0. It stays null until set, and while it is null
	 * onDraw draws nothing.
	 */
	private var mEcoIconPosition: Double? = null
	private var mIsEco: Boolean = false
	private var mHomeEco = 0
	private var mHomeEcoOn = 0
	private var mAngleStart = 0
	private var mAngleEnd = 0
	
	init {
		mHomeEco = R.drawable.home_eco
		mHomeEcoOn =  R.drawable.home_eco_on
		// The arc runs from -220 to 40 degrees, which is a span of 260 degrees.
		mAngleStart = 220 * -1
		mAngleEnd = 40
	}

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)

		// viewCenter throws if setDimension has not yet filled in the center.
		val cntAbs = HomeZoneFragmentStateHelper.viewCenter(knobParams)

		val percentage = mEcoIconPosition

		if (percentage != null) {
			val imgEco = if (mIsEco) mHomeEcoOn else mHomeEco
			val homeEcoBmp = BitmapFactory.decodeResource(resources, imgEco)
			val perc = percentage ?: 0.0
			// Map the percentage onto the arc between start and end angle
			val angle = mAngleStart + (abs(mAngleEnd) + abs(mAngleStart)) * perc
			val icondRad = HomeZoneFragmentStateHelper.icondRad(knobParams)
			// The icon is square, with each side 20% of the knob radius.
			val imgSize = (knobParams.maxRadAvailable * 0.2).toInt()
			val homeEcoBmpScaled =  Bitmap.createScaledBitmap (homeEcoBmp, imgSize, imgSize, true);
			with(CanvasHelper) { canvas.drawBitmapCenteredAt(homeEcoBmpScaled, PolarPoint.create(angle,icondRad).toCartesianRelativeTo(cntAbs)) }
		}
	}

	fun setEcoIconPosition(percent: Double) {
		mEcoIconPosition = percent
		invalidate()
	}

	fun setIsEco(isEco: Boolean) {
		mIsEco = isEco
		invalidate()
	}
}
