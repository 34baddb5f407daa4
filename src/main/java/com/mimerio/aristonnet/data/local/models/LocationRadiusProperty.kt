package com.mimerio.aristonnet.data.local.models

// Mutable property reference to Location.radius
private val LocationRadiusProperty = Location::radius
