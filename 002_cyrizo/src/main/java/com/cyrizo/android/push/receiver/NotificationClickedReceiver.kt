/*
 * Handles a notification tap by finding this app's own launcher activity, starting it with the
 * tapped push attached, and recording engagement through PushAnalytics.
 */
package com.cyrizo.android.push.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.cyrizo.android.push.analytics.PushAnalytics
import com.cyrizo.android.push.models.newPush.DisplayablePush
import com.cyrizo.android.push.services.EXTRA_PUSH_NOTIFICATION

internal class NotificationClickedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val packageManager = context.packageManager
        val mainIntent = Intent(Intent.ACTION_MAIN, null)
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        // Lists every MAIN/LAUNCHER activity on the device and keeps the first from this app's
        // package, so no activity class is hard-coded.
        val appPackages = packageManager.queryIntentActivities(mainIntent, 0)
        val appPackage = appPackages.find {
            it.activityInfo.packageName == context.packageName
        }
        val activity: String? = appPackage?.activityInfo?.name
        // If no such activity is found, the elvis branch throws ClassNotFoundException instead of
        // starting anything.
        activity?.let {
            val launchIntent = Intent(context, Class.forName(it))
            launchIntent.apply {
                // Set flags to bring activity to front + create new activity specifically for this app.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
            }

            // The push is forwarded and tracked only if the extra parses as a DisplayablePush;
            // otherwise the activity still opens without it.
            if (intent.hasExtra(EXTRA_PUSH_NOTIFICATION)) {
                intent.extras?.getParcelable<DisplayablePush>(EXTRA_PUSH_NOTIFICATION)
                    ?.let { push ->
                        launchIntent.putExtra(EXTRA_PUSH_NOTIFICATION, push)
                        PushAnalytics(context).trackEngaged(push)
                    }

            }
            context.startActivity(launchIntent)
        } ?: throw ClassNotFoundException()
    }
}
