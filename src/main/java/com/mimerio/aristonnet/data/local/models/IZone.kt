/*
 * Identifies a zone by a mutable number and name, both assignable by callers.
 */
package com.mimerio.aristonnet.data.local.models

interface IZone {
    var zoneNumber: Int
    var name: String
}
