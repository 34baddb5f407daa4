package com.mimerio.aristonnet.core_portable.js_models

import com.mimerio.aristonnet.helpers.EnumWithValue

/**
 * Returns the integer code fixed for each entry, e.g. 2 for ComfortOrReduced.
 */
enum class eMode(override val value: Int): EnumWithValue {
    /** Sets target as temperature setpoints range. */
    TempRange(1),
    /** Sets target on Comfort/Reduced. */
    ComfortOrReduced(2);
}
