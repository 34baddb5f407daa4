/*
 * Reasons a wizard step can stop, each with a fixed integer exposed through EnumWithValue.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards

import com.mimerio.aristonnet.helpers.EnumWithValue

enum class eStopReason(override val value: Int) : EnumWithValue {
    Next  (1),
    Back (2),
    Abort(3),
    Invalid(4);
}
