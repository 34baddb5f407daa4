package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

// Creare un'interfaccia per la callback
fun interface ISsidClickHandler {
    fun onSsidClick(ssid: String)
}
