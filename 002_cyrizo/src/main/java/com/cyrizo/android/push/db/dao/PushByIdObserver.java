/*
 * Forwards Room invalidation for the watched tables to its PushByIdLiveData through invalidate(),
 * which makes it re-read the row. The set of changed tables is not used.
 */
package com.cyrizo.android.push.db.dao;

import android.arch.persistence.room.InvalidationTracker;
import android.support.annotation.NonNull;

import java.util.Set;

class PushByIdObserver extends InvalidationTracker.Observer {
    final PushByIdLiveData liveData;

    PushByIdObserver(PushByIdLiveData liveData, String tableName, String... additionalTableNames) {
        super(tableName, additionalTableNames);
        this.liveData = liveData;
    }

    public void onInvalidated(@NonNull Set<String> tables) {
        liveData.invalidate();
    }
}
