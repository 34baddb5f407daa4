/*
 * Lists the outcomes a login workflow can report, from Success through server, auth, upgrade,
 * gateway and user-type cases.
 */
package com.mimerio.aristonnet.domain.models

enum class eLoginWorkflowResult {
    Success,
    ServerError,
    BusAccessError,
    AuthFailed,
    NoPlants,
    NoZones,
    AppRequiresUpgrade,
    GatewayOffline,
    GatewayOffline48H,
    ShowGuide,
    ShowOnboarding,
    UserIsCat,
    UserIsTou,
    UserIsComm,
}
