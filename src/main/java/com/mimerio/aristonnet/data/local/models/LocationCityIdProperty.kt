package com.mimerio.aristonnet.data.local.models

// Mutable property reference to Location.cityId
private val LocationCityIdProperty = Location::cityId
