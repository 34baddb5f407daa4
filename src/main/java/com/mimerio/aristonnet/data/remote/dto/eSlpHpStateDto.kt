/*
 * Lists Slp Hp states without a value code, so only their ordinals tell them apart, from 0 for
 * Lockout to 4 for AntifreezeOn.
 */
package com.mimerio.aristonnet.data.remote.dto

enum class eSlpHpStateDto {
    Lockout,
    Idle,
    Heating,
    AntilegionellaOn,
    AntifreezeOn
}
