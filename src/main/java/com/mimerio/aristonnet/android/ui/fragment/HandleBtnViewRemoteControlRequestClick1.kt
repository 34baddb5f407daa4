package com.mimerio.aristonnet.android.ui.fragment

/**
 * A null manager makes this a no-op; nothing is changed.
 */
internal fun handleBtnViewRemoteControlRequestClick1(manager: IRemoteControlRequestManager?) {
    manager?.let {
        it.neverShowRemoteControlRequests()
    }
}
