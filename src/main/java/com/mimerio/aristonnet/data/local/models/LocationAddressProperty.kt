package com.mimerio.aristonnet.data.local.models

// Mutable property reference to Location.address
private val LocationAddressProperty = Location::address
