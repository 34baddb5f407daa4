/*
 * Wraps the knob's enabled-state call as a suspending function object that callers invoke
 * directly.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

internal class KnobEnabledSetter (private val knob: HomeVelisKnob)
{
    suspend operator fun invoke(enabled: Boolean) : Unit { knob.isKnobEnabled(enabled) }
}
