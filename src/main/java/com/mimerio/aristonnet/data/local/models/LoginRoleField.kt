package com.mimerio.aristonnet.data.local.models

import kotlin.reflect.KMutableProperty1

// Mutable property reference to Login.role.
private object LoginRoleField:
    KMutableProperty1<Login, String?> by Login::role
