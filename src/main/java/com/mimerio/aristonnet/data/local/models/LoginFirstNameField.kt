package com.mimerio.aristonnet.data.local.models

import kotlin.reflect.KMutableProperty1

// Mutable property reference to Login.firstName.
private object LoginFirstNameField:
    KMutableProperty1<Login, String?> by Login::firstName
