/*
 * Mutable holder pairing an ssid with an ssidName and rssi, empty or zero by default.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards

class NetworkListItem()
{
	var ssid = ""

	var ssidName = ""

  var rssi = 0.0
}
