package com.mimerio.aristonnet.data.local.models

import kotlin.reflect.KMutableProperty1

// Mutable property reference to Login.lastName.
private object LoginLastNameField:
    KMutableProperty1<Login, String?> by Login::lastName
