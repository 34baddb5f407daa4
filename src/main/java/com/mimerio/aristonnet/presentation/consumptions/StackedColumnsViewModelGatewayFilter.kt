/*
 * A predicate that keeps only the sequences whose gatewayId equals the id given at construction.
 */
package com.mimerio.aristonnet.presentation.consumptions

import com.mimerio.aristonnet.data.local.models.Sequence

class StackedColumnsViewModelGatewayFilter(private val gatewayId: String) : (Sequence) -> Boolean by {
    it.gatewayId == gatewayId
} {
}
