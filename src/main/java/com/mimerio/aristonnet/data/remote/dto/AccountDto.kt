/*
 * Holds account profile, password-change and consent fields as a kotlinx.serialization class whose
 * JSON keys are the PascalCase names given by each SerialName.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is a var with a default, so decoding accepts any subset of keys and leaves absent
 * ones at their default.
 */
@Serializable
class AccountDto {
    @SerialName("FirstName")
    var firstName: String? = null

    @SerialName("LastName")
    var lastName: String? = null

    @SerialName("OldPassword")
    var oldPassword: String? = null

    @SerialName("NewPassword")
    var newPassword: String? = null

    @SerialName("ConfirmPassword")
    var confirmPassword: String? = null

    @SerialName("Email")
    var email: String? = null

    @SerialName("SecondaryEmail")
    var secondaryEmail: String? = null

    @SerialName("Role")
    var role: String? = null

    @SerialName("Phone")
    var phone: String? = null

    @SerialName("MobilePhone")
    var mobilePhone: String? = null

    @SerialName("CountryCode")
    var countryCode: String? = null

    /**
     * A nullable Boolean keeps an absent consent distinct from an explicit false.
     */
    @SerialName("AcceptTermsAndCondsOfGdpr")
    var acceptTermsAndCondsOfGdpr: Boolean? = null

    @SerialName("CountryBounds")
    var countryBounds: GmapsCountryBoundsDto? = null

    /**
     * This field alone is non-null, so a missing key decodes as false rather than null.
     */
    @SerialName("AcceptCountrySpecificTermsAndConds")
    var acceptCountrySpecificTermsAndConds: Boolean = false
}
