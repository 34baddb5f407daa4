/*
 * Implements IReportProxyContext with a single mutable hasSlp flag, false until set.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.remote.proxies.interfaces.IReportProxyContext

class ReportProxyContext : IReportProxyContext {
    override var hasSlp = false
}
