/*
 * Fixes the failure-reason type of IResultInfoWithTAndFailure to String.
 */
package com.mimerio.aristonnet.helpers.interfaces

interface IResultInfoWithT<TResult> : IResultInfoWithTAndFailure<TResult, String>
