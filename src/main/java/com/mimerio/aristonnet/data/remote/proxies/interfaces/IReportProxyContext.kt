/*
 * Supplies the single hasSlp flag that IReportProxy.consKwhSequences receives with each call.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

interface IReportProxyContext {
    val hasSlp: Boolean
}
