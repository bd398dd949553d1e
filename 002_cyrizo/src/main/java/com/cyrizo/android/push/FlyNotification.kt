package com.cyrizo.android.push

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.support.annotation.DrawableRes
import com.cyrizo.android.push.models.newPush.DisplayablePush

/**
 * The notification of a [DisplayablePush], built and shown through [CyrizoNotificationManager]:
 * its id, title and message, the app's icon and channel, and the click intent.
 */
class FlyNotification private constructor(private val notification: CyrizoNotificationManager) {

    /**
     * Posts the notification under the hash of the push id (a push with the same id replaces it).
     */
    fun show() {
        notification.show()
    }

    /**
     * @param channelId the app's notification channel; blank means the SDK's default channel
     */
    class Builder(context: Context, push: DisplayablePush, channelId: String, @DrawableRes icon: Int) {
        private val simplifier = CyrizoNotificationManager.Simplifier(context, push.id, push.title, push.message, icon)

        init {
            if (channelId.isNotBlank()) {
                // Keep the name and importance of a channel the app already created.
                val existing = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?)
                        ?.getNotificationChannel(channelId) else null
                simplifier.setChannel(channelId, existing?.name?.toString() ?: channelId,
                    existing?.importance ?: NotificationManager.IMPORTANCE_DEFAULT)
            }
        }

        fun setPendingIntent(pendingIntent: PendingIntent): Builder {
            simplifier.setPendingIntent(pendingIntent)
            return this
        }

        fun build(): FlyNotification = FlyNotification(simplifier.build())
    }
}
