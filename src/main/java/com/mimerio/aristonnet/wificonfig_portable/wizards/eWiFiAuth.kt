/*
 * Wi-Fi security modes, each carrying a Byte value; Wpa2 and MixedWpaWpa2 use 100 and 101.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards

import com.mimerio.aristonnet.helpers.EnumWithValue

enum class eWiFiAuth(override val value: Byte) : EnumWithValue {
    Open(0),
    Wep(1),
    Wpa(2),
    Wpa2(100),
    MixedWpaWpa2(101),
}
