/*
 * Three temperature kinds, with no numeric codes and no serialization annotation.
 */
package com.mimerio.aristonnet.data.local.models

enum class eTempType {
    Manual, Comfort, Reduced
}
