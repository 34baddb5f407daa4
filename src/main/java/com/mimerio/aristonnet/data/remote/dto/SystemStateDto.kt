/*
 * Serializable state holding pilot zone integers; an absent key decodes to an empty list.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
class SystemStateDto() {
    val pilotZones : MutableList<Int> = arrayListOf()
}
