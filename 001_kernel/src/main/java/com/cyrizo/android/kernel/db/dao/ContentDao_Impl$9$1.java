package com.cyrizo.android.kernel.db.dao;

import android.arch.persistence.room.InvalidationTracker;
import android.support.annotation.NonNull;

import java.util.Set;

/**
 * Links table changes to one ContentDao_Impl$9 instance.
 */
class ContentDao_Impl$9$1 extends InvalidationTracker.Observer {
    final ContentDao_Impl$9 liveData;

    ContentDao_Impl$9$1(ContentDao_Impl$9 liveData, String tableName, String... additionalTableNames) {
        super(tableName, additionalTableNames);
        this.liveData = liveData;
    }

    /**
     * Any change to the watched tables marks the live data stale so compute runs again.
     */
    public void onInvalidated(@NonNull Set<String> tables) {
        liveData.invalidate();
    }
}
