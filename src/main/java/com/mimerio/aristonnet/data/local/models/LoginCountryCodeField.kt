package com.mimerio.aristonnet.data.local.models

import kotlin.reflect.KMutableProperty1

// Mutable property reference to Login.countryCode.
private object LoginCountryCodeField:
    KMutableProperty1<Login, String?> by Login::countryCode
