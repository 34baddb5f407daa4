package com.mimerio.aristonnet.data.remote.dto

/**
 * Each entry holds an Int from 1 to 8, which is its ordinal plus one.
 */
enum class eGeofenceEventDto(val value: Int) {
    LegalAgree(1),
    LegalDisagree(2),
    Agree(3),
    Disagree(4),
    In(5),
    Out(6),
    Dwell(7),
    Invalid(8),
}
