/*
 * The contract for two-way conversion between a temperature and a fraction, given a context.
 */
package com.mimerio.aristonnet.presentation.infrastructure

interface IPercToTempStrategy {
    fun toPerc(temp: Double, context: IPercToTempStrategyContext): Double
    fun toTemp(perc: Double, context: IPercToTempStrategyContext): Double
}
