package com.mimerio.aristonnet.data.local.models

import kotlin.reflect.KMutableProperty1

// Mutable property reference to Login.mAuthTokenObtainedOn.
private object LoginMAuthTokenObtainedOnField:
    KMutableProperty1<Login, String?> by Login::mAuthTokenObtainedOn
