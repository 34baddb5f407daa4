/*
 * Pairs a function type with its click action. The status text and status color can be reassigned
 * after construction, while the two proactive texts are fixed.
 */
package com.mimerio.aristonnet.android.model

class ConsumptionFunctionItem(
    val functionType: ConsumptionFuncType,
    val onClick: (() -> Unit),
    var statusString: String? = null,
    var statusColor: Int? = null,
    val proactiveDone: String? = null,
    val proactiveToDo: String? = null
)
