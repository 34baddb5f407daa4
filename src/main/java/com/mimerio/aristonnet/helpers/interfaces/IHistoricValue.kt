/*
 * Pairs an untyped non-null value with a kotlinx LocalDateTime timestamp.
 */
package com.mimerio.aristonnet.helpers.interfaces

import kotlinx.datetime.LocalDateTime

interface IHistoricValue {
    val value: Any
    val timestamp: LocalDateTime
}
