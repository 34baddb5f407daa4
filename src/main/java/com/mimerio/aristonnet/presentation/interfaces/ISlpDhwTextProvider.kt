package com.mimerio.aristonnet.presentation.interfaces

/**
 * Each text is a non-null String, so callers need no fallback text.
 */
interface ISlpDhwTextProvider {
    val msgComfortTempMustBeHigherThanReducedTemp: String
    val msgReducedTempMustBeLowerThanComfortTemp: String
    val msgDoubleTempWillBeShownOutsideGreenMode: String
    val msgTempWillBeShownOutsideGreenMode: String
}
