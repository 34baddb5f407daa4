package com.mimerio.aristonnet.data.local.models

// Mutable property reference to Location.admin2Name
private val LocationAdmin2NameProperty = Location::admin2Name
