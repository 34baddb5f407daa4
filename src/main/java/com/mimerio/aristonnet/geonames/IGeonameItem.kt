/*
 * Common shape for place items: a string id and a possibly missing name.
 */
package com.mimerio.aristonnet.geonames

interface IGeonameItem {
    val id: String
    val name: String?
}
