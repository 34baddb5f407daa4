/*
 * Suspends while authService decides whether to notify the new session.
 */
package com.mimerio.aristonnet.data.remote.services

private suspend fun LoginWorkflowService.notifyNewMobileAppUserSession(){
        authService.notifyNewMobileAppUserSessionIfNeeded()
    }
