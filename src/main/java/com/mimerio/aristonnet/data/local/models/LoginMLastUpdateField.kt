package com.mimerio.aristonnet.data.local.models

import kotlin.reflect.KMutableProperty1

// Mutable property reference to Login.mLastUpdate.
private object LoginMLastUpdateField:
        KMutableProperty1<Login, String> by Login::mLastUpdate
