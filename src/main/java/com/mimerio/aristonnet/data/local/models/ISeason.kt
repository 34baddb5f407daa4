/*
 * Describes a season solely by a mutable name that implementers must provide.
 */
package com.mimerio.aristonnet.data.local.models

interface ISeason {
    var name: String
}
