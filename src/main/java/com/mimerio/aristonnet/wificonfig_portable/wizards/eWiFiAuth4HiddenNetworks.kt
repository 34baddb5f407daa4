/*
 * Security choices for hidden networks, where WEP is split into open and shared-key variants.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards

 enum class eWiFiAuth4HiddenNetworks{
    Open,
    WepOpen,
    WepShared,
    Wpa,
    Wpa2,
    MixedWpaWpa2,
 }
