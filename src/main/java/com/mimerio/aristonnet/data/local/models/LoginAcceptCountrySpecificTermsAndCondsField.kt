package com.mimerio.aristonnet.data.local.models

import kotlin.reflect.KMutableProperty1

// Mutable property reference to Login.acceptCountrySpecificTermsAndConds.
private object LoginAcceptCountrySpecificTermsAndCondsField:
        KMutableProperty1<Login, Boolean?> by Login::acceptCountrySpecificTermsAndConds
