/*
 * Declares token renewal for a user name, in one blocking form and one suspending form.
 */
package com.mimerio.aristonnet.data.remote.services.interfaces

import kotlinx.coroutines.CompletableDeferred

interface IAuthTokenRenewalService
{
    // Blocking form; it is declared to throw InterruptedException, so callers on the JVM must
    // handle that exception.
    @Throws(InterruptedException::class)
    fun tryRenew(userName : String): String
    suspend fun tryRenewAsync(userName : String): CompletableDeferred<String>
}
