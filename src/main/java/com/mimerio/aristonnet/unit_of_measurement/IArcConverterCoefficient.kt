package com.mimerio.aristonnet.unit_of_measurement

import com.mimerio.aristonnet.data.local.models.eGasEnergyUnit
import com.mimerio.aristonnet.graphs.Arc

/**
 * One arc of the energy unit graph: converts a value from one unit to the next.
 */
typealias IArcConverterCoefficient = Arc<eGasEnergyUnit, Double>
