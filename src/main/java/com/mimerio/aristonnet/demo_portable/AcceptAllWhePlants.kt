/*
 * Predicate that accepts every WhePlant, ignoring all of its fields.
 */
package com.mimerio.aristonnet.demo_portable

import com.mimerio.aristonnet.data.local.models.WhePlant

internal object AcceptAllWhePlants : (WhePlant) -> Boolean {
    override fun invoke(it: WhePlant): Boolean = true
}
