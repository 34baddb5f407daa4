/*
 * Supplies the current position either directly or from a suspending call.
 */
package com.mimerio.aristonnet.data.local.models

interface IGeolocationService {
    fun currentPosition(): IGpsCoords?

    @Throws(Exception::class)
    suspend fun currentPositionAsync(): IGpsCoords?
}
