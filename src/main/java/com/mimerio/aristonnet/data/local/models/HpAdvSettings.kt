/*
 * Mutable pair of heat pump flags, both false by default, that can be copied through IClonable.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable

open class HpAdvSettings: IClonable<HpAdvSettings>{
    var heatingPumpBoostDhw = false
    var heatingPumpQuiet = false

    /**
     * Builds a fresh instance and copies both flags, so edits to the copy leave this object
     * unchanged.
     */
    override fun clone(): HpAdvSettings
    {
        val newVal = HpAdvSettings()
        newVal.heatingPumpBoostDhw = this.heatingPumpBoostDhw
        newVal.heatingPumpQuiet = this.heatingPumpQuiet
        return newVal
    }
}
