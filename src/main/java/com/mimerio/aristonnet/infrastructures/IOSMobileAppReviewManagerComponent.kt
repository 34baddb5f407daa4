/*
 * Holder that exposes a given IMobileStartReviewManager through a public property.
 */
package com.mimerio.aristonnet.infrastructures

import com.mimerio.aristonnet.data.remote.services.interfaces.IMobileStartReviewManager

class IOSMobileAppReviewManagerComponent(val iOSStartReviewManager: IMobileStartReviewManager)
