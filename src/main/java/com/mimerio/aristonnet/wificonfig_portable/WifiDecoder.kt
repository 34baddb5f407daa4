/*
 * Declares WifiDecoder as an empty singleton object with no members.
 */
package com.mimerio.aristonnet.wificonfig_portable

object WifiDecoder {
}
