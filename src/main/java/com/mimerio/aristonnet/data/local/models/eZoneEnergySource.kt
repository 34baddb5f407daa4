/*
 * Lists three zone energy sources with no code, so they serialize by name.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
enum class eZoneEnergySource { Standard, VmcOnly, VmcAndBoost }
