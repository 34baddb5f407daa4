/*
 * Supplies the energy converter that matches a given gas kind.
 */
package com.mimerio.aristonnet.unit_of_measurement.interfaces

import com.mimerio.aristonnet.unit_of_measurement.eGasGenre

interface IEnergyConverterRepository {
    fun forGasGenre(gasGenre: eGasGenre): IEnergyConverter
}
