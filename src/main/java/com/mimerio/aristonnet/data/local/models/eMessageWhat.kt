/*
 * Two message kinds, coded 1 and 2 through EnumWithValue.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue

enum class eMessageWhat(override val value: Int) : EnumWithValue {
    ShowFailedOperation(1),
    ShowCommunicationError(2);
}
