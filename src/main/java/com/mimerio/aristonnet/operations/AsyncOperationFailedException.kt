/*
 * A plain Exception subclass with no message, cause or extra fields.
 */
package com.mimerio.aristonnet.operations

class AsyncOperationFailedException constructor() : Exception() {
}
