/*
 * Adds a tip to a mutable list only when no condition is given or the condition returns true, and
 * reports through the returned Boolean whether the tip was added.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.presentation.interfaces.EnergyTipsText

object EnergyTipsHelper
{
    fun MutableList<EnergyTipsText>.addTips(value: EnergyTipsText, condition: (() -> Boolean)? = null): Boolean
    {
        if ((condition == null) || condition())
        {
            this.add(value)
            return true
        }
        return false
    }
}
