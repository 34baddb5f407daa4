/*
 * Accepts every enum constant, always returning true without reading its argument.
 */
package com.mimerio.aristonnet.data.local.models

object DataItemCreateEnumDefaultFilter: (Enum<*>) -> Boolean {
    override fun invoke(it: Enum<*>): Boolean {
        return true
    }
}
