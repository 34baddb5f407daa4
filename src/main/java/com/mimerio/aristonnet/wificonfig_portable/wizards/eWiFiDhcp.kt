/*
 * Whether DHCP is switched off or on, declared in that order.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards

enum class eWiFiDhcp {
    Off,
    On,
}
