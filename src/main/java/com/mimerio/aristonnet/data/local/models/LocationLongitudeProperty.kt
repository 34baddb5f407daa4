package com.mimerio.aristonnet.data.local.models

// Mutable property reference to Location.longitude
private val LocationLongitudeProperty = Location::longitude
