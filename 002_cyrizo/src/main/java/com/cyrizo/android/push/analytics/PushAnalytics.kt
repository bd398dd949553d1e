package com.cyrizo.android.push.analytics

import android.content.Context

import com.cyrizo.android.push.models.Push
import com.cyrizo.android.push.models.newPush.DisplayablePush
import com.cyrizo.commons.library.analytics.Analytics
import com.cyrizo.commons.library.analytics.Analytics.AnalyticsEvent

/**
 * A class for tracking push received analytics.
 */
public class PushAnalytics(context: Context) : Analytics(context) {

    /**
     * These names form the middle of the event key, so renaming one changes what is reported for
     * that action.
     */
    private enum class Action(val actionName: String) {
        VIEWED("viewed"),
        ENGAGED("engaged"),
        COMPONENT_ENGAGED("componentEngaged")
    }

    private fun track(
        action: Action,
        pushRequestId: String,
        timestamp: Long
    ) {
        // The key joins action and id, e.g. ENGAGED with id "abc" gives "query.engaged.abc". The
        // value is always true, so only the key tells events apart.
        super.track(
            AnalyticsEvent(
                analyticsScope,
                "query.${action.actionName}.${pushRequestId}",
                true,
                timestamp
            )
        )
    }

    @Deprecated(
        message = "Deprecated in version 1.19.0, will be removed in version 3.0.0",
        level = DeprecationLevel.WARNING,
        replaceWith = ReplaceWith(
            expression = "trackViewed(push, timestamp)",
            imports = ["com.cyrizo.android.push.analytics"]
        )
    )
    public fun trackViewed(push: Push, timestamp: Long = System.currentTimeMillis()) {
        track(Action.VIEWED, push.requestId, timestamp)
    }

    /**
     * Supply a push to track that it has been viewed.
     */
    public fun trackViewed(push: DisplayablePush, timestamp: Long = System.currentTimeMillis()) {
        // A DisplayablePush is keyed by its parentId, where the deprecated Push overload uses
        // requestId.
        track(Action.VIEWED, push.parentId, timestamp)
    }

    /**
     * Supply a push by id to track that it has been viewed.
     */
    public fun trackViewed(pushRequestId: String, timestamp: Long = System.currentTimeMillis()) {
        // The id goes into the key unchanged and is not checked.
        track(Action.VIEWED, pushRequestId, timestamp)
    }

    @Deprecated(
        message = "Deprecated in version 1.19.0, will be removed in version 3.0.0",
        level = DeprecationLevel.WARNING,
        replaceWith = ReplaceWith(
            expression = "trackEngaged(push, timestamp)",
            imports = ["com.cyrizo.android.push.analytics"]
        )
    )
    public fun trackEngaged(push: Push, timestamp: Long = System.currentTimeMillis()) {
        track(Action.ENGAGED, push.requestId, timestamp)
    }

    /**
     * Supply a push to track that it has been engaged with.
     */
    public fun trackEngaged(push: DisplayablePush, timestamp: Long = System.currentTimeMillis()) {
        track(Action.ENGAGED, push.parentId, timestamp)
    }

    /**
     * Supply a push id to track that it has been engaged with.
     */
    public fun trackEngaged(pushRequestId: String, timestamp: Long = System.currentTimeMillis()) {
        track(Action.ENGAGED, pushRequestId, timestamp)
    }

    @Deprecated(
        message = "Deprecated in version 1.19.0, will be removed in version 3.0.0",
        level = DeprecationLevel.WARNING,
        replaceWith = ReplaceWith(
            expression = "trackComponentEngaged(push, timestamp)",
            imports = ["com.cyrizo.android.push.analytics"]
        )
    )
    public fun trackComponentEngaged(push: Push, timestamp: Long = System.currentTimeMillis()) {
        track(Action.COMPONENT_ENGAGED, push.requestId, timestamp)
    }

    /**
     * Supply a push to track that an internal component has been engaged with.
     */
    public fun trackComponentEngaged(
        push: DisplayablePush,
        timestamp: Long = System.currentTimeMillis()
    ) {
        track(Action.COMPONENT_ENGAGED, push.parentId, timestamp)
    }

    /**
     * Supply a push id to track that an internal component has been engaged with.
     */
    public fun trackComponentEngaged(
        pushRequestId: String,
        timestamp: Long = System.currentTimeMillis()
    ) {
        track(Action.COMPONENT_ENGAGED, pushRequestId, timestamp)
    }

    companion object {
        /**
         * This scope differs from the one used for opt-in events, so push events and opt-in events
         * are reported separately.
         */
        const val analyticsScope: String = "pushAnalytics"
    }
}
