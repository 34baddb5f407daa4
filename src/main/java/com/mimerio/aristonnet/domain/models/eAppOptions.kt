/*
 * Bit flags for app options: each entry other than None holds a distinct power of two, from 1 shl
 * 0 to 1 shl 17, so several can be OR-ed into one Int, e.g. DebugLoggingEnabled 16 plus
 * DeveloperMode 512 gives 528; None sets no bit.
 */
package com.mimerio.aristonnet.domain.models

import com.mimerio.aristonnet.helpers.EnumWithValue

enum class eAppOptions(override val value: Int) : EnumWithValue {

    None(0),
    UseTestBackend(1 shl 0),
    ResetMigrationFlag(1 shl 1),
    FreshFeaturesOnLogin(1 shl 2),
    SendErrorReportEnabled(1 shl 3),
    DebugLoggingEnabled(1 shl 4),
    StatisticsDisabled(1 shl 5),

    BypassCdnAtTestBackend(1 shl 6),
    NotCommunicateWithBackendOverSsl(1 shl 7),
    NotValidateSslCert(1 shl 8),

    DeveloperMode(1 shl 9),

    Experimental(1 shl 10),

    FreshDataOnLogin(1 shl 11),

    ForceGooglePlayServicesUnavailable(1 shl 12),

    Impersonate(1 shl 13),

    UseDevBackend(1 shl 14),

    DisableBackgroundDataSync(1 shl 15),

    StagingDR(1 shl 16),

    Block20GwRegistration(1 shl 17),

    ;
}
