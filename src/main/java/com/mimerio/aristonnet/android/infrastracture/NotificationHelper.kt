/*
 * Builds and posts one system notification that opens the given intent when tapped. notify
 * assembles an auto-cancelling, red, colorized builder with the default notification sound. It
 * adds expanded text and a large icon only when they are available. On Oreo and newer, it
 * registers a high-importance channel and attaches it to the builder. The channel id and name both
 * come from the injected IAppInfo.appId.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.media.RingtoneManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.IAppInfo
import com.mimerio.aristonnet.helpers.DroidVersion
import java.util.concurrent.atomic.AtomicBoolean
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object NotificationHelper : KoinComponent {
    /**
     * Gates channel creation inside notify.
     */
    private val msBoolean = AtomicBoolean(true)

    private val appInfo: IAppInfo by inject()

    /**
     * Used both when creating the channel and in setChannelId, so the notification always targets
     * the channel just registered.
     */
    private fun channelId(): String = appInfo.appId.split(*charArrayOf()).last()

    fun notify(
        context: Context,
        notificationId: Int,
        title: String,
        description: String?,
        smallIconId: Int,
        largeIconId: Int,
        notificationIntent: Intent
    ) {
        val notificationManager =
            context.getSystemService(NotificationManager::class.java)
        // Using notificationId as the request code keeps PendingIntents for different notification
        // ids from being merged into one.
        val pendingIntent =
            PendingIntent.getActivity(
                context,
                notificationId,
                notificationIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
        val builder = Notification.Builder(context)
        // Only a BitmapDrawable yields a bitmap; any other drawable type gives null, and the large
        // icon is then left unset.
        val bitmap =
            when (val drawable = ContextCompat.getDrawable(context, largeIconId)) {
                is BitmapDrawable -> {
                    drawable.bitmap
                }

                else -> {
                    null
                }
            }
        val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        builder.setSmallIcon(smallIconId)
            .setAutoCancel(true)
            .setContentTitle(title)
            .setSound(sound)
            .setWhen(System.currentTimeMillis())
            .setColor(Color.Red.toArgb())
            .setColorized(true)
            .setContentIntent(pendingIntent)

        if (DroidVersion.isAndroidOreoOrAbove) {
            if (msBoolean.get()) {
                // Built from the same expression as channelId, so the visible channel name matches
                // the id.
                val name = appInfo.appId.split(*charArrayOf()).last()
                // Registering a channel id that already exists does not reset the importance the
                // user may have changed.
                notificationManager?.createNotificationChannel(
                    NotificationChannel(
                        channelId(),
                        name,
                        NotificationManager.IMPORTANCE_HIGH
                    )
                )
            }

            builder.setChannelId(channelId())
        }

        // A null, empty or whitespace-only description leaves the notification with the title
        // alone and no expanded style.
        if (description.isNullOrBlank().not()) {
            builder.setContentText(description)
                .setStyle(Notification.BigTextStyle().bigText(description).setBigContentTitle(title))
        }

        if (bitmap != null) {
            builder.setLargeIcon(bitmap)
        }

        val notification = builder.notification
        // Posting again with the same notificationId replaces the earlier notification rather than
        // adding a new one.
        notificationManager?.notify(notificationId, notification)
    }
}
