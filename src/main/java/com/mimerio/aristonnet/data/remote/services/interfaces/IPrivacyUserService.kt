/*
 * Pairs a synchronous conditions check with a suspending acceptance report that returns a Boolean.
 */
package com.mimerio.aristonnet.data.remote.services.interfaces

interface IPrivacyUserService {
    fun userMustAcceptConditions() : Boolean
    suspend fun sendUserAcceptedConditions(): Boolean
}
