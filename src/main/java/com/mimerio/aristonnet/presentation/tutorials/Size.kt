package com.mimerio.aristonnet.presentation.tutorials

/**
 * Width and height of the screen.
 */
data class Size(val width: Int, val height: Int)
