/*
 * Suspend (Boolean) -> Unit callback that copies the flag straight into swipeGesture's
 * isRefreshing property on each call.
 */
package com.mimerio.aristonnet.android.ui.activities

internal class SlpDhwRefreshingBinder(private val activity: SlpDhwActivity) :
    suspend (Boolean) -> Unit {

        override suspend fun invoke(isRefreshing: Boolean) { activity.swipeGesture.isRefreshing= isRefreshing }
    }
