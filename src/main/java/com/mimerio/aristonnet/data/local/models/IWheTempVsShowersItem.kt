/*
 * Read-only pairing of an integer shower count with a Double temperature.
 */
package com.mimerio.aristonnet.data.local.models

interface IWheTempVsShowersItem {
    val showers: Int
    val temperature: Double
}
