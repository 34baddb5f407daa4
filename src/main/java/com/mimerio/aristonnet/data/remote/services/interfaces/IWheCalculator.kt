/*
 * Converts between water temperature and shower count in both directions, and estimates the
 * heating time between two temperatures.
 */
package com.mimerio.aristonnet.data.remote.services.interfaces

import com.mimerio.aristonnet.helpers.TimeSpan

interface IWheCalculator
{
    fun showersFromTemperature(temperature: Double): Int
    fun temperatureFromShowers(showers: Int): Double
    fun timeRequiredToHeatWater(fromTemp: Double, toTemp: Double): TimeSpan
}
