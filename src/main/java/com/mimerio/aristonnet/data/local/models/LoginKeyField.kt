package com.mimerio.aristonnet.data.local.models

import kotlin.reflect.KMutableProperty1

// Mutable property reference to Login.key.
private object LoginKeyField: KMutableProperty1<Login, String> by Login::key
