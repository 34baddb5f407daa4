package com.mimerio.aristonnet.wificonfig_portable.interfaces

import com.mimerio.aristonnet.wificonfig_portable.WiFiConfig

/**
 * Library-specific parser used to extract a [WiFiConfig] object, needed to upload the configuration to a Remote Gateway ("THERMO" or "remoteGwThermo" variant).
 */
interface IWiFiConfigParser {
    /**
     * Try to parse a TCP data string in the format: <br></br>
     * [$1][$2][$3][$4][$5]:[$6]:[$7][$8]<br></br>
     * Where:<br></br>
     * $1=current userId<br></br>
     * $2=new user password<br></br>
     * $3=gateway wifi bssid (6 bytes in hex format)<br></br>
     * $4=eCapabilities single byte in hex format<br></br>
     * $5=gateway ssid length (single byte)<br></br>
     * $6=gateway ssid<br></br>
     * $7=wep key<br></br>
     * $8=terminator (-ish)<br></br>
     *
     * @param input The data string to be parsed
     * @return A WiFiConfig object (if parsing succeeded)
     */
    fun tryParse(input: String): WiFiConfig?

}
