/*
 * Base bus event: a kind tag plus an untyped payload, both unset until assigned.
 */
package com.mimerio.aristonnet.infrastructures.messageBus

import com.mimerio.aristonnet.data.local.models.eMessageWhat

open class MessageEvent {
    lateinit var what: eMessageWhat
    lateinit var payload: Any
}
