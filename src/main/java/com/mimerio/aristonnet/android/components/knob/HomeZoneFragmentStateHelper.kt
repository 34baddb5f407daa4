/*
 * Computes the knob's geometry once per HomeZoneFragmentState and exposes radii derived from it.
 * setDimension fills in the radii and the center in the state. The other functions scale those
 * stored values by fixed weights or return constants. setDimension has to run before viewCenter or
 * any of the radius getters give useful values. Its runOnce guard makes later calls for the same
 * state do nothing, even if the view size changes.
 */
package com.mimerio.aristonnet.android.components.knob

import android.content.Context
import android.graphics.PointF

import com.mimerio.aristonnet.android.ui.fragment.HomeZoneFragmentState
import com.mimerio.aristonnet.android.ui.fragment.SerializablePointF
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.data.local.models.eProductType

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object HomeZoneFragmentStateHelper : KoinComponent {

	fun setDimension(state: HomeZoneFragmentState, context: Context, width: Float, height: Float) = with(state) {
		if (runOnce) return@with
		runOnce = true

		val d = context.resources.displayMetrics.density
		// For example, with width 400, height 600 and density 2: imj = 370 and handlerRad = 44.
		// That gives maxRadAvailable = 282 * 0.45 = 126.9 and a shadow radius of 112.8.
		val imj = minOf(width, height) - k_spaceAvailableScale
		handlerRad = (k_minHandlerRad * d).toDouble()
		maxRadAvailable = ((imj - 2 * handlerRad) * 0.45f)
		maxShadowRadAvailable = ((imj - 2 * handlerRad) * 0.40f)
		// This shrinks the radii when the knob plus its handler would be wider than half the view.
		// In the example, 170.9 is less than 200, so nothing changes.
		if (0.5 * width < maxRadAvailable + handlerRad) {
			maxRadAvailable = (width * 0.42 - handlerRad)
			maxShadowRadAvailable = (width * 0.38 - handlerRad)
		}
		if (serializableViewCenter == null)
			serializableViewCenter = SerializablePointF()
		// Vertical offset of the knob center depends on the product type
		k_offsetY = -25
		if(appState.productType == eProductType.Hea){
			k_offsetY = -46
		}
		serializableViewCenter!!.x = width * 0.5f
		// In the example this gives y = 330 + 44 + 25 = 399, so centerOffsetAxeY is 99.
		serializableViewCenter!!.y = (height * 0.55f + handlerRad).toFloat() - k_offsetY
		centerOffsetAxeY = serializableViewCenter!!.y - height * 0.5f
	}

	/**
	 * In the example, the icon path radius is 112.8 * 0.69 ≈ 77.8.
	 */
	fun icondRad(state: HomeZoneFragmentState) = state.maxShadowRadAvailable * k_icondRadWeight

	fun viewCenter(state: HomeZoneFragmentState): PointF =
		PointF(state.serializableViewCenter?.x!!, state.serializableViewCenter?.y!!)

	fun innerBarRad(state: HomeZoneFragmentState) = state.maxRadAvailable * k_innerBarRadWeight

	fun innerShadowRad(state: HomeZoneFragmentState) = state.maxShadowRadAvailable * k_innerShadowRad

	fun innerShadowRadNrs(state: HomeZoneFragmentState) = state.maxShadowRadAvailable * k_innerShadowRadNrs

	/**
	 * These line metrics are fixed values, and the state argument is ignored.
	 */
	fun linesDistance(state: HomeZoneFragmentState) = 2.0

	fun linesDistanceNoSensor(state: HomeZoneFragmentState) = 10.0

	fun linesHalfWidthNoSensor(state: HomeZoneFragmentState) = 7.5f

	fun linesWidth(state: HomeZoneFragmentState) = 2.0f

	fun linesWidthNoSensor(state: HomeZoneFragmentState) = 15.0f

	fun middleBarRad(state: HomeZoneFragmentState) = state.maxRadAvailable * k_middleBarRadWeight

	fun outerBarRad(state: HomeZoneFragmentState) = state.maxRadAvailable * k_outerBarRadWeight

	fun outerShadowRad(state: HomeZoneFragmentState) = state.maxShadowRadAvailable * k_outerShadowRad

	/**
	 * These angles match the arc that HomeKnobIcons uses for the eco icon.
	 */
	fun endAngle(state: HomeZoneFragmentState) = 40.0

	fun startAngle(state: HomeZoneFragmentState) = -220.0

	private const val k_spaceAvailableScale = 30
	private const val k_outerBarRadWeight = 1.07
	private const val k_middleBarRadWeight = 1.0
	private const val k_innerBarRadWeight = 0.93
	private const val k_outerShadowRad = 1.0
	private const val k_innerShadowRad = 1.05
	private const val k_innerShadowRadNrs = 0.95
	private const val k_handlerRadWeight = 0.13
	private const val k_icondRadWeight = 0.69
	private const val k_minHandlerRad = 22
	/**
	 * This value is shared by every state, and each first-time setDimension call rewrites it.
	 */
	private var k_offsetY = -25

	private val appState: IReadOnlyAppState by inject()
}
