/*
 * Produces a LiveData list of Content rows from a prepared Room statement and rebuilds it after
 * changes to the content table. Each compute, run by ComputableLiveData when a value is wanted or
 * has been invalidated, registers a ContentByTypeObserver once, executes the statement on the
 * dao's database, and copies every column of every row into a new Content. Several columns are
 * decoded through the converter classes. The same statement object serves all computes and is
 * released in finalize.
 */
package com.cyrizo.android.kernel.db.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.cyrizo.android.kernel.db.converters.JsonParserConverters;
import com.cyrizo.android.kernel.db.converters.ListStringConverters;
import com.cyrizo.android.kernel.db.converters.LocalizedValueConverters;
import com.cyrizo.android.kernel.models.Content;
import com.cyrizo.android.kernel.models.LocalizedValue;
import com.cyrizo.commons.library.models.JsonParser;

import java.util.ArrayList;
import java.util.List;

class ContentByTypeLiveData extends ComputableLiveData<List<Content>> {
    final ContentDao_Impl dao;
    final RoomSQLiteQuery statement;

    ContentByTypeLiveData(ContentDao_Impl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    /**
     * Strong reference to an observer the tracker only holds weakly; dropping it would let the
     * observer be collected and silence change notices.
     */
    private InvalidationTracker.Observer _observer;
    @Override
    protected List<Content> compute() {
        // A null check makes the first compute register the observer and every later compute skip
        // it, so the tracker never holds duplicates from this instance.
        if (this._observer == null) {
            this._observer = new ContentByTypeObserver(this, "content");
            dao.__db.getInvalidationTracker().addWeakObserver(this._observer);
        }
        // Executes the stored statement again on each compute, so results are always read fresh
        // from the database.
        Cursor _cursor = dao.__db.query(statement);
        try {
            // Looking columns up by name once keeps the per-row work to plain index reads. An
            // absent column raises IllegalArgumentException, and the finally block still closes
            // the cursor.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTemplateId = _cursor.getColumnIndexOrThrow("templateId");
            final int _cursorIndexOfNameObject = _cursor.getColumnIndexOrThrow("nameObject");
            final int _cursorIndexOfDescriptionObject = _cursor.getColumnIndexOrThrow("descriptionObject");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
            final int _cursorIndexOfEvaluatedAt = _cursor.getColumnIndexOrThrow("evaluatedAt");
            final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
            final int _cursorIndexOfDataAsJson = _cursor.getColumnIndexOrThrow("dataAsJson");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfExperienceId = _cursor.getColumnIndexOrThrow("experienceId");
            final int _cursorIndexOfPushRequestId = _cursor.getColumnIndexOrThrow("pushRequestId");
            final int _cursorIndexOfMetadata = _cursor.getColumnIndexOrThrow("metadata");
            final int _cursorIndexOfIsFavourite = _cursor.getColumnIndexOrThrow("isFavourite");
            final int _cursorIndexOfLabels = _cursor.getColumnIndexOrThrow("labels");
            // Preallocated to the number of rows, e.g. 2 rows give capacity 2. An empty result
            // produces an empty, non-null list.
            final List<Content> _result = new ArrayList<Content>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Content _item;
                _item = new Content();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpTemplateId;
                _tmpTemplateId = _cursor.getString(_cursorIndexOfTemplateId);
                _item.setTemplateId(_tmpTemplateId);
                final LocalizedValue _tmpNameObject;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfNameObject);
                // Text columns holding structured values are decoded through converters: here a
                // LocalizedValue, and later a JsonParser for metadata and an ArrayList of strings
                // for labels.
                _tmpNameObject = LocalizedValueConverters.fromString(_tmp);
                _item.setNameObject(_tmpNameObject);
                final LocalizedValue _tmpDescriptionObject;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfDescriptionObject);
                _tmpDescriptionObject = LocalizedValueConverters.fromString(_tmp_1);
                _item.setDescriptionObject(_tmpDescriptionObject);
                final long _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                _item.setCreatedAt(_tmpCreatedAt);
                final long _tmpModifiedAt;
                _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
                _item.setModifiedAt(_tmpModifiedAt);
                final long _tmpEvaluatedAt;
                _tmpEvaluatedAt = _cursor.getLong(_cursorIndexOfEvaluatedAt);
                _item.setEvaluatedAt(_tmpEvaluatedAt);
                final String _tmpIcon;
                _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                _item.setIcon(_tmpIcon);
                final String _tmpDataAsJson;
                _tmpDataAsJson = _cursor.getString(_cursorIndexOfDataAsJson);
                _item.setDataAsJson(_tmpDataAsJson);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpExperienceId;
                _tmpExperienceId = _cursor.getString(_cursorIndexOfExperienceId);
                _item.setExperienceId(_tmpExperienceId);
                final String _tmpPushRequestId;
                _tmpPushRequestId = _cursor.getString(_cursorIndexOfPushRequestId);
                _item.setPushRequestId(_tmpPushRequestId);
                final JsonParser _tmpMetadata;
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfMetadata);
                _tmpMetadata = JsonParserConverters.fromString(_tmp_2);
                _item.setMetadata(_tmpMetadata);
                final boolean _tmpIsFavourite;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsFavourite);
                // Integer-to-boolean mapping: 0 becomes false, and 1 or any other non-zero value
                // becomes true.
                _tmpIsFavourite = _tmp_3 != 0;
                _item.setIsFavourite(_tmpIsFavourite);
                final ArrayList<String> _tmpLabels;
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfLabels);
                _tmpLabels = ListStringConverters.fromString(_tmp_4);
                _item.setLabels(_tmpLabels);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Always closes the cursor, including when decoding a row throws.
            _cursor.close();
        }
    }

    @Override
    protected void finalize() {
        // The statement is needed by every recompute, so it is released only when this object is
        // finalized.
        statement.release();
    }
}
