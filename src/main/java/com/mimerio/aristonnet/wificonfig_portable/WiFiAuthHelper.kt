/*
 * Maps a chosen WiFi auth mode onto the hidden-network auth set, where WEP splits into two values
 * by its auth kind.
 */
package com.mimerio.aristonnet.wificonfig_portable

import com.mimerio.aristonnet.wificonfig_portable.wizards.eWepAuth
import com.mimerio.aristonnet.wificonfig_portable.wizards.eWiFiAuth
import com.mimerio.aristonnet.wificonfig_portable.wizards.eWiFiAuth4HiddenNetworks

object WiFiAuthHelper {
    fun toHidden(wiFiAuth: eWiFiAuth, wepAuth: eWepAuth?): eWiFiAuth4HiddenNetworks {
        // This when has no else branch, so any new eWiFiAuth value needs its own case here to
        // compile.
        return when (wiFiAuth) {
            eWiFiAuth.Open -> eWiFiAuth4HiddenNetworks.Open
            // Any wepAuth other than SharedKey, including null, maps to WepOpen.
            eWiFiAuth.Wep -> if (wepAuth == eWepAuth.SharedKey)
                eWiFiAuth4HiddenNetworks.WepShared
            else
                eWiFiAuth4HiddenNetworks.WepOpen
            eWiFiAuth.Wpa -> eWiFiAuth4HiddenNetworks.Wpa
            eWiFiAuth.Wpa2 -> eWiFiAuth4HiddenNetworks.Wpa2
            eWiFiAuth.MixedWpaWpa2 -> eWiFiAuth4HiddenNetworks.MixedWpaWpa2
        }
    }
}
