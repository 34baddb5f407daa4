/*
 * Checks that dump writes each element as its index path and value, one per line, even when an
 * inner value equals an outer one.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.android.helper.ReflectionHelper
import org.junit.Assert.assertEquals
import org.junit.Test

class ReflectionHelperTest {
    @Test
    fun nestedValueEqualToAShallowerOneIsStillDumped() {
        assertEquals("[0]=x\n[1][0]=x\n", ReflectionHelper.dump(listOf("x", listOf("x")), "\n", ReflectionHelper.enumerableLimitNone))
    }
}
