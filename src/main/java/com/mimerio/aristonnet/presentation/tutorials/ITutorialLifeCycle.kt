/*
 * Declares the two calls that switch a component into and out of tutorial mode.
 */
package com.mimerio.aristonnet.presentation.tutorials

interface ITutorialLifeCycle {
    fun enterTutorialMode()

    fun exitTutorialMode()
}
