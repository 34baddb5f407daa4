/*
 * Open base for event payloads carrying one mutable, nullable value, null by default.
 */
package com.mimerio.aristonnet.presentation

open class EventArgs<T>(var data: T? = null)
