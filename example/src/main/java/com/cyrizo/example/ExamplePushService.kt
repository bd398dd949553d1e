package com.cyrizo.example

import android.util.Log
import com.cyrizo.android.push.models.newPush.DisplayablePush
import com.cyrizo.android.push.models.newPush.Push
import com.cyrizo.android.push.services.PushService
import com.google.firebase.messaging.RemoteMessage

/**
 * The app's part of push: its notification icon and channel, and what it does with messages
 * that are not the SDK's.
 */
class ExamplePushService : PushService() {
    override fun onNonCyrizoPushReceived(remoteMessage: RemoteMessage) {
        Log.i("ExamplePushService", "not a Cyrizo push: ${remoteMessage.data}")
    }

    override fun getNotificationIconRes(push: DisplayablePush): Int = android.R.drawable.star_on

    override fun getNotificationChannelId(push: Push): String = CHANNEL_ID

    companion object {
        const val CHANNEL_ID = "example-news"
    }
}
