package com.cyrizo.android.push.worker

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.support.v4.app.NotificationManagerCompat
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.cyrizo.android.push.analytics.NotificationAuthorizationAnalytics
import com.cyrizo.commons.library.SharedElementsFactory
import com.cyrizo.commons.library.logging.Logger

/**
 * Worker that checks whether push notifications are enabled and tracks the status when it changes
 */
class PushWorker(context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {
    override fun doWork(): Result {
        return doWork(applicationContext)
    }

    companion object {
        private const val TAG_LOGGING = "PushWorker"

        /**
         * Kept in the companion so the check can run directly with a context, outside WorkManager.
         */
        fun doWork(applicationContext: Context): ListenableWorker.Result {
            Logger.appendTag(TAG_LOGGING).i("PushWorker started")
            val sharedElements = SharedElementsFactory.get(applicationContext)
//            read whether push notifications are enabled in the app
            val isPushEnabledInApp = sharedElements.isPushNotificationEnabled
            var isPushEnableInOs = false
//                check push notifications is enabled in os
            val notificationManagerCompat = NotificationManagerCompat.from(applicationContext)
            val isEnabledOnApp= notificationManagerCompat.areNotificationsEnabled() // false if disabled
            val pushChannelId = sharedElements.notificationChannel
            // A blank channel id, or a device without channels (before Android O), means only the
            // app-wide notification switch decides the status.
            if (pushChannelId.isBlank() || Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
                isPushEnableInOs = isEnabledOnApp
            } else {
                // Channels exist only from Android O. The channel is read only when app-wide
                // notifications are on, so a disabled app switch leaves the status false.
                if (isEnabledOnApp && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val notificationManager = applicationContext?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    val channel = notificationManager.getNotificationChannel(pushChannelId)
                    isPushEnableInOs = channel != null && channel.importance != NotificationManager.IMPORTANCE_NONE // false if disabled or missing
                }
            }
//            if status changed update
            if (sharedElements.setIsPushEnabled(isPushEnableInOs)){
                // Analytics is sent only when the stored status changes, not on every run.
                val pushAnalytics = NotificationAuthorizationAnalytics(applicationContext)
                pushAnalytics.trackPushIsEnabled(isPushEnableInOs)
                Logger.appendTag(TAG_LOGGING).i("update the push status")
            }

            // Success is returned whatever the outcome, so WorkManager never retries this check.
            return ListenableWorker.Result.success()
        }
    }
}
