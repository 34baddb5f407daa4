/*
 * Mutable holder for two corner points, north-east and south-west, all 0.0 by default; the
 * four-argument constructor calls the empty one, then sets every field.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards

class MapCameraBounds
{
	var neLatitude: Double = 0.0
	var neLongitude: Double = 0.0
	var swLatitude: Double = 0.0
	var swLongitude: Double = 0.0

	constructor()
	{}

	constructor(neLat: Double, neLng: Double, swLat: Double, swLng: Double) : this()
	{
		neLatitude = neLat
		neLongitude = neLng
		swLatitude = swLat
		swLongitude = swLng
	}
}
