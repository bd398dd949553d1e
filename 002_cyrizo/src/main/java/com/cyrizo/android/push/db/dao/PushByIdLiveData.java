/*
 * Wraps a prepared query over the "push" table as LiveData holding a single Push, or null when
 * nothing matches. The first compute registers a PushByIdObserver with Room's invalidation
 * tracker, and that observer invalidates this LiveData whenever "push" changes, causing compute to
 * run the statement again. Only the first row of the result is mapped; the cursor is closed in all
 * cases. The statement is kept for every recompute and released in finalize.
 */
package com.cyrizo.android.push.db.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.cyrizo.android.push.db.converters.CustomFieldsConverter;
import com.cyrizo.android.push.db.converters.PushEnumConverter;
import com.cyrizo.android.push.models.Push;
import com.cyrizo.android.push.models.PushAction;
import com.cyrizo.android.push.models.PushCategory;
import com.cyrizo.android.push.models.PushEntity;

import java.util.HashMap;

class PushByIdLiveData extends ComputableLiveData<Push> {
    /**
     * Strong reference to an observer that the tracker holds only weakly. Without it the observer
     * could be collected and updates would stop.
     */
    private InvalidationTracker.Observer _observer;
    /**
     * Reused across recomputes and released only on finalization.
     */
    final RoomSQLiteQuery _statement;
    final PushDao_Impl dao;

    PushByIdLiveData(PushDao_Impl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this._statement = statement;
    }

    protected Push compute() {
        // Ensures the observer is added once, on the first computation only.
        if(this._observer == null) {
            this._observer = new PushByIdObserver(this, "push");
            dao.__db.getInvalidationTracker().addWeakObserver(this._observer);
        }

        Cursor _cursor = dao.__db.query(this._statement);

        Push _result;
        try {
            // All thirteen columns are looked up by name. getColumnIndexOrThrow throws if the
            // statement's result lacks any of them.
            int _cursorIndexOfDatabaseId = _cursor.getColumnIndexOrThrow("databaseId");
            int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
            int _cursorIndexOfCustomFields = _cursor.getColumnIndexOrThrow("customFields");
            int _cursorIndexOfCustomFieldsAsString = _cursor.getColumnIndexOrThrow("customFieldsAsString");
            int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
            int _cursorIndexOfEntity = _cursor.getColumnIndexOrThrow("entity");
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfRequestId = _cursor.getColumnIndexOrThrow("pushRequestId");
            int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
            int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            int _cursorIndexOfMetadataID = _cursor.getColumnIndexOrThrow("metadataID");
            // Only the first row is read. If the query returns several rows, the rest are ignored;
            // if it returns none, the result is null.
            if(_cursor.moveToFirst()) {
                PushAction _tmpAction;
                String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfAction);
                // Stored strings for action, category and entity are converted back to enums.
                _tmpAction = PushEnumConverter.fromActionString(_tmp);
                String _tmpCustomFieldsAsString;
                _tmpCustomFieldsAsString = _cursor.getString(_cursorIndexOfCustomFieldsAsString);
                PushCategory _tmpCategory;
                String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfCategory);
                _tmpCategory = PushEnumConverter.fromCategoryString(_tmp_1);
                PushEntity _tmpEntity;
                String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfEntity);
                _tmpEntity = PushEnumConverter.fromEntityString(_tmp_2);
                String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                String _tmpRequestId;
                _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
                String _tmpMessage;
                _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                long _tmpVersion;
                _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
                String _tmpMetadataID;
                _tmpMetadataID = _cursor.getString(_cursorIndexOfMetadataID);
                Push _item;
                // databaseId and the parsed customFields map are not constructor arguments and are
                // set on the item afterwards.
                _item = new Push(_tmpId, _tmpEntity, _tmpAction, _tmpCategory, _tmpRequestId, _tmpVersion, _tmpTimestamp, _tmpTitle, _tmpMessage, _tmpCustomFieldsAsString, _tmpMetadataID);
                String _tmpDatabaseId;
                _tmpDatabaseId = _cursor.getString(_cursorIndexOfDatabaseId);
                _item.setDatabaseId(_tmpDatabaseId);
                HashMap<String, String> _tmpCustomFields;
                String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfCustomFields);
                // CustomFieldsConverter turns the customFields column into a map, independently of
                // the raw customFieldsAsString value.
                _tmpCustomFields = CustomFieldsConverter.fromMapString(_tmp_3);
                _item.setCustomFields(_tmpCustomFields);
                _result = _item;
            } else {
                // A null value is published to observers when no row matches.
                _result = null;
            }
        } finally {
            // The cursor is closed whether mapping succeeds or throws.
            _cursor.close();
        }

        return _result;
    }

    protected void finalize() {
        this._statement.release();
    }
}
