package com.mimerio.aristonnet.wificonfig_portable.wizards

/**
 * A map marker: centre and radius in metres; the no-argument constructor leaves all at zero.
 */
class MapCircle
{
	var latitude: Double = 0.0
	var longitude: Double = 0.0
	var radius: Int = 0
}
