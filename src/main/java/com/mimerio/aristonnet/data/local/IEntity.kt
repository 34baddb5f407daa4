/*
 * Base contract for stored entities: a string key and a mutable last-update time.
 */
package com.mimerio.aristonnet.data.local

import kotlinx.datetime.LocalDateTime

interface IEntity {
    val key: String
    var lastUpdate: LocalDateTime
}
