package com.mimerio.aristonnet.data.local.models

// Mutable property reference to Location.countryCode
private val LocationCountryCodeProperty = Location::countryCode
