/*
 * Declares actions on a remote control request: show details, accept or reject it through
 * suspending calls with a result, or stop showing requests.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT

/**
 * Interface to manage remote control requests.
 **/
interface IRemoteControlRequestManager {
    fun showRequestDetails()
    suspend fun acceptRequest(): IResultInfoWithT<Unit>
    suspend fun rejectRequest(): IResultInfoWithT<Unit>
    fun neverShowRemoteControlRequests()
}
