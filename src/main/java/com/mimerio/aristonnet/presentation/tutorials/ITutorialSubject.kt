/*
 * Extends the tutorial lifecycle with pois(), which maps ePoi values to Coords.
 */
package com.mimerio.aristonnet.presentation.tutorials

interface ITutorialSubject : ITutorialLifeCycle {
    fun pois(): Map<ePoi, Coords>
}
