/*
 * Records whether the user has push notifications enabled as one analytics event. The public
 * method fills in a default timestamp and calls the private helper. The helper builds the event
 * under the fixed scope and action names and passes it to the base tracker.
 */
package com.cyrizo.android.push.analytics

import android.content.Context

import com.cyrizo.commons.library.analytics.Analytics
import com.cyrizo.commons.library.analytics.Analytics.AnalyticsEvent

internal class NotificationAuthorizationAnalytics(context: Context) : Analytics(context) {

    companion object {
        const val analyticsScope = "pushDeviceAnalytics"
        const val PushAuthorizationAnalytics_ACTION = "optIn"
    }

    private fun track(
        isEnabled: Boolean,
        timestamp: Long
    ) {
        super.track(
            AnalyticsEvent(
                analyticsScope,
                PushAuthorizationAnalytics_ACTION,
                isEnabled,
                timestamp
            )
        )
    }

    /**
     * Supply a boolean to track if the user has enabled push or not.
     */
    fun trackPushIsEnabled(isPushEnabled: Boolean, timestamp: Long = System.currentTimeMillis()) {
        // The default timestamp is read at call time in epoch milliseconds, so a caller can pass
        // an earlier time instead.
        track(isPushEnabled, timestamp)
    }
}
