package com.mimerio.aristonnet.data.local.models

// Mutable property reference to Location.admin1Id
private val LocationAdmin1IdProperty = Location::admin1Id
