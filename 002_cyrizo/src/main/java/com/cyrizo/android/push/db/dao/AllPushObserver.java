/*
 * Room invalidation observer that forwards any change in its watched tables to its AllPushLiveData
 * by calling invalidate(), which schedules a fresh compute. The set of changed tables is not
 * inspected.
 */
package com.cyrizo.android.push.db.dao;

import android.arch.persistence.room.InvalidationTracker;
import android.support.annotation.NonNull;

import java.util.Set;

class AllPushObserver extends InvalidationTracker.Observer {
    final AllPushLiveData liveData;

    AllPushObserver(AllPushLiveData liveData, String tableName, String... additionalTableNames) {
        super(tableName, additionalTableNames);
        this.liveData = liveData;
    }

    public void onInvalidated(@NonNull Set<String> tables) {
        liveData.invalidate();
    }
}
