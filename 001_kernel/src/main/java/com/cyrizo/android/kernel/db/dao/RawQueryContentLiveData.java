/*
 * Runs a caller-supplied SupportSQLiteQuery and publishes its rows as a list of Content,
 * re-running it whenever the "content" table is invalidated through a RawQueryContentObserver.
 */
package com.cyrizo.android.kernel.db.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.room.InvalidationTracker;
import android.database.Cursor;

import com.cyrizo.android.kernel.models.Content;

import java.util.ArrayList;
import java.util.List;

  class RawQueryContentLiveData extends ComputableLiveData<List<Content>> {
    private InvalidationTracker.Observer _observer;

    final  SupportSQLiteQuery _internalQuery;

    final  ContentDao_Impl dao;

    RawQueryContentLiveData(ContentDao_Impl dao, SupportSQLiteQuery query) {
      super();
      this.dao = dao;
      this._internalQuery = query;
    }

    protected List<Content> compute() {
      if (this._observer == null) {
        // Watches only "content", so a raw query that also reads other tables is not rerun when
        // only those tables change.
        this._observer = new RawQueryContentObserver(this, "content");
        dao.__db.getInvalidationTracker().addWeakObserver(this._observer);
      }

      Cursor cursor = dao.__db.query(this._internalQuery);

      List<Content> result;
      try {
        result = new ArrayList<>(cursor.getCount());

        while(cursor.moveToNext()) {
          // Row mapping is delegated to the DAO's shared cursor converter instead of reading fixed
          // columns here.
          Content item = dao.__entityCursorConverter_comCyrizoAndroidKernelModelsContent(cursor);
          result.add(item);
        }
      } finally {
        cursor.close();
      }

      return result;
    }
  }
