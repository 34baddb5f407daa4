package com.mimerio.aristonnet.infrastructures

/**
 * Reports whether device location is on through GPS or network.
 */
interface IGeolocationManager {

    //region Methods
    fun isGeolocationActive(): Boolean
    //endregion
}
