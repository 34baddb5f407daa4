/*
 * Serializable holder for a guest's email and first and last name, each starting empty.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
class GuestDto {
    var email: String = ""
    var firstName: String = ""
    var lastName: String = ""
}
