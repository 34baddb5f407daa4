package com.mimerio.aristonnet.core_portable

import com.google.firebase.crashlytics.FirebaseCrashlytics

//TODO Target changes: questo è specifico di android e va solo qui, non negli altri target
fun configureCrashlytics(appOptions: AppOptions) {
    // This sets collection on the shared Crashlytics instance, so the last call wins.
    FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(appOptions.sendErrorReportEnabled)
}
