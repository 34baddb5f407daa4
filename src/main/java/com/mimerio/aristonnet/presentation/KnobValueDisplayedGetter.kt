/*
 * Reads receiver.knobValueDisplayed() again each time this function is invoked.
 */
package com.mimerio.aristonnet.presentation

internal class KnobValueDisplayedGetter(private val receiver: BsbHomeViewModel) : Function0<Double> {
    override fun invoke(): Double = receiver.knobValueDisplayed()
}
