/*
 * Matches Sequence records whose gatewayId equals the id given at construction.
 */
package com.mimerio.aristonnet.demo_portable

import com.mimerio.aristonnet.data.local.models.Sequence

internal class PopulateDatabaseSequenceFilter(private val gatewayId: String) :
    (Sequence) -> Boolean {
    override fun invoke(it: Sequence): Boolean = it.gatewayId == gatewayId
}
