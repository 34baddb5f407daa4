package com.mimerio.aristonnet.helpers.interfaces

/**
 * Extends IResult with a mutable string identifier for the failure.
 */
interface IResultInfo : IResult {
    var failureId: String
}
