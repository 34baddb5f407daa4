package com.mimerio.aristonnet.data.local.models

import kotlin.reflect.KMutableProperty1

// Mutable property reference to Login.authToken.
private object LoginAuthTokenField:
        KMutableProperty1<Login, String?> by Login::authToken
