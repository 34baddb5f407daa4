/*
 * Wraps the knob's circle-visibility call as a suspending function object that callers can invoke
 * directly.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

internal class KnobCircleVisibilitySetter (private val knob: HomeVelisKnob)
{
    suspend operator fun invoke(visibility: Boolean) : Unit { knob.isKnobCircleVisible(visibility) }
}
