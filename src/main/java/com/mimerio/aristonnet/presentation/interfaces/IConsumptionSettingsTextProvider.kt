/*
 * Declares messages for aborted, offline and server failures and for checks on gas and electric
 * cost input.
 */
package com.mimerio.aristonnet.presentation.interfaces

interface IConsumptionSettingsTextProvider {
    val operationAborted: String
    val internetUnreachableError: String
    val serverError: String
    val gasCostMustBeAPositiveNumber: String
    val gasCostMustBeFilled: String
    val electricCostMustBeAPositiveNumber: String
    val electricCostMustBeFilled: String
}
