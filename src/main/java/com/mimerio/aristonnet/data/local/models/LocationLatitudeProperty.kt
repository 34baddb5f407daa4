package com.mimerio.aristonnet.data.local.models

// Mutable property reference to Location.latitude
private val LocationLatitudeProperty = Location::latitude
