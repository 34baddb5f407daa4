package com.mimerio.aristonnet.data.local.models

import kotlin.reflect.KMutableProperty1

// Mutable property reference to Login.key, used as the primary key.
private object LoginPrimaryKeyField:
    KMutableProperty1<Login, String> by Login::key
