package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
 class LoginResultDto {
    /**
     * Every property has a default, so keys missing from a reply decode as null instead of
     * failing.
     */
    @SerialName("token") var authToken: String? = null
    // Absent from the payload means null; only a locally created instance starts with an empty account.
    @SerialName("act") var account: AccountDto? = null
    var incompatibleAppVersion: Boolean? = null

    constructor() {
        account = AccountDto()
    }
}
