package com.mimerio.aristonnet.data.local.models

// Mutable property reference to Location.cityName
private val LocationCityNameProperty = Location::cityName
