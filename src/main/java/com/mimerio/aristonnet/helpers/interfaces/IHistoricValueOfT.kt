/*
 * Typed counterpart: a nullable T value paired with a LocalDateTime timestamp.
 */
package com.mimerio.aristonnet.helpers.interfaces

import kotlinx.datetime.LocalDateTime

interface IHistoricValueOfT<T> {
    val valueOfT: T?
    val timestamp: LocalDateTime
}
