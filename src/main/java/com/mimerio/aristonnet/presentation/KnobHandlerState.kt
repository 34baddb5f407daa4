/*
 * Enumerates the display states a knob handler can take.
 */
package com.mimerio.aristonnet.presentation

enum class KnobHandlerState {
    None,
    Arrow,
    Text,
    OffsetText
}
