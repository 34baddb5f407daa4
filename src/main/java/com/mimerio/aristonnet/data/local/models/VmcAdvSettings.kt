/*
 * Adds two private boost flags to HpAdvSettings; clone copies them with the inherited quiet and
 * DHW boost fields.
 */
package com.mimerio.aristonnet.data.local.models

class VmcAdvSettings : HpAdvSettings() {
    private var isBoostVmcOn = false
    private var vmcBoostMode = false

    public override fun clone(): VmcAdvSettings {
        // Fields not assigned below keep their defaults in the copy.
        val clone: VmcAdvSettings = VmcAdvSettings()
        clone.isBoostVmcOn = this.isBoostVmcOn
        clone.vmcBoostMode = this.vmcBoostMode
        clone.heatingPumpQuiet = this.heatingPumpQuiet
        clone.heatingPumpBoostDhw = this.heatingPumpBoostDhw
        return clone
    }
}
