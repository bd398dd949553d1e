/*
 * Connects Room's invalidation tracker to ContentByIdListLiveData: each reported change to a
 * watched table calls the owner's invalidate(), causing its query to rerun.
 */
package com.cyrizo.android.kernel.db.dao;

import android.arch.persistence.room.InvalidationTracker;
import android.support.annotation.NonNull;

import java.util.Set;

  class ContentByIdListObserver extends InvalidationTracker.Observer {
    final ContentByIdListLiveData owner;

    ContentByIdListObserver(ContentByIdListLiveData owner, String firstTable, String ... rest) {
      super(firstTable, rest);
      this.owner = owner;
    }

    public void onInvalidated(@NonNull Set<String> tables) {
      owner.invalidate();
    }
  }
