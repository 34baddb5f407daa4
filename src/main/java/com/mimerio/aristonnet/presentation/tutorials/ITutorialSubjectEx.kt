/*
 * Adds a suspending awaitReady call on top of the tutorial subject contract.
 */
package com.mimerio.aristonnet.presentation.tutorials

interface ITutorialSubjectEx : ITutorialSubject {
    suspend fun awaitReady()
}
