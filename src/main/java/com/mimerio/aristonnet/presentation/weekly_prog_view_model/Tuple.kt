package com.mimerio.aristonnet.presentation.weekly_prog_view_model

/**
 * Six values kept together, read back as item1 to item6.
 */
open class Tuple<T1, T2, T3, T4, T5, T6>(
    val item1: T1,
    val item2: T2,
    val item3: T3,
    val item4: T4,
    val item5: T5,
    val item6: T6
)
