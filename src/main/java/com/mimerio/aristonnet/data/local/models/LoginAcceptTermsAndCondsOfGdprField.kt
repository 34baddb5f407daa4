package com.mimerio.aristonnet.data.local.models

import kotlin.reflect.KMutableProperty1

// Mutable property reference to Login.acceptTermsAndCondsOfGdpr.
private object LoginAcceptTermsAndCondsOfGdprField:
    KMutableProperty1<Login, Boolean> by Login::acceptTermsAndCondsOfGdpr
