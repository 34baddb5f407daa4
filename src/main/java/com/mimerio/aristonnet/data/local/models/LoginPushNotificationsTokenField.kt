package com.mimerio.aristonnet.data.local.models

import kotlin.reflect.KMutableProperty1

// Mutable property reference to Login.pushNotificationsToken.
private object LoginPushNotificationsTokenField:
    KMutableProperty1<Login, String?> by Login::pushNotificationsToken
