/*
 * Exposes a string tag; DelegateAsyncOperation also reuses that same string as its analytics event
 * name.
 */
package com.mimerio.aristonnet.operations

interface ITaggableOperation {
    val tag: String
}
