/*
 * Builds a CloudNotificationEnroller from the stored Context on the first create() and returns
 * that same object on later calls. The null check and the assignment both run inside mLocker.lock.
 */
package com.mimerio.aristonnet.core_portable.cloud_messages

import android.content.Context
import com.mimerio.aristonnet.di.lock

internal class CloudNotificationEnrollerFactory (private val mContext: Context) : ICloudNotificationEnrollerFactory
{
    private val mLocker = Any()
    private var mInstance: CloudNotificationEnroller? = null

    override fun create(): ICloudNotificationEnroller
    {
        return mLocker.lock {
            if (mInstance == null)
                mInstance = CloudNotificationEnroller(mContext)

            mInstance!!
        }
    }
}
