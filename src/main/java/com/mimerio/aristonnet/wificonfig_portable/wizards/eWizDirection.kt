/*
 * Wizard navigation directions, carrying the value 1 for forward and 2 for backward.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards

import com.mimerio.aristonnet.helpers.EnumWithValue

enum class eWizDirection(override val value: Int) : EnumWithValue {
    Forward (1),
    Backward(2),
}
