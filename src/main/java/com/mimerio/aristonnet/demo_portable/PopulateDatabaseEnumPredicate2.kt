/*
 * Accepts every enum value, so filtering with it keeps everything.
 */
package com.mimerio.aristonnet.demo_portable

object PopulateDatabaseEnumPredicate2 : (Enum<*>) -> Boolean {
    override fun invoke(it: Enum<*>) = true
}
