package com.mimerio.aristonnet.presentation.tutorials

/**
 * Screen position of a tutorial point of interest, in pixels.
 */
data class Coords(var x: Int, var y: Int)
