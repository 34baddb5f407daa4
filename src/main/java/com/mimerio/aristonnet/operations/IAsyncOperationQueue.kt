/*
 * Contract for a queue of AsyncOperationBase objects. It covers enqueueing with an optional
 * per-operation completion callback, start and stop, querying and removing pending work, and a
 * list of failed trackable operations. Observers attach through the nullable callback properties.
 */
package com.mimerio.aristonnet.operations

interface IAsyncOperationQueue {
    /**
     * Each event is a single nullable var, so assigning a new listener replaces the previous one
     * rather than adding to it.
     */
    var pendingOperationsChanged: ((AsyncOperationQueue) -> Unit)?
    var operationCompleted: ((AsyncOperationBase) -> Unit)?
    var operationQueued: ((AsyncOperationBase) -> Unit)?
    var trackableOperationFailed: ((AsyncOperationBase) -> Unit)?
    val running: Boolean
    var lastCompletedOperation: AsyncOperationBase?
    fun enqueue(operation: AsyncOperationBase)
    fun enqueue(operation: AsyncOperationBase, onCompleted: ((AsyncOperationBase) -> Unit)?)
    fun start()
    fun stop()
    fun pendingOperations(): List<AsyncOperationBase>
    fun anyPendingOperations(): Boolean
    fun pendingOperationsWhere(predicate: (AsyncOperationBase) -> Boolean): List<AsyncOperationBase>
    fun failedTrackableOperations(): List<AsyncOperationBase>
    fun clearFailedTrackableOperations()
    fun removeWhere(predicate: (AsyncOperationBase) -> Boolean): List<AsyncOperationBase>
    fun tryRemoveLastOperationsSameAs(operation: AsyncOperationBase): Boolean
    fun cancelPendingOperations()
}
