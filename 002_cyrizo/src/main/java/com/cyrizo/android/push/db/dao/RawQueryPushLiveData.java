/*
 * Turns an arbitrary SupportSQLiteQuery into LiveData of a list of Push, re-run whenever the
 * "push" table changes. Rows are mapped by the DAO's shared entity cursor converter rather than
 * fixed column indexes.
 */
package com.cyrizo.android.push.db.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.room.InvalidationTracker;
import android.database.Cursor;

import com.cyrizo.android.push.models.Push;

import java.util.ArrayList;
import java.util.List;

class RawQueryPushLiveData extends ComputableLiveData<List<Push>> {
    private InvalidationTracker.Observer _observer;
    final SupportSQLiteQuery _internalQuery;
    final PushDao_Impl dao;

    RawQueryPushLiveData(PushDao_Impl dao, SupportSQLiteQuery internalQuery) {
        this.dao = dao;
        this._internalQuery = internalQuery;
    }

    protected List<Push> compute() {
        if(this._observer == null) {
            // The observer watches "push" only, so changes to other tables the raw query reads do
            // not trigger a recompute.
            this._observer = new RawQueryPushObserver(this, "push");
            dao.__db.getInvalidationTracker().addWeakObserver(this._observer);
        }

        Cursor _cursor = dao.__db.query(this._internalQuery);

        try {
            // No rows give an empty list. The finally block closes the cursor even after the
            // return.
            ArrayList<Push> _result = new ArrayList<>(_cursor.getCount());

            while(_cursor.moveToNext()) {
                Push _item;
                _item = dao.__entityCursorConverter_comCyrizoAndroidPushModelsPush(_cursor);
                _result.add(_item);
            }

            return _result;
        } finally {
            _cursor.close();
        }
    }
}
