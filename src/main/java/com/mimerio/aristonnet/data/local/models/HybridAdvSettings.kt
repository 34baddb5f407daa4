/*
 * Holds two option variables and a quiet flag, all private, which can only be duplicated through
 * clone.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable

class HybridAdvSettings(
    private var hybridTankChargeMode: OptionVariable<eHybridTankChargeMode> = OptionVariable(),
    private var hybridMode: OptionVariable<eHybridMode> = OptionVariable(),
    private var hybridQuiet: Boolean = false,
    ): IClonable<HybridAdvSettings> {
    /**
     * Calls clone on each OptionVariable instead of sharing the references; the Boolean is copied
     * by value.
     */
    override fun clone(): HybridAdvSettings
        =  HybridAdvSettings(hybridTankChargeMode.clone(), hybridMode.clone(), hybridQuiet )
}
