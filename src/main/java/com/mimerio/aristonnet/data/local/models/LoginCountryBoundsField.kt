package com.mimerio.aristonnet.data.local.models

import kotlin.reflect.KMutableProperty1

// Mutable property reference to Login.countryBounds.
private object LoginCountryBoundsField:
    KMutableProperty1<Login, GmapsCountryBounds?> by Login::countryBounds
