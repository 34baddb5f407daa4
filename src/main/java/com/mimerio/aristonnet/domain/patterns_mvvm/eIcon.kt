/*
 * Icon kinds, each exposing a fixed integer through EnumWithValue, from Check 1 to Error 4.
 */
package com.mimerio.aristonnet.domain.patterns_mvvm

import com.mimerio.aristonnet.helpers.EnumWithValue

enum class eIcon(override val value: Int) : EnumWithValue {
    Check(1),
    Info(2),
    Warning(3),
    Error(4)
}
