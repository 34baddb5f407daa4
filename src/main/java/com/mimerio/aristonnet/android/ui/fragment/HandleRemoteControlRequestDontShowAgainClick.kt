/*
 * Calls neverShowRemoteControlRequests on the manager; a null manager makes this a no-op.
 */
package com.mimerio.aristonnet.android.ui.fragment

internal fun handleRemoteControlRequestDontShowAgainClick(manager: IRemoteControlRequestManager?) {
    manager?.let {
        it.neverShowRemoteControlRequests()
    }
}
