package com.mimerio.aristonnet.data.local.models

import kotlin.reflect.KMutableProperty1

// Mutable property reference to Login.mRegisteredForPushNotificationsOn.
private object LoginMRegisteredForPushNotificationsOnField:
        KMutableProperty1<Login, String?> by Login::mRegisteredForPushNotificationsOn
