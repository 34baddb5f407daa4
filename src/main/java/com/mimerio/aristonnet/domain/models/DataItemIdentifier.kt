/*
 * Pairs a data item id with a zone; equality compares both.
 */
package com.mimerio.aristonnet.domain.models

import com.mimerio.aristonnet.data.local.models.eDataItemId

data class DataItemIdentifier(val id: eDataItemId, val zone: Int);
