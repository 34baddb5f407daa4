/*
 * Chooses a percent-to-temperature strategy per context: LinearStrategy when the context has
 * virtual zones, otherwise SegmentedLinearStrategy. Each is created lazily once, then shared
 * across calls.
 */
package com.mimerio.aristonnet.presentation.infrastructure

object PercToStrategyFactory {
    private val msLinear by lazy { LinearStrategy() }
    private val msCooling by lazy { CoolingNonLinearStrategy() }
    private val msHeating by lazy { HeatingNonLinearStategy() }
    private val msSegmented by lazy { SegmentedLinearStrategy() }

    fun create(context: IPercToTempStrategyContext): IPercToTempStrategy =
        if (context.hasVirtualZones) msLinear
        else msSegmented
}
