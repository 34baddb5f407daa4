package com.mimerio.aristonnet.helpers.interfaces

/**
 * Minimal result contract exposing only a read-only success flag.
 */
interface IResult {
    val success : Boolean
}
