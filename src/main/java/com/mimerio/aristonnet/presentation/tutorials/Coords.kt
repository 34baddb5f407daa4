package com.mimerio.aristonnet.presentation.tutorials

/**
 * Screen position of a tutorial point of interest, in pixels.
 */
data class Coords(var x: Int, var y: Int) {
    // Moves the point up by a length in dp, e.g. the status bar height, at the given density
    fun subtractConstantFromY(density: Int, dp: Int) {
        y -= dp * density
    }
}
