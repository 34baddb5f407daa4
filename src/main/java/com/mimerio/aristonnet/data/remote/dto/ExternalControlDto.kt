/*
 * Serializable request holding a pod string and two consent flags that are false unless set.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
class ExternalControlDto {
    var pod: String = ""
    var acceptTermsAndConds: Boolean = false
    var acceptPrivacyPolicy: Boolean = false
}
