/*
 * Sends content interaction events under a push-specific scope and keys each Content-based event
 * by content id followed by the push request id. Because track is overridden, the inherited
 * String-suffix overloads also report under this scope, with only the caller's suffix.
 */
package com.cyrizo.android.kernel

import android.content.Context

import com.cyrizo.android.kernel.models.Content
import com.cyrizo.commons.library.analytics.Analytics

/**
 * Content analytics to be used for Push based content.
 */
class PushContentAnalytics(context: Context) : ContentAnalytics(context) {

    companion object {
        /**
         * Scope used for the analytic track requests.
         */
        const val analyticsScope = "pushContentAnalytics"
    }

    /**
     * Unqualified analyticsScope resolves to this class's companion constant, which hides the
     * parent's. The single-argument super.track is the inherited Analytics call.
     */
    override fun track(action: Action, suffix: String, timestamp: Long) {
        super.track(Analytics.AnalyticsEvent(analyticsScope, "query.${action.actionName}.$suffix", true, timestamp))
    }

    /**
     * The timestamp keeps the parent's current-time default; content id c3 with pushRequestId p9
     * gives the key query.viewed.c3.p9.
     */
    override fun trackViewed(content: Content, timestamp: Long) =
        track(Action.VIEWED, "${content.id}.${content.pushRequestId}", timestamp)

    override fun trackEngaged(content: Content, timestamp: Long) =
        track(Action.ENGAGED, "${content.id}.${content.pushRequestId}", timestamp)

    override fun trackFulfilled(content: Content, timestamp: Long) =
        track(Action.FULFILLED, "${content.id}.${content.pushRequestId}", timestamp)

    override fun trackComponentEngaged(content: Content, timestamp: Long) =
        track(Action.COMPONENT_ENGAGED, "${content.id}.${content.pushRequestId}", timestamp)

    override fun trackComponentFulfilled(content: Content, timestamp: Long) =
        track(Action.COMPONENT_FULFILLED, "${content.id}.${content.pushRequestId}", timestamp)
}
