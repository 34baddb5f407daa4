/*
 * Maps each brand variant to an application bundle identifier string, and fromValue resolves such
 * a string back to its entry.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue

enum class eBundleBrand(override val value: String) : EnumWithValue
{
    BUNDLE_ARISTON("com.mimerio.aristonnet"),

    // cSpell:disable
    BUNDLE_ATAG_ZONE("com.mimerio.atagzone"),
    BUNDLE_CHAFFOLINK("com.mimerio.chaffolink"),
    BUNDLE_ELCO("com.mimerio.remoconnet"),
    BUNDLE_NTI("com.mimerio.nti"),
    BUNDLE_HTP("com.mimerio.htpnet"),
    BUNDLE_RACOLD("com.mimerio.racoldnet"),
    BUNDLE_CALOREX("com.mimerio.calorexnet");

    companion object
    {
        // Only an exact string match counts, and any unrecognized identifier returns
        // BUNDLE_ARISTON, so callers never get null.
        fun fromValue(value: String): eBundleBrand =
            entries.firstOrNull { it.value == value } ?: BUNDLE_ARISTON
    }
}
