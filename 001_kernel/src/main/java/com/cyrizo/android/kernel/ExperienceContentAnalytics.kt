/*
 * Reports the same content interactions as its parent, but under its own scope, and keys each
 * Content-based event by content id plus experience id. The inherited String-suffix overloads call
 * the overridden track, so they also use this scope, but send only the given suffix.
 */
package com.cyrizo.android.kernel

import android.content.Context

import com.cyrizo.android.kernel.models.Content
import com.cyrizo.commons.library.analytics.Analytics

/**
 * Content analytics to be used for Experience based content.
 */
class ExperienceContentAnalytics(context: Context) : ContentAnalytics(context) {

    companion object {
        /**
         * Scope used for the analytic track requests.
         */
        const val analyticsScope = "experienceContentAnalytics"
    }

    /**
     * The one-argument super.track goes to the inherited Analytics event method, so the parent's
     * scope never appears in these events.
     */
    override fun track(action: Action, suffix: String, timestamp: Long) {
        super.track(Analytics.AnalyticsEvent(analyticsScope, "query.${action.actionName}.$suffix", true, timestamp))
    }

    /**
     * Overrides inherit default values, so timestamp still defaults to the current time; content
     * id a1 with experienceId e7 gives the key query.viewed.a1.e7.
     */
    override fun trackViewed(content: Content, timestamp: Long) =
        track(Action.VIEWED, "${content.id}.${content.experienceId}", timestamp)

    override fun trackEngaged(content: Content, timestamp: Long) =
        track(Action.ENGAGED, "${content.id}.${content.experienceId}", timestamp)

    override fun trackFulfilled(content: Content, timestamp: Long) =
        track(Action.FULFILLED, "${content.id}.${content.experienceId}", timestamp)

    override fun trackComponentEngaged(content: Content, timestamp: Long) =
        track(Action.COMPONENT_ENGAGED, "${content.id}.${content.experienceId}", timestamp)

    override fun trackComponentFulfilled(content: Content, timestamp: Long) =
        track(Action.COMPONENT_FULFILLED, "${content.id}.${content.experienceId}", timestamp)
}
