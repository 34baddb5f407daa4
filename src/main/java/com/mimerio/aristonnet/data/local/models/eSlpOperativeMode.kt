/*
 * Seven modes with no codes; Auto stands where eSlpOperMode has IMemory.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
enum class eSlpOperativeMode {
    Green, Comfort, Fast, Auto, HcHp, Electric, GreenPlus
}
