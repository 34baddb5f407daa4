package com.mimerio.aristonnet.data.local.models

import kotlin.reflect.KMutableProperty1

// Mutable property reference to Login.username.
private object LoginUsernameField:
    KMutableProperty1<Login, String?> by Login::username
