/*
 * Marks an operation bound to a time program; progId is nullable and mutable, so it can be unset
 * or changed later.
 */
package com.mimerio.aristonnet.operations

import com.mimerio.aristonnet.data.local.models.eProgId

interface ITimeProgOperation {
    var progId: eProgId?
}
