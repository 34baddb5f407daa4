/*
 * Lets an operation provide a follow-up resync operation; canResync reports availability, and the
 * factory may return null.
 */
package com.mimerio.aristonnet.operations

interface IResyncableOperation {
    fun createResyncOperation(): IAsyncOperationBase?
    val canResync: Boolean
}
