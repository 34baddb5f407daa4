/*
 * Contract for an asynchronous internet reachability check that may throw.
 */
package com.mimerio.aristonnet.communications_portable.interfaces

interface IConnectivityChecker {
    @Throws(Exception::class)
    suspend fun isInternetReachable(): Boolean
}
