/*
 * Reports whether the internet is reachable by asking the platform's ConnectivityManager about the
 * active network.
 */
package com.mimerio.aristonnet.di

import android.content.Context
import android.net.ConnectivityManager
import com.mimerio.aristonnet.communications_portable.interfaces.IConnectivityChecker

/**
 * Asks the platform's ConnectivityManager whether the active network is connected.
 */
@Suppress("DEPRECATION")
class AndroidConnectivityChecker(private val context: Context) : IConnectivityChecker {
    override suspend fun isInternetReachable(): Boolean {
        // A missing service, no active network or a disconnected one all give false, since only an
        // exact true passes.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
