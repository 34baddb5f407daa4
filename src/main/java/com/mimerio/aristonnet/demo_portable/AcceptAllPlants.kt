package com.mimerio.aristonnet.demo_portable

import com.mimerio.aristonnet.data.local.models.Plant

/**
 * @param it [Plant] the plant model to check
 * @return [Boolean] always true, every [Plant] is accepted
 */
internal object AcceptAllPlants : (Plant) -> Boolean {
    /**
     * Ignores the plant, so filtering with it keeps every element.
     */
    override fun invoke(it: Plant): Boolean = true
}
