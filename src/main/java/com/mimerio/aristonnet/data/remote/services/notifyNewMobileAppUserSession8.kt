/*
 * Delegates entirely to authService.notifyNewMobileAppUserSessionIfNeeded and adds no logic of its
 * own.
 */
package com.mimerio.aristonnet.data.remote.services

private suspend fun LoginWorkflowService.notifyNewMobileAppUserSession(){
        authService.notifyNewMobileAppUserSessionIfNeeded()
    }
