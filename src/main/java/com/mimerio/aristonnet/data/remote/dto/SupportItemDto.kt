/*
 * Carries support contact details and links as mutable strings that kotlinx.serialization can read
 * and write.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
class SupportItemDto() {
    /**
     * Because each field defaults to an empty string, a missing key still decodes.
     */
    var mail : String = ""
    var url : String = ""
    var phone : String = ""
    var discoverAppUrl : String = ""
    var videoProductUrl : String = ""
    var videoTutorialUrl : String = ""
    var complainsUrl : String = ""
    var moreContactOptionsUrl : String = ""
    var whatsAppNumber : String = ""
}
