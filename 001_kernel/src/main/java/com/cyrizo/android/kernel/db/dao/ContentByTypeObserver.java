/*
 * Passes change notices for its watched tables on to one ContentByTypeLiveData so that it
 * recomputes.
 */
package com.cyrizo.android.kernel.db.dao;

import android.arch.persistence.room.InvalidationTracker;
import android.support.annotation.NonNull;

import java.util.Set;

/**
 * Links table changes to one ContentByTypeLiveData instance.
 */
class ContentByTypeObserver extends InvalidationTracker.Observer {
    final ContentByTypeLiveData liveData;

    ContentByTypeObserver(ContentByTypeLiveData liveData, String tableName, String... additionalTableNames) {
        super(tableName, additionalTableNames);
        this.liveData = liveData;
    }

    /**
     * Every notice invalidates the LiveData, whichever tables the set lists.
     */
    public void onInvalidated(@NonNull Set<String> tables) {
        liveData.invalidate();
    }
}
