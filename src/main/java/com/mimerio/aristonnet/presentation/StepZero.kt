package com.mimerio.aristonnet.presentation

/**
 * Singleton function object that always returns 0.0 and keeps no state.
 */
internal object StepZero : () -> Double {

    override fun invoke(): Double {
        return 0.0
    }

}
