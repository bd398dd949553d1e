/*
 * Maps every row of a prepared Room statement to a Content object and keeps the resulting list
 * current by recomputing after each change to the "content" table. ComputableLiveData invokes
 * compute(). On its first run it attaches a ContentByIdObserver to the database's invalidation
 * tracker, and that observer calls invalidate() here so the next compute() is scheduled. Even
 * though a single item may be expected, the value is always a list, possibly empty.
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

  class ContentByIdLiveData extends ComputableLiveData<List<Content>> {
    /**
     * Strong reference keeping the weakly registered observer from being collected, which would
     * end updates. Stays null until compute() first runs.
     */
    private InvalidationTracker.Observer _observer;

    /**
     * Prepared statement executed on each recompute and released only in finalize().
     */
    final  RoomSQLiteQuery _statement;

    /**
     * Gives access to __db for querying and for the invalidation tracker.
     */
    final  ContentDao_Impl dao;

    ContentByIdLiveData(ContentDao_Impl dao, RoomSQLiteQuery statement) {
      super();
      this.dao = dao;
      this._statement = statement;
    }

    protected List<Content> compute() {
      // Registration is lazy and one-time, and it precedes the query so that a change racing with
      // the read still produces a later recompute.
      if (this._observer == null) {
        this._observer = new ContentByIdObserver(this, "content");
        dao.__db.getInvalidationTracker().addWeakObserver(this._observer);
      }

      Cursor cursor = dao.__db.query(this._statement);

      List<Content> result;
      try {
        // Resolved once per compute; if the query omits any of these columns,
        // getColumnIndexOrThrow throws and the cursor is still closed below.
        int idIndex = cursor.getColumnIndexOrThrow("id");
        int templateIdIndex = cursor.getColumnIndexOrThrow("templateId");
        int nameObjectIndex = cursor.getColumnIndexOrThrow("nameObject");
        int descriptionObjectIndex = cursor.getColumnIndexOrThrow("descriptionObject");
        int createdAtIndex = cursor.getColumnIndexOrThrow("createdAt");
        int modifiedAtIndex = cursor.getColumnIndexOrThrow("modifiedAt");
        int evaluatedAtIndex = cursor.getColumnIndexOrThrow("evaluatedAt");
        int iconIndex = cursor.getColumnIndexOrThrow("icon");
        int dataAsJsonIndex = cursor.getColumnIndexOrThrow("dataAsJson");
        int typeIndex = cursor.getColumnIndexOrThrow("type");
        int experienceIdIndex = cursor.getColumnIndexOrThrow("experienceId");
        int pushRequestIdIndex = cursor.getColumnIndexOrThrow("pushRequestId");
        int metadataIndex = cursor.getColumnIndexOrThrow("metadata");
        int isFavouriteIndex = cursor.getColumnIndexOrThrow("isFavourite");
        int labelsIndex = cursor.getColumnIndexOrThrow("labels");
        // Presized to the row count; no matching rows gives an empty list, not null.
        result = new ArrayList<>(cursor.getCount());

        while(cursor.moveToNext()) {
          Content item = new Content();
          String value = cursor.getString(idIndex);
          item.setId(value);
          value = cursor.getString(templateIdIndex);
          item.setTemplateId(value);
          value = cursor.getString(nameObjectIndex);
          // LocalizedValueConverters rebuilds name and description objects from their stored text;
          // one local serves both.
          LocalizedValue localizedValue = LocalizedValueConverters.fromString(value);
          item.setNameObject(localizedValue);
          value = cursor.getString(descriptionObjectIndex);
          localizedValue = LocalizedValueConverters.fromString(value);
          item.setDescriptionObject(localizedValue);
          long timestamp = cursor.getLong(createdAtIndex);
          item.setCreatedAt(timestamp);
          timestamp = cursor.getLong(modifiedAtIndex);
          item.setModifiedAt(timestamp);
          timestamp = cursor.getLong(evaluatedAtIndex);
          item.setEvaluatedAt(timestamp);
          value = cursor.getString(iconIndex);
          item.setIcon(value);
          value = cursor.getString(dataAsJsonIndex);
          item.setDataAsJson(value);
          value = cursor.getString(typeIndex);
          item.setType(value);
          value = cursor.getString(experienceIdIndex);
          item.setExperienceId(value);
          value = cursor.getString(pushRequestIdIndex);
          item.setPushRequestId(value);
          value = cursor.getString(metadataIndex);
          // metadata becomes a JsonParser, whereas dataAsJson is copied as text.
          JsonParser metadata = JsonParserConverters.fromString(value);
          item.setMetadata(metadata);
          int favouriteFlag = cursor.getInt(isFavouriteIndex);
          boolean isFavourite;
          // Integer flag to boolean: 0 is false, any other stored value, such as 1 or -1, is true.
          if (favouriteFlag != 0) {
            isFavourite = true;
          } else {
            isFavourite = false;
          }

          item.setIsFavourite(isFavourite);
          value = cursor.getString(labelsIndex);
          // Stored label text is converted back into an ArrayList of strings.
          ArrayList<String> labels = ListStringConverters.fromString(value);
          item.setLabels(labels);
          result.add(item);
        }
      } finally {
        // Cursor is closed whether mapping finishes or throws.
        cursor.close();
      }

      return result;
    }

    protected void finalize() {
      // Hands the statement back to Room's pool on garbage collection, once this object can no
      // longer recompute.
      this._statement.release();
    }
  }
