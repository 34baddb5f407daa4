/*
 * Calls rejectRequest on the manager; a null manager makes this a no-op.
 */
package com.mimerio.aristonnet.android.ui.fragment

internal suspend fun handleRemoteControlRequestDisableClick(manager: IRemoteControlRequestManager?) {
    manager?.let {
        it.rejectRequest()
    }
}
