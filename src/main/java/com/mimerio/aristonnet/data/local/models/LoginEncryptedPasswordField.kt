package com.mimerio.aristonnet.data.local.models

import kotlin.reflect.KMutableProperty1

// Mutable property reference to Login.encryptedPassword.
private object LoginEncryptedPasswordField:
    KMutableProperty1<Login, String?> by Login::encryptedPassword
