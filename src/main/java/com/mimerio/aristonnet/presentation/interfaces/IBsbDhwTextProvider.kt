/*
 * Declares eco, on and off mode labels and two temperature messages for DHW settings.
 */
package com.mimerio.aristonnet.presentation.interfaces

interface IBsbDhwTextProvider {
    val ecoMode: String
    val onMode: String
    val offMode: String
    val msgTempWillBeShownOutsideGreenMode: String
    val msgReducedTempMustBeLowerThanComfortTemp: String
}
