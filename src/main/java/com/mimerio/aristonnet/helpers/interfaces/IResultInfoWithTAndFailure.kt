/*
 * Adds a nullable typed result and a nullable typed failure reason to IResultInfo.
 */
package com.mimerio.aristonnet.helpers.interfaces

interface IResultInfoWithTAndFailure<TResult, TFailure> : IResultInfo {
    val result : TResult?
    val failureReason : TFailure?
}
