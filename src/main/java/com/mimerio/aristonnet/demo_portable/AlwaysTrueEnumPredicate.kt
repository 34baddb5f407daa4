/*
 * Returns true for any enum constant of any enum type.
 */
package com.mimerio.aristonnet.demo_portable

public object AlwaysTrueEnumPredicate : (Enum<*>) -> Boolean {
    override fun invoke(it: Enum<*>): Boolean = true
}
