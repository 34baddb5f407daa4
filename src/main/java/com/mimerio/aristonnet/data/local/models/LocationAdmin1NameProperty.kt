package com.mimerio.aristonnet.data.local.models

// Mutable property reference to Location.admin1Name
private val LocationAdmin1NameProperty = Location::admin1Name
