/*
 * Declares the strings shown for demo content: zone names, plant names looked up by gateway id,
 * fixed device descriptions, and labels for integer option values.
 */
package com.mimerio.aristonnet.demo_portable.infrastracture.interfaces

interface IDemoTextProvider {
    fun zoneNames(): List<String>

    /**
     * The nullable return lets a lookup find no name.
     */
    fun plantName(gatewayId: String): String?

    fun textForElectricStorage(): String

    fun textForElectricStorageWithAutoPowerOff(): String

    fun textForNuosDemo(): String

    fun textForSuperEfficient(): String

    fun textForHybridModeOption(value: Int): String

    fun textForHybridTankChargeMode(value: Int): String

    fun textForHybridSettingsOption(value: Int): String

    fun textForDhwModeOption(value: Int): String
}
