package com.mimerio.aristonnet.data.local.models

// Mutable property reference to Location.postalCode
private val LocationPostalCodeProperty = Location::postalCode
