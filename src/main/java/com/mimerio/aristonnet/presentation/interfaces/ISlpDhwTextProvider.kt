package com.mimerio.aristonnet.presentation.interfaces

/**
 * Each getter returns a non-null String, so callers need no fallback text.
 */
interface ISlpDhwTextProvider {
    fun getMsgComfortTempMustBeHigherThanReducedTemp(): String
    fun getMsgReducedTempMustBeLowerThanComfortTemp(): String
    fun getMsgDoubleTempWillBeShownOutsideGreenMode(): String
    fun getMsgTempWillBeShownOutsideGreenMode(): String
}
