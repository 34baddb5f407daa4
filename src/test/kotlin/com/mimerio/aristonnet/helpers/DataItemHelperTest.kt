/*
 * Checks that an OptionVariable holding an eMedPlantMode value and a two-item allowed list comes
 * back through toDataItem and then toOptionVariable with the same value and the same list, in
 * order.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.data.local.models.OptionVariable
import com.mimerio.aristonnet.data.local.models.eMedPlantMode
import com.mimerio.aristonnet.helpers.DataItemHelper.toDataItem
import com.mimerio.aristonnet.helpers.DataItemHelper.toOptionVariable
import org.junit.Assert.assertEquals
import org.junit.Test

class DataItemHelperTest {
    @Test
    fun enumOptionWithItsOwnNumbersIsReadBackAsStored() {
        val allowed = listOf(eMedPlantMode.Manual, eMedPlantMode.Boost)
        // The !! fails the test with NullPointerException if toDataItem gives null for this
        // option.
        val read = OptionVariable(eMedPlantMode.Boost, allowed).toDataItem()!!.toOptionVariable<eMedPlantMode>()
        assertEquals(eMedPlantMode.Boost, read.value)
        assertEquals(allowed, read.allowedOptions)
    }
}
