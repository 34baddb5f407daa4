/*
 * Read-only settings passed to conversion strategies: a Double range and several mode flags.
 */
package com.mimerio.aristonnet.presentation.infrastructure

import com.mimerio.aristonnet.helpers.Range

interface IPercToTempStrategyContext {
    val range: Range<Double>

    val isCelsius: Boolean

    val isCooling: Boolean

    val hasVirtualZones: Boolean

    val isHeating: Boolean
}
