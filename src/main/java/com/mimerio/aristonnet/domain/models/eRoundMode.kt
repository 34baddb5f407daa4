/*
 * Rounding modes: to the nearest value, down, or up.
 */
package com.mimerio.aristonnet.domain.models

enum class eRoundMode {
    Nearest,
    Floor,
    Ceiling,
}
