/*
 * Wraps the knob's handler-visibility call as a suspending function object that callers invoke
 * directly.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

internal class KnobHandlerVisibilitySetter (private val knob: HomeVelisKnob)
{
    suspend operator fun invoke(visibility: Boolean) : Unit = knob.setKnobHandlerVisibility(visibility)
}
