package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.models.IWheStepItem
import com.mimerio.aristonnet.data.local.models.IWheTempVsShowersItem
import com.mimerio.aristonnet.data.local.models.eFuncStepType
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheCalculator
import com.mimerio.aristonnet.helpers.TimeSpan
import kotlin.math.abs
import kotlin.math.max

class WheCalculator() : IWheCalculator {

    //region Fields
    private var steps = emptyList<IWheStepItem>()
    private var heatRate = 0.0
    /**
     * Floor of 1.0 keeps timeRequiredToHeatWater from dividing by zero or by a negative rate, so a
     * stored 0.0 or -1.0 acts as 1.0.
     */
    var mHeatRate = max(heatRate, 1.0)
    //endregion Fields

    //region Properties

    val mSteps: List<IWheTempVsShowersItem>
        get() = steps
            .filter { it.type == eFuncStepType.WheTemperatureVsShowers }
            .filterIsInstance<IWheTempVsShowersItem>()

    //endregion Properties

    //region Constructor

    constructor(
        steps: List<IWheStepItem>,
        heatRate: Double,
    ) : this() {
        this.steps = steps
        this.heatRate = heatRate
        // Recomputed here because the field initializer ran while heatRate was still 0.0.
        mHeatRate = max(heatRate, 1.0)
    }
    //endregion Constructor

    //region Methods

    /**
     * Calculate the showers quantity (results) from the
     * input water temperature (argument), using steps
     *
     * @param temperature water temperature
     * @return showers
     */
    override fun showersFromTemperature(temperature: Double): Int {
        if (mSteps.isEmpty()) return 0

        // With a single step the temperature is ignored.
        if (mSteps.size == 1) return mSteps.first().showers

        // Order steps by temperature
        val orderedSteps = mSteps.sortedBy { it.temperature }.toTypedArray()

        // Take into account its limit values
        val firstStep = orderedSteps.first()
        if (temperature < firstStep.temperature) return firstStep.showers

        val lastStep = orderedSteps.last()
        // Temperatures outside the steps clamp to the lowest or highest step's showers.
        if (temperature >= lastStep.temperature) return lastStep.showers

        // Find the step range containing the input temperature
        return orderedSteps.asList().zipWithNext { current, next ->
            val tempStepRange = current.temperature..(next.temperature - 1e-6)
            // Each range maps to its lower step: steps 40°→2 and 50°→3 give 2 showers at 45°.
            tempStepRange to current.showers
        }.first { (tSR, _) ->
            temperature in tSR
        }.second
    }

    /**
     * Calculate the time required to get the output temperature,
     * from the starting one
     *
     * @param fromTemp starting water temperature
     * @param toTemp output water temperature
     * @return time required to heat
     */
    override fun timeRequiredToHeatWater(fromTemp: Double, toTemp: Double): TimeSpan {
        if (fromTemp >= toTemp) return TimeSpan.zero

        // Rate is taken per hour: heating 20° to 50° at 30 gives 60 minutes.
        val minutesRequired = (toTemp - fromTemp) * 60.0 / mHeatRate

        return TimeSpan.fromMinutes(minutesRequired)
    }

    /**
     * Calculate water temperature from number of showers
     *
     * @param showers
     * @return water temperature
     */
    override fun temperatureFromShowers(showers: Int): Double {
        // Find the requested showers among steps and return its temperature
        mSteps.forEach {
            if (it.showers == showers) return it.temperature
        }

        // Try to guess around current steps
        // If not found return the last available step
        if (anyMissingStep()) {
            // weight distance more than showers
            mSteps.map { s -> s to abs(showers - s.showers) }
                .minByOrNull { (s, d) ->
                    d * 100 + s.showers
                }?.let {
                    // Return the matching step and its associated temperature
                    return it.first.temperature
                }
        }

        // Last available step, or 0.0 when there are no steps
        return mSteps.lastOrNull()?.temperature ?: 0.0
    }

    /**
     * Check for gaps in the showers values
     *
     * @return true if any
     */
    private fun anyMissingStep(): Boolean {
        val existingSteps = mSteps.map { it.showers }.toHashSet()
        // Upper bound is the last step in list order, not the largest; with no steps the range is
        // empty and the result is false.
        val showersRange = 1..(mSteps.lastOrNull()?.showers ?: 0)

        return showersRange.any { !existingSteps.contains(it) }
    }

    //endregion Methods
}
