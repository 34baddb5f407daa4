/*
 * Lists the seven kinds of consumption function that an item can represent.
 */
package com.mimerio.aristonnet.android.model

enum class ConsumptionFuncType {
    DETAILS,
    PEAK,
    SELF_CONS,
    TOU,
    PROACTIVE_SAVING,
    DR,
    TIPS
}
