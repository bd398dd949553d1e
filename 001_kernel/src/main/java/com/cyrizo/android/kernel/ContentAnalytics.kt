package com.cyrizo.android.kernel

import android.content.Context

import com.cyrizo.android.kernel.models.Content
import com.cyrizo.commons.library.analytics.Analytics

/**
 * Content analytics class interface used to track content.
 *
 * [Notes]: Sub-classes need to override to provide the correct analytics scoping keys.
 */
open class ContentAnalytics(context: Context) : Analytics(context) {

    /**
     * Only the base class's track reads this constant. Each subclass declares its own constant of
     * the same name in its own companion. Inside that subclass the nearer constant shadows this
     * one, so its events are filed under the subclass scope.
     */
    companion object {
        /**
         * Scope used for the analytic track requests.
         */
        const val analyticsScope = "contentAnalytics"
    }

    /**
     * Generic enum to keep track of the possible content interactions.
     */
    enum class Action(val actionName: String) {
        /**
         * The actionName strings, not the constant names, form the middle segment of every event
         * name. Changing one changes the key under which that interaction is recorded.
         */
        VIEWED("viewed"),
        ENGAGED("engaged"),
        FULFILLED("fulfilled"),
        COMPONENT_ENGAGED("componentEngaged"),
        COMPONENT_FULFILLED("componentFulfilled")
    }

    /**
     * Track a content interaction.
     *
     * @param action the corresponding [Action] to be tracked.
     * @param suffix the generated suffix string for this action.
     * @param timestamp the timestamp, in milliseconds, of this action/event.
     * @see [Analytics.AnalyticsEvent]
     */
    internal open fun track(action: Action, suffix: String, timestamp: Long) {
        // Every tracking method funnels through this open method, including the suffix overloads
        // that cannot be overridden. A subclass that overrides it therefore changes the scope for
        // all of them. The event name joins "query", the action name and the suffix with dots, so
        // VIEWED with suffix "abc" gives "query.viewed.abc". Here super.track is the Analytics
        // overload that takes an event, not this method.
        super.track(Analytics.AnalyticsEvent(analyticsScope, "query.${action.actionName}.$suffix", true, timestamp))
    }

    /**
     * Should be called when a content is displayed onscreen.
     *
     * @param content the corresponding interacted [Content].
     * @param timestamp the timestamp, in milliseconds, of this action/event.
     */
    open fun trackViewed(content: Content, timestamp: Long = System.currentTimeMillis()) =
        track(Action.VIEWED, content.id, timestamp)

    /**
     * Should be called when a content is displayed onscreen.
     *
     * @param suffix the string from which the analytic suffix will be generated from.
     * @param timestamp the timestamp, in milliseconds, of this action/event.
     */
    fun trackViewed(suffix: String, timestamp: Long = System.currentTimeMillis()) =
        track(Action.VIEWED, suffix, timestamp)

    /**
     * Should be called when a user interacts with a content.
     *
     * @param content the corresponding interacted [Content].
     * @param timestamp the timestamp, in milliseconds, of this action/event.
     */
    open fun trackEngaged(content: Content, timestamp: Long = System.currentTimeMillis()) =
        track(Action.ENGAGED, content.id, timestamp)

    /**
     * Should be called when a user interacts with a content.
     *
     * @param suffix the string from which the analytic suffix will be generated from.
     * @param timestamp the timestamp, in milliseconds, of this action/event.
     */
    fun trackEngaged(suffix: String, timestamp: Long = System.currentTimeMillis()) =
        track(Action.ENGAGED, suffix, timestamp)

    /**
     * Should be called when a user has successfully fulfilled the requested tasks.
     *
     * @param content The corresponding content object.
     * @param timestamp The corresponding timestamp, in milliseconds, to track against.
     */
    open fun trackFulfilled(content: Content, timestamp: Long = System.currentTimeMillis()) =
        track(Action.FULFILLED, content.id, timestamp)

    /**
     * Should be called when a user has successfully fulfilled the requested tasks.
     *
     * @param suffix the string from which the analytic suffix will be generated from.
     * @param timestamp The corresponding timestamp, in milliseconds, to track against.
     */
    fun trackFulfilled(suffix: String, timestamp: Long = System.currentTimeMillis()) =
        track(Action.FULFILLED, suffix, timestamp)

    /**
     * Should be called when a user interacts with one of the components of a content/experience.
     *
     * @param content the corresponding interacted [Content].
     * @param timestamp the timestamp, in milliseconds, of this action/event.
     */
    open fun trackComponentEngaged(content: Content, timestamp: Long = System.currentTimeMillis()) =
        track(Action.COMPONENT_ENGAGED, content.id, timestamp)

    /**
     * Should be called when a user interacts with one of the components of a content/experience.
     *
     * @param suffix the string from which the analytic suffix will be generated from.
     * @param timestamp the timestamp, in milliseconds, of this action/event.
     */
    fun trackComponentEngaged(suffix: String, timestamp: Long = System.currentTimeMillis()) =
        track(Action.COMPONENT_ENGAGED, suffix, timestamp)

    /**
     * Should be called when a user has successfully fulfilled the requested tasks on one of the components of the experience.
     *
     * @param content The corresponding content object.
     * @param timestamp The corresponding timestamp, in milliseconds, to track against.
     */
    open fun trackComponentFulfilled(content: Content, timestamp: Long = System.currentTimeMillis()) =
        track(Action.COMPONENT_FULFILLED, content.id, timestamp)

    /**
     * Should be called when a user has successfully fulfilled the requested tasks on one of the components of the experience.
     *
     * @param suffix the string from which the analytic suffix will be generated from.
     * @param timestamp The corresponding timestamp, in milliseconds, to track against.
     */
    fun trackComponentFulfilled(suffix: String, timestamp: Long = System.currentTimeMillis()) =
        track(Action.COMPONENT_FULFILLED, suffix, timestamp)

}
