/*
 * Builds a lazy sequence that yields one data item id, ZeroColdWaterSettings.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.data.local.models.eDataItemId

private fun dataItemsSequence() =
    sequence{
        yield(eDataItemId.ZeroColdWaterSettings)
    }
