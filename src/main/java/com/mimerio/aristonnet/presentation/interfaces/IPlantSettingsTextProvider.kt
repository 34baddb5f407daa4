/*
 * Supplies user-facing message strings for plant settings operations; every getter returns a
 * non-null String.
 */
package com.mimerio.aristonnet.presentation.interfaces

interface IPlantSettingsTextProvider {
    fun getMsgAttemptedOperationWithReducedControl(): String
    fun getAttemptedOperationWithReducedControlNotification(): String
    fun getMsgOperationAborted(): String
    fun getMsgInternetUnreachable(): String
    fun getMsgChangeMeasurementSystemFailed(): String
}
