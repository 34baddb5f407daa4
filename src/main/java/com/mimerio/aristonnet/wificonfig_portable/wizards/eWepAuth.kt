/*
 * WEP authentication modes, open or shared key, with no explicit values attached.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards

enum class eWepAuth {
    Open,
    SharedKey,
}
