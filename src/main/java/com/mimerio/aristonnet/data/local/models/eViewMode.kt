/*
 * Selects between the Energy and Currency views; no numeric code is attached.
 */
package com.mimerio.aristonnet.data.local.models

enum class eViewMode {
    Energy,
    Currency
}
