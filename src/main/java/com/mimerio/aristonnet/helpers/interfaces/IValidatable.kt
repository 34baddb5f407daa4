/*
 * Objects expose a single validate call that returns nothing.
 */
package com.mimerio.aristonnet.helpers.interfaces

interface IValidatable {
    fun validate()
}
