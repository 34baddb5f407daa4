/*
 * Contract for an object that can be triggered through a single argumentless pulse call.
 */
package com.mimerio.aristonnet.domain.patterns_mvvm.interfaces

interface IPulsable {
    fun pulse()
}
