/*
 * Gives a boolean a third, undefined state, with ordinal 0 for false, 1 for true and 2 for
 * undefined.
 */
package com.mimerio.aristonnet.data.remote.dto

enum class eTriStateBoolean {
    FalseState,
    TrueState,
    UndefinedState,
}
