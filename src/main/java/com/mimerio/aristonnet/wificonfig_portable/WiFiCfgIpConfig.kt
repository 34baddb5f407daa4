/*
 * Groups the four static IP settings. The config counts as valid only when all four are present
 * and valid, and clone copies them field by field.
 */
package com.mimerio.aristonnet.wificonfig_portable

import com.mimerio.aristonnet.data.local.IClonable

class WiFiCfgIpConfig : IClonable<WiFiCfgIpConfig>
{
    /**
     * New configs start with the shared invalid instance, so isValid stays false until all four
     * fields are set.
     */
    var address: IpAddress? = IpAddress.invalid
    var networkMask: IpAddress? = IpAddress.invalid
    var gateway: IpAddress? = IpAddress.invalid
    var dns: IpAddress? = IpAddress.invalid

    fun isValid(): Boolean
    {
        return (address?.isValid() == true && networkMask?.isValid() == true && gateway?.isValid() == true && dns?.isValid() == true)
    }

    override fun clone(): WiFiCfgIpConfig {
        val result = WiFiCfgIpConfig()
        // The copy shares the same IpAddress objects rather than new ones.
        result.address = this.address
        result.dns = this.dns
        result.gateway = this.gateway
        result.networkMask = this.networkMask
        return result
    }
}
