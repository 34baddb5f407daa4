package com.mimerio.aristonnet.data.local.models

// Mutable property reference to Location.admin2Id
private val LocationAdmin2IdProperty = Location::admin2Id
