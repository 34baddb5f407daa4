/*
 * Declares a set of read-write boolean switches for backend choice, SSL handling, statistics,
 * error reporting, logging, background sync and developer behaviour.
 */
package com.mimerio.aristonnet.core_portable

import com.mimerio.aristonnet.domain.models.eAppOptions

interface IAppOptions {
    var notCommunicateWithBackendOverSsl: Boolean
    var notValidateSslCert: Boolean
    var bypassCdnAtTestBackend: Boolean

    var statisticsDisabled: Boolean

    var useTestBackend: Boolean
    var useDevBackend: Boolean
    var stagingDR: Boolean
    var freshDataOnLogin: Boolean
    var resetMigrationFlag: Boolean

    var developerMode: Boolean
    var experimental: Boolean
    var freshFeaturesOnLogin: Boolean

    var block20GwRegistration: Boolean
    var sendErrorReportEnabled: Boolean
    var debugLoggingEnabled: Boolean
    var disableBackgroundDataSync: Boolean

    var forceGooglePlayServicesUnavailable: Boolean

    var impersonate: Boolean

    /**
     * Folds the current switch values into a single eAppOptions value; the mapping itself is left
     * to each implementation.
     */
    fun toEnum(): eAppOptions
}
