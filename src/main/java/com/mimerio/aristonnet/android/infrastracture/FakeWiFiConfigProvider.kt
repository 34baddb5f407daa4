/*
 * Keeps the context and IWiFiConfigParser passed at construction in private fields.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.content.Context

import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigParser

class FakeWiFiConfigProvider(context: Context, parser: IWiFiConfigParser) {
    private var mContext = context
    private var mParser: IWiFiConfigParser

    init {
        mParser = parser
    }
}
