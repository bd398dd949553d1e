/*
 * Stores Content objects in the SQLite table content through a Room database and reads them back.
 * Writes use statement holders built once in the constructor: an INSERT OR REPLACE, an UPDATE OR
 * REPLACE matched by id, and a shared DELETE. An id-list DELETE is compiled per call, and each
 * write runs between beginTransaction and endTransaction. Reads share one row-to-object mapping
 * and come in four forms: one-shot results, LiveData that re-queries when the content table
 * changes, paging factories built on LimitOffsetDataSource, and caller-built raw queries.
 * nameObject, descriptionObject, metadata and labels pass through converter classes in both
 * directions, and isFavourite is stored as 1 or 0.
 */
package com.cyrizo.android.kernel.db.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.paging.DataSource;
import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker.Observer;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.paging.LimitOffsetDataSource;
import android.arch.persistence.room.util.StringUtil;
import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.cyrizo.android.kernel.db.converters.JsonParserConverters;
import com.cyrizo.android.kernel.db.converters.ListStringConverters;
import com.cyrizo.android.kernel.db.converters.LocalizedValueConverters;
import com.cyrizo.android.kernel.models.Content;
import com.cyrizo.android.kernel.models.LocalizedValue;
import com.cyrizo.commons.library.models.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The statement holders are kept as raw types, so calls on them such as insert(content) raise
 * unchecked warnings; this annotation suppresses them for the whole class.
 */
@SuppressWarnings("unchecked")
public class ContentDao_Impl extends ContentDao {
  /**
   * The database that every query, statement and transaction in this class runs on. The anonymous
   * adapters, observers and data sources below read it long after the constructor returns, which
   * is why it is final; it is package-visible rather than private.
   */
  final RoomDatabase __db;

  /**
   * Holds the compiled INSERT OR REPLACE and the binding of one Content to it, and insert(List)
   * reuses it for each element. Because of OR REPLACE, a new row that clashes with an existing row
   * on a unique or primary key replaces that row instead of raising an error.
   */
  private final EntityInsertionAdapter __insertionAdapterOfContent;

  /**
   * Holds the UPDATE OR REPLACE that is matched by id. update(Content) passes one entity to
   * handle(), which binds all sixteen arguments and executes the statement once.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfContent;

  /**
   * Keeps the argument-free DELETE FROM content so that clear() can reuse one compiled statement
   * across calls. Every acquire() must be paired with a release().
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * Stores the database and creates the three holders. No SQL is compiled here, because each
   * holder compiles the text from its createQuery() the first time it is acquired.
   */
  public ContentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The subclass supplies the SQL text and the field mapping, while EntityInsertionAdapter
    // handles acquiring, reusing and executing the statement.
    this.__insertionAdapterOfContent = new EntityInsertionAdapter<Content>(__db) {
      // The order of the column list decides the placeholder numbers in bind(): id is 1,
      // templateId is 2, and so on up to labels at 15. Adding or moving a column means renumbering
      // every bind call below and the same positions in the update adapter.
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `content`(`id`,`templateId`,`nameObject`,`descriptionObject`,`createdAt`,`modifiedAt`,`evaluatedAt`,`icon`,`dataAsJson`,`type`,`experienceId`,`pushRequestId`,`metadata`,`isFavourite`,`labels`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called once per entity on a statement whose previous arguments are replaced position by
      // position. All fifteen positions are bound on every call, so no value from the previous
      // entity can carry over into the next row.
      @Override
      public void bind(SupportSQLiteStatement stmt, Content value) {
        // Nullable strings take an explicit NULL branch because Android's SQLite statements reject
        // a null passed to bindString. A Content without an id therefore binds NULL at position 1.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // templateId is the column that getAllByTemplateId and its live and paged variants filter
        // on, so the string stored here is what those queries must match exactly.
        if (value.getTemplateId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTemplateId());
        }
        // LocalizedValueConverters turns nameObject into text, and the read paths turn that text
        // back with LocalizedValueConverters.fromString. The two methods must keep the same format
        // for a round trip to return an equal value.
        final String _tmp = LocalizedValueConverters.localizedvalueToString(value.getNameObject());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        // descriptionObject uses the same LocalizedValue converter as nameObject, so both columns
        // share one text format.
        final String _tmp_1 = LocalizedValueConverters.localizedvalueToString(value.getDescriptionObject());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        // The three timestamps are primitive longs, so they cannot be null and are bound without a
        // NULL branch. A Content that never set them writes whatever its fields hold.
        stmt.bindLong(5, value.getCreatedAt());
        stmt.bindLong(6, value.getModifiedAt());
        stmt.bindLong(7, value.getEvaluatedAt());
        // icon is a plain text column, written as given or as NULL.
        if (value.getIcon() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIcon());
        }
        // dataAsJson is written verbatim as a string. Unlike metadata, it does not pass through
        // JsonParserConverters, so nothing parses or checks it on the way in.
        if (value.getDataAsJson() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDataAsJson());
        }
        // type is the column that getByType, getByTypeList and their live and paged variants
        // filter on, so the exact string written here is what those queries compare against.
        if (value.getType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getType());
        }
        // experienceId and pushRequestId are plain text columns that no query in this class
        // filters on; they are only written and read back.
        if (value.getExperienceId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getExperienceId());
        }
        if (value.getPushRequestId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPushRequestId());
        }
        // JsonParserConverters.jsonParserToString serialises metadata, and
        // JsonParserConverters.fromString reads it back. A null result is bound as NULL.
        final String _tmp_2 = JsonParserConverters.jsonParserToString(value.getMetadata());
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_2);
        }
        final int _tmp_3;
        // SQLite has no boolean column type, so the flag is stored as an integer: true becomes 1
        // and false becomes 0. The readers treat any non-zero value as true.
        _tmp_3 = value.getIsFavourite() ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        // Labels are stored as one string produced by ListStringConverters.stringListToString.
        // A null result from the converter is stored as NULL.
        final String _tmp_4 = ListStringConverters.stringListToString(value.getLabels());
        if (_tmp_4 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_4);
        }
      }
    };
    // The update adapter is built the same way as the insert adapter, with a sixteenth argument
    // for the WHERE clause.
    this.__updateAdapterOfContent = new EntityDeletionOrUpdateAdapter<Content>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new values clash with another row's unique or primary key,
        // SQLite deletes that other row and then applies the update. The sixteenth placeholder is
        // the id in the WHERE clause, separate from the id at position 1 in SET.
        return "UPDATE OR REPLACE `content` SET `id` = ?,`templateId` = ?,`nameObject` = ?,`descriptionObject` = ?,`createdAt` = ?,`modifiedAt` = ?,`evaluatedAt` = ?,`icon` = ?,`dataAsJson` = ?,`type` = ?,`experienceId` = ?,`pushRequestId` = ?,`metadata` = ?,`isFavourite` = ?,`labels` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Content value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTemplateId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTemplateId());
        }
        // This is the same conversion the insert adapter uses, so insert and update store
        // identical text for the same LocalizedValue.
        final String _tmp = LocalizedValueConverters.localizedvalueToString(value.getNameObject());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1 = LocalizedValueConverters.localizedvalueToString(value.getDescriptionObject());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        // Timestamps are overwritten as well. An entity read through a raw query that left out
        // createdAt would therefore write back whatever createdAt the new object held, not the
        // stored value.
        stmt.bindLong(5, value.getCreatedAt());
        stmt.bindLong(6, value.getModifiedAt());
        stmt.bindLong(7, value.getEvaluatedAt());
        if (value.getIcon() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIcon());
        }
        if (value.getDataAsJson() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDataAsJson());
        }
        if (value.getType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getType());
        }
        if (value.getExperienceId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getExperienceId());
        }
        if (value.getPushRequestId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPushRequestId());
        }
        final String _tmp_2 = JsonParserConverters.jsonParserToString(value.getMetadata());
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_2);
        }
        final int _tmp_3;
        // The flag is written as 1 or 0, exactly as on insert.
        _tmp_3 = value.getIsFavourite() ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        final String _tmp_4 = ListStringConverters.stringListToString(value.getLabels());
        if (_tmp_4 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_4);
        }
        // The row to change is found by the entity's current id. If the id is null, the WHERE
        // clause becomes id = NULL, which is never true in SQL, so nothing is updated and no error
        // is raised.
        if (value.getId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getId());
        }
      }
    };
    // The SQL has no arguments, so one compiled statement can serve every clear() call without
    // rebinding.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row of content is removed.
        final String _query = "DELETE FROM content";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list in one transaction. The adapter binds and executes its statement once
   * per element, in list order. If any element throws, setTransactionSuccessful is skipped and
   * endTransaction rolls back every row this call wrote. An empty list commits a transaction that
   * changes nothing. When two elements share a key, OR REPLACE leaves the later one stored.
   */
  @Override
  public void insert(List<Content> content) {
    // beginTransaction sits before the try so that the finally block only ends a transaction that
    // actually began.
    __db.beginTransaction();
    try {
      __insertionAdapterOfContent.insert(content);
      // Reached only when every insert succeeded; without this call, endTransaction discards the
      // work.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates one row in its own transaction. handle() reports how many rows changed, but that count
   * is dropped here, so a caller cannot tell whether any row matched the id.
   */
  @Override
  public void update(Content content) {
    __db.beginTransaction();
    try {
      __updateAdapterOfContent.handle(content);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the parent class's delete and insert logic inside one transaction, so the deletions and
   * insertions commit together or not at all. If that logic calls insert or deleteByIds on this
   * object, their transactions nest inside this one. The outer commit then happens only when every
   * nested level was marked successful.
   */
  @Override
  public void insertAndDeleteInTransaction(List<String> deleteContentIds, List<Content> insertContent) {
    __db.beginTransaction();
    try {
      // The parent method does the actual work; this override only adds the transaction around it.
      super.insertAndDeleteInTransaction(deleteContentIds, insertContent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Calls the parent class's getCached inside a transaction and hands back the LiveData it
   * returns. The transaction covers only the work done during that call. The result is captured
   * inside the try, so endTransaction in the finally block still runs before the method returns.
   */
  @Override
  public LiveData<List<Content>> getCached(Context context, String cacheId) {
    __db.beginTransaction();
    try {
      LiveData<List<Content>> _result = super.getCached(context, cacheId);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the table in a transaction. acquire() hands out the shared compiled statement, or a
   * new one if another thread already holds it. The finally block returns the statement even when
   * the delete throws.
   */
  @Override
  public void clear() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the statement stays usable for the whole transaction.
      __preparedStmtOfClear.release(_stmt);
    }
  }

  /**
   * Returns the first row whose id equals the argument, or null when none does. getById(null)
   * binds NULL, and id = NULL is never true in SQL, so it always returns null.
   */
  @Override
  public Content getById(String id) {
    final String _sql = "SELECT * FROM content WHERE id = ?";
    // Takes a query object with room for one argument from Room's shared pool. The finally block
    // must release it; otherwise it never goes back to the pool for reuse.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Room's query() refuses to run on the main thread unless the database was built to allow it,
    // so callers must invoke this method off the UI thread.
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow raises IllegalArgumentException when a column is missing, so a table
      // that lacks any of these fifteen columns fails here before any row is read.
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
      final Content _result;
      // Only the first row is mapped. If several rows shared this id, the rest would be ignored;
      // if no row matches, the else branch returns null.
      if(_cursor.moveToFirst()) {
        _result = new Content();
        final String _tmpId;
        // On an SQLite cursor, getString returns null when the stored value is NULL, so a row
        // written with a NULL id reads back with a null id.
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpTemplateId;
        _tmpTemplateId = _cursor.getString(_cursorIndexOfTemplateId);
        _result.setTemplateId(_tmpTemplateId);
        final LocalizedValue _tmpNameObject;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfNameObject);
        // A NULL nameObject column reaches the converter as a null String, and whatever fromString
        // returns for null becomes the field's value.
        _tmpNameObject = LocalizedValueConverters.fromString(_tmp);
        _result.setNameObject(_tmpNameObject);
        final LocalizedValue _tmpDescriptionObject;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfDescriptionObject);
        _tmpDescriptionObject = LocalizedValueConverters.fromString(_tmp_1);
        _result.setDescriptionObject(_tmpDescriptionObject);
        final long _tmpCreatedAt;
        // Timestamps are read with getLong to match the bindLong used when writing.
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result.setCreatedAt(_tmpCreatedAt);
        final long _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
        _result.setModifiedAt(_tmpModifiedAt);
        final long _tmpEvaluatedAt;
        _tmpEvaluatedAt = _cursor.getLong(_cursorIndexOfEvaluatedAt);
        _result.setEvaluatedAt(_tmpEvaluatedAt);
        final String _tmpIcon;
        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        _result.setIcon(_tmpIcon);
        final String _tmpDataAsJson;
        _tmpDataAsJson = _cursor.getString(_cursorIndexOfDataAsJson);
        _result.setDataAsJson(_tmpDataAsJson);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpExperienceId;
        _tmpExperienceId = _cursor.getString(_cursorIndexOfExperienceId);
        _result.setExperienceId(_tmpExperienceId);
        final String _tmpPushRequestId;
        _tmpPushRequestId = _cursor.getString(_cursorIndexOfPushRequestId);
        _result.setPushRequestId(_tmpPushRequestId);
        final JsonParser _tmpMetadata;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMetadata);
        // The metadata text goes back through JsonParserConverters.fromString, the inverse of the
        // jsonParserToString call in both write adapters.
        _tmpMetadata = JsonParserConverters.fromString(_tmp_2);
        _result.setMetadata(_tmpMetadata);
        final boolean _tmpIsFavourite;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsFavourite);
        // Any non-zero integer reads as true: a stored 1 gives true and a stored 0 gives false,
        // matching the 1 or 0 the adapters write.
        _tmpIsFavourite = _tmp_3 != 0;
        _result.setIsFavourite(_tmpIsFavourite);
        final ArrayList<String> _tmpLabels;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfLabels);
        // ListStringConverters.fromString turns the labels text back into an ArrayList; it is the
        // counterpart of stringListToString on the write side.
        _tmpLabels = ListStringConverters.fromString(_tmp_4);
        _result.setLabels(_tmpLabels);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed first, then the pooled query is released. This happens on both the
      // success path and the exception path, so a mapping error leaves neither open.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads every row of content into a new list, in whatever order SQLite returns them, since the
   * query has no ORDER BY. An empty table gives an empty list, never null.
   */
  @Override
  public List<Content> getAll() {
    final String _sql = "SELECT * FROM content";
    // With zero arguments, the pooled query carries only the SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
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
      // getCount sizes the list before the loop. On an SQLite cursor it also makes the query step
      // through all matching rows to count them.
      final List<Content> _result = new ArrayList<Content>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once and
      // returns false after the last.
      while(_cursor.moveToNext()) {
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
        // The four converters run once per row, so a table of 100 rows makes 400 converter calls
        // in one getAll.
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
        _tmpIsFavourite = _tmp_3 != 0;
        _item.setIsFavourite(_tmpIsFavourite);
        final ArrayList<String> _tmpLabels;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfLabels);
        _tmpLabels = ListStringConverters.fromString(_tmp_4);
        _item.setLabels(_tmpLabels);
        // Objects are added in cursor order, so the list keeps the order SQLite produced.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds the IN list at run time because its length follows ids.size(). For ids [a, b, c] the
   * SQL is SELECT * FROM content WHERE id IN (?,?,?), with a, b and c bound to 1, 2 and 3. Rows
   * come back in SQLite's order, not the order of ids, and an id given twice still matches its row
   * only once.
   */
  @Override
  public List<Content> getByIdList(List<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM content WHERE id IN (");
    // ids must not be null, because size() is called on it before anything else.
    final int _inputSize = ids.size();
    // Appends one ? per element, separated by commas. With zero elements nothing is appended, and
    // the SQL reads IN ().
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the placeholder count; the 0 is the number of fixed arguments
    // before the list, and there are none here.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      // A null element binds NULL, which never equals any id, so it adds no rows to the result.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      // SQLite numbers arguments from 1, so the index moves on after every bind to keep element k
      // at position k.
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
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
      // The list holds only the rows that matched, which can be fewer than ids.size() when some
      // ids have no row.
      final List<Content> _result = new ArrayList<Content>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Content _item_1;
        _item_1 = new Content();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final String _tmpTemplateId;
        _tmpTemplateId = _cursor.getString(_cursorIndexOfTemplateId);
        _item_1.setTemplateId(_tmpTemplateId);
        final LocalizedValue _tmpNameObject;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfNameObject);
        // Each matching row is mapped field by field in the same order as getById.
        _tmpNameObject = LocalizedValueConverters.fromString(_tmp);
        _item_1.setNameObject(_tmpNameObject);
        final LocalizedValue _tmpDescriptionObject;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfDescriptionObject);
        _tmpDescriptionObject = LocalizedValueConverters.fromString(_tmp_1);
        _item_1.setDescriptionObject(_tmpDescriptionObject);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item_1.setCreatedAt(_tmpCreatedAt);
        final long _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
        _item_1.setModifiedAt(_tmpModifiedAt);
        final long _tmpEvaluatedAt;
        _tmpEvaluatedAt = _cursor.getLong(_cursorIndexOfEvaluatedAt);
        _item_1.setEvaluatedAt(_tmpEvaluatedAt);
        final String _tmpIcon;
        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        _item_1.setIcon(_tmpIcon);
        final String _tmpDataAsJson;
        _tmpDataAsJson = _cursor.getString(_cursorIndexOfDataAsJson);
        _item_1.setDataAsJson(_tmpDataAsJson);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item_1.setType(_tmpType);
        final String _tmpExperienceId;
        _tmpExperienceId = _cursor.getString(_cursorIndexOfExperienceId);
        _item_1.setExperienceId(_tmpExperienceId);
        final String _tmpPushRequestId;
        _tmpPushRequestId = _cursor.getString(_cursorIndexOfPushRequestId);
        _item_1.setPushRequestId(_tmpPushRequestId);
        final JsonParser _tmpMetadata;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMetadata);
        _tmpMetadata = JsonParserConverters.fromString(_tmp_2);
        _item_1.setMetadata(_tmpMetadata);
        final boolean _tmpIsFavourite;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsFavourite);
        _tmpIsFavourite = _tmp_3 != 0;
        _item_1.setIsFavourite(_tmpIsFavourite);
        final ArrayList<String> _tmpLabels;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfLabels);
        _tmpLabels = ListStringConverters.fromString(_tmp_4);
        _item_1.setLabels(_tmpLabels);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses the same IN list as the one-argument overload, with LIMIT ? appended. For ids [a, b] and
   * limit 5 the SQL ends IN (?,?) LIMIT ?, with a at 1, b at 2 and 5 at 3. There is no ORDER BY,
   * so which matching rows fit under the limit depends on SQLite's scan order.
   */
  @Override
  public List<Content> getByIdList(List<String> ids, int limit) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM content WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") LIMIT ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // There is one more argument than there are ids, for the limit.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Reset to the slot after the last id. After the loop the index already holds this value, so
    // the assignment only restates it.
    _argIndex = 1 + _inputSize;
    // SQLite treats a negative LIMIT as no limit, so -1 returns every match, while 0 returns none.
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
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
      // Capacity comes from the cursor's count, so it is at most limit whenever limit is not
      // negative.
      final List<Content> _result = new ArrayList<Content>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Content _item_1;
        _item_1 = new Content();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final String _tmpTemplateId;
        _tmpTemplateId = _cursor.getString(_cursorIndexOfTemplateId);
        _item_1.setTemplateId(_tmpTemplateId);
        final LocalizedValue _tmpNameObject;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfNameObject);
        _tmpNameObject = LocalizedValueConverters.fromString(_tmp);
        _item_1.setNameObject(_tmpNameObject);
        final LocalizedValue _tmpDescriptionObject;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfDescriptionObject);
        _tmpDescriptionObject = LocalizedValueConverters.fromString(_tmp_1);
        _item_1.setDescriptionObject(_tmpDescriptionObject);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item_1.setCreatedAt(_tmpCreatedAt);
        final long _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
        _item_1.setModifiedAt(_tmpModifiedAt);
        final long _tmpEvaluatedAt;
        _tmpEvaluatedAt = _cursor.getLong(_cursorIndexOfEvaluatedAt);
        _item_1.setEvaluatedAt(_tmpEvaluatedAt);
        final String _tmpIcon;
        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        _item_1.setIcon(_tmpIcon);
        final String _tmpDataAsJson;
        _tmpDataAsJson = _cursor.getString(_cursorIndexOfDataAsJson);
        _item_1.setDataAsJson(_tmpDataAsJson);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item_1.setType(_tmpType);
        final String _tmpExperienceId;
        _tmpExperienceId = _cursor.getString(_cursorIndexOfExperienceId);
        _item_1.setExperienceId(_tmpExperienceId);
        final String _tmpPushRequestId;
        _tmpPushRequestId = _cursor.getString(_cursorIndexOfPushRequestId);
        _item_1.setPushRequestId(_tmpPushRequestId);
        final JsonParser _tmpMetadata;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMetadata);
        _tmpMetadata = JsonParserConverters.fromString(_tmp_2);
        _item_1.setMetadata(_tmpMetadata);
        final boolean _tmpIsFavourite;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsFavourite);
        _tmpIsFavourite = _tmp_3 != 0;
        _item_1.setIsFavourite(_tmpIsFavourite);
        final ArrayList<String> _tmpLabels;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfLabels);
        _tmpLabels = ListStringConverters.fromString(_tmp_4);
        _item_1.setLabels(_tmpLabels);
        // Items are appended in cursor order, which is also the order in which LIMIT counted them.
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Adds OFFSET after LIMIT. For ids [a, b, c], limit 10 and offset 20 there are five arguments:
   * ids at 1 to 3, 10 at 4 and 20 at 5. The first twenty matching rows are skipped, and at most
   * ten of the rest are returned.
   */
  @Override
  public List<Content> getByIdList(List<String> ids, int limit, int offset) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM content WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") LIMIT ");
    _stringBuilder.append("?");
    _stringBuilder.append(" OFFSET ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // Two fixed arguments, the limit and the offset, follow the ids.
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, limit);
    // The offset sits right after the limit, at 2 + ids.size(); for three ids that is position 5.
    _argIndex = 2 + _inputSize;
    _statement.bindLong(_argIndex, offset);
    final Cursor _cursor = __db.query(_statement);
    try {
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
      final List<Content> _result = new ArrayList<Content>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Content _item_1;
        _item_1 = new Content();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final String _tmpTemplateId;
        _tmpTemplateId = _cursor.getString(_cursorIndexOfTemplateId);
        _item_1.setTemplateId(_tmpTemplateId);
        final LocalizedValue _tmpNameObject;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfNameObject);
        _tmpNameObject = LocalizedValueConverters.fromString(_tmp);
        _item_1.setNameObject(_tmpNameObject);
        final LocalizedValue _tmpDescriptionObject;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfDescriptionObject);
        _tmpDescriptionObject = LocalizedValueConverters.fromString(_tmp_1);
        _item_1.setDescriptionObject(_tmpDescriptionObject);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item_1.setCreatedAt(_tmpCreatedAt);
        final long _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
        _item_1.setModifiedAt(_tmpModifiedAt);
        final long _tmpEvaluatedAt;
        _tmpEvaluatedAt = _cursor.getLong(_cursorIndexOfEvaluatedAt);
        _item_1.setEvaluatedAt(_tmpEvaluatedAt);
        final String _tmpIcon;
        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        _item_1.setIcon(_tmpIcon);
        final String _tmpDataAsJson;
        _tmpDataAsJson = _cursor.getString(_cursorIndexOfDataAsJson);
        _item_1.setDataAsJson(_tmpDataAsJson);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item_1.setType(_tmpType);
        final String _tmpExperienceId;
        _tmpExperienceId = _cursor.getString(_cursorIndexOfExperienceId);
        _item_1.setExperienceId(_tmpExperienceId);
        final String _tmpPushRequestId;
        _tmpPushRequestId = _cursor.getString(_cursorIndexOfPushRequestId);
        _item_1.setPushRequestId(_tmpPushRequestId);
        final JsonParser _tmpMetadata;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMetadata);
        _tmpMetadata = JsonParserConverters.fromString(_tmp_2);
        _item_1.setMetadata(_tmpMetadata);
        final boolean _tmpIsFavourite;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsFavourite);
        _tmpIsFavourite = _tmp_3 != 0;
        _item_1.setIsFavourite(_tmpIsFavourite);
        final ArrayList<String> _tmpLabels;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfLabels);
        _tmpLabels = ListStringConverters.fromString(_tmp_4);
        _item_1.setLabels(_tmpLabels);
        // The result holds at most limit items, taken from what remains after offset matching rows
        // were skipped.
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row whose templateId equals the argument. A null argument binds NULL and matches
   * nothing, so this method cannot find rows whose templateId column is NULL.
   */
  @Override
  public List<Content> getAllByTemplateId(String templateId) {
    final String _sql = "SELECT * FROM content WHERE templateId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (templateId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, templateId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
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
      // When no row has this templateId, an empty list is returned, not null.
      final List<Content> _result = new ArrayList<Content>(_cursor.getCount());
      while(_cursor.moveToNext()) {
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
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row whose type equals the argument. As with getAllByTemplateId, a null argument
   * matches nothing.
   */
  @Override
  public List<Content> getByType(String type) {
    final String _sql = "SELECT * FROM content WHERE type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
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
      final List<Content> _result = new ArrayList<Content>(_cursor.getCount());
      while(_cursor.moveToNext()) {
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
        _tmpIsFavourite = _tmp_3 != 0;
        _item.setIsFavourite(_tmpIsFavourite);
        final ArrayList<String> _tmpLabels;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfLabels);
        _tmpLabels = ListStringConverters.fromString(_tmp_4);
        _item.setLabels(_tmpLabels);
        // Every item here has a type equal to the argument, because the WHERE clause compared the
        // two directly.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns rows whose type is any of the entries in typeList. For typeList [x, y] the SQL is
   * SELECT * FROM content WHERE type IN (?,?), with x at 1 and y at 2. typeList must not be null,
   * and a null element adds no matches.
   */
  @Override
  public List<Content> getByTypeList(List<String> typeList) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM content WHERE type IN (");
    final int _inputSize = typeList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Each element is bound in list order, with the index counting from 1 as SQLite requires.
    for (String _item : typeList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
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
      final List<Content> _result = new ArrayList<Content>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Content _item_1;
        _item_1 = new Content();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final String _tmpTemplateId;
        _tmpTemplateId = _cursor.getString(_cursorIndexOfTemplateId);
        _item_1.setTemplateId(_tmpTemplateId);
        final LocalizedValue _tmpNameObject;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfNameObject);
        _tmpNameObject = LocalizedValueConverters.fromString(_tmp);
        _item_1.setNameObject(_tmpNameObject);
        final LocalizedValue _tmpDescriptionObject;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfDescriptionObject);
        _tmpDescriptionObject = LocalizedValueConverters.fromString(_tmp_1);
        _item_1.setDescriptionObject(_tmpDescriptionObject);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item_1.setCreatedAt(_tmpCreatedAt);
        final long _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
        _item_1.setModifiedAt(_tmpModifiedAt);
        final long _tmpEvaluatedAt;
        _tmpEvaluatedAt = _cursor.getLong(_cursorIndexOfEvaluatedAt);
        _item_1.setEvaluatedAt(_tmpEvaluatedAt);
        final String _tmpIcon;
        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        _item_1.setIcon(_tmpIcon);
        final String _tmpDataAsJson;
        _tmpDataAsJson = _cursor.getString(_cursorIndexOfDataAsJson);
        _item_1.setDataAsJson(_tmpDataAsJson);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item_1.setType(_tmpType);
        final String _tmpExperienceId;
        _tmpExperienceId = _cursor.getString(_cursorIndexOfExperienceId);
        _item_1.setExperienceId(_tmpExperienceId);
        final String _tmpPushRequestId;
        _tmpPushRequestId = _cursor.getString(_cursorIndexOfPushRequestId);
        _item_1.setPushRequestId(_tmpPushRequestId);
        final JsonParser _tmpMetadata;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMetadata);
        _tmpMetadata = JsonParserConverters.fromString(_tmp_2);
        _item_1.setMetadata(_tmpMetadata);
        final boolean _tmpIsFavourite;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsFavourite);
        _tmpIsFavourite = _tmp_3 != 0;
        _item_1.setIsFavourite(_tmpIsFavourite);
        final ArrayList<String> _tmpLabels;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfLabels);
        _tmpLabels = ListStringConverters.fromString(_tmp_4);
        _item_1.setLabels(_tmpLabels);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns LiveData holding the whole table. While the LiveData has active observers, its list is
   * computed on a background executor and computed again whenever Room reports a change to the
   * content table. The bound query is kept for the LiveData's lifetime and is released only when
   * that object is finalized.
   */
  @Override
  public LiveData<List<Content>> getLive() {
    final String _sql = "SELECT * FROM content";
    // Acquired once and shared by every recompute, so it cannot be released at the end of
    // compute().
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // ComputableLiveData calls compute() off the main thread and posts the returned list as the
    // new value.
    return new ComputableLiveData<List<Content>>() {
      private Observer _observer;

      @Override
      protected List<Content> compute() {
        // The observer is created on the first compute rather than at construction, so no table is
        // watched until the LiveData first becomes active. The null check keeps it to a single
        // registration.
        if (_observer == null) {
          // Watches the content table only, so changes to other tables do not trigger a recompute.
          _observer = new Observer("content") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Marks the value stale, so compute() runs again and a fresh list is posted.
              invalidate();
            }
          };
          // A weak registration lets the tracker drop the observer once nothing but the tracker
          // refers to it. A LiveData that is no longer referenced therefore stops receiving
          // callbacks.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Reuses the same statement on every recompute; it has no arguments to bind.
        final Cursor _cursor = __db.query(_statement);
        try {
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
          // A new list is built on every recompute, so observers receive a different list object
          // after each change.
          final List<Content> _result = new ArrayList<Content>(_cursor.getCount());
          while(_cursor.moveToNext()) {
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
          // Only the cursor is closed here; the statement stays available for the next recompute.
          _cursor.close();
        }
      }

      // Returns the pooled query to Room only when this object is garbage collected; until then
      // the query is held.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Live version of getByIdList. The ids are bound once here and the list is not read again, so
   * later changes to it do not change what the LiveData queries. For ids [a, b], every recompute
   * runs id IN (?,?) with a at 1 and b at 2.
   */
  @Override
  public LiveData<List<Content>> getLiveByIdList(List<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM content WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The anonymous class captures the bound statement and the database, but not the ids list
    // itself.
    return new ComputableLiveData<List<Content>>() {
      private Observer _observer;

      @Override
      protected List<Content> compute() {
        // The first compute registers the table observer; later recomputes skip this block because
        // the field is already set.
        if (_observer == null) {
          _observer = new Observer("content") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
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
          // Matches the ids bound at creation, so a row inserted later with one of those ids
          // appears on the next recompute.
          final List<Content> _result = new ArrayList<Content>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Content _item_1;
            _item_1 = new Content();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item_1.setId(_tmpId);
            final String _tmpTemplateId;
            _tmpTemplateId = _cursor.getString(_cursorIndexOfTemplateId);
            _item_1.setTemplateId(_tmpTemplateId);
            final LocalizedValue _tmpNameObject;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfNameObject);
            _tmpNameObject = LocalizedValueConverters.fromString(_tmp);
            _item_1.setNameObject(_tmpNameObject);
            final LocalizedValue _tmpDescriptionObject;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfDescriptionObject);
            _tmpDescriptionObject = LocalizedValueConverters.fromString(_tmp_1);
            _item_1.setDescriptionObject(_tmpDescriptionObject);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item_1.setCreatedAt(_tmpCreatedAt);
            final long _tmpModifiedAt;
            _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
            _item_1.setModifiedAt(_tmpModifiedAt);
            final long _tmpEvaluatedAt;
            _tmpEvaluatedAt = _cursor.getLong(_cursorIndexOfEvaluatedAt);
            _item_1.setEvaluatedAt(_tmpEvaluatedAt);
            final String _tmpIcon;
            _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            _item_1.setIcon(_tmpIcon);
            final String _tmpDataAsJson;
            _tmpDataAsJson = _cursor.getString(_cursorIndexOfDataAsJson);
            _item_1.setDataAsJson(_tmpDataAsJson);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item_1.setType(_tmpType);
            final String _tmpExperienceId;
            _tmpExperienceId = _cursor.getString(_cursorIndexOfExperienceId);
            _item_1.setExperienceId(_tmpExperienceId);
            final String _tmpPushRequestId;
            _tmpPushRequestId = _cursor.getString(_cursorIndexOfPushRequestId);
            _item_1.setPushRequestId(_tmpPushRequestId);
            final JsonParser _tmpMetadata;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfMetadata);
            _tmpMetadata = JsonParserConverters.fromString(_tmp_2);
            _item_1.setMetadata(_tmpMetadata);
            final boolean _tmpIsFavourite;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsFavourite);
            _tmpIsFavourite = _tmp_3 != 0;
            _item_1.setIsFavourite(_tmpIsFavourite);
            final ArrayList<String> _tmpLabels;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfLabels);
            _tmpLabels = ListStringConverters.fromString(_tmp_4);
            _item_1.setLabels(_tmpLabels);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Yields a list despite taking a single id: empty when no row has this id, and holding every
   * matching row otherwise. A null id binds NULL, so the list stays empty.
   */
  @Override
  public LiveData<List<Content>> getLiveById(String id) {
    final String _sql = "SELECT * FROM content WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // compute() below re-reads by the id bound above, never by a new one.
    return new ComputableLiveData<List<Content>>() {
      private Observer _observer;

      @Override
      protected List<Content> compute() {
        if (_observer == null) {
          _observer = new Observer("content") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each run re-reads the table, so a change made through update() reaches observers once
        // the invalidation tracker sees that the content table changed.
        final Cursor _cursor = __db.query(_statement);
        try {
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
          final List<Content> _result = new ArrayList<Content>(_cursor.getCount());
          while(_cursor.moveToNext()) {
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
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Live version of getAllByTemplateId. Its list is re-read after any change to the content table,
   * even a change to rows with a different templateId.
   */
  @Override
  public LiveData<List<Content>> getLiveAllByTemplateId(String templateId) {
    final String _sql = "SELECT * FROM content WHERE templateId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (templateId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, templateId);
    }
    return new ComputableLiveData<List<Content>>() {
      private Observer _observer;

      @Override
      protected List<Content> compute() {
        if (_observer == null) {
          _observer = new Observer("content") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The WHERE clause narrows the result, but invalidation covers the whole table, so this
        // query may re-run and post a list equal to the previous one.
        final Cursor _cursor = __db.query(_statement);
        try {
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
          final List<Content> _result = new ArrayList<Content>(_cursor.getCount());
          while(_cursor.moveToNext()) {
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
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Live version of getByType, bound once with the given type. A null type matches nothing on
   * every recompute.
   */
  @Override
  public LiveData<List<Content>> getLiveByType(String type) {
    final String _sql = "SELECT * FROM content WHERE type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    return new ComputableLiveData<List<Content>>() {
      private Observer _observer;

      @Override
      protected List<Content> compute() {
        if (_observer == null) {
          _observer = new Observer("content") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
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
          final List<Content> _result = new ArrayList<Content>(_cursor.getCount());
          while(_cursor.moveToNext()) {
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
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Live version of getByTypeList. The types are bound when this method is called and stay fixed
   * for the life of the returned LiveData.
   */
  @Override
  public LiveData<List<Content>> getLiveByTypeList(List<String> typeList) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM content WHERE type IN (");
    final int _inputSize = typeList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // typeList must not be null. Its elements are copied into bound arguments here and not read
    // afterwards.
    for (String _item : typeList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    return new ComputableLiveData<List<Content>>() {
      private Observer _observer;

      @Override
      protected List<Content> compute() {
        if (_observer == null) {
          _observer = new Observer("content") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The IN list bound at creation is run again on each recompute.
        final Cursor _cursor = __db.query(_statement);
        try {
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
          final List<Content> _result = new ArrayList<Content>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Content _item_1;
            _item_1 = new Content();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item_1.setId(_tmpId);
            final String _tmpTemplateId;
            _tmpTemplateId = _cursor.getString(_cursorIndexOfTemplateId);
            _item_1.setTemplateId(_tmpTemplateId);
            final LocalizedValue _tmpNameObject;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfNameObject);
            _tmpNameObject = LocalizedValueConverters.fromString(_tmp);
            _item_1.setNameObject(_tmpNameObject);
            final LocalizedValue _tmpDescriptionObject;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfDescriptionObject);
            _tmpDescriptionObject = LocalizedValueConverters.fromString(_tmp_1);
            _item_1.setDescriptionObject(_tmpDescriptionObject);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item_1.setCreatedAt(_tmpCreatedAt);
            final long _tmpModifiedAt;
            _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
            _item_1.setModifiedAt(_tmpModifiedAt);
            final long _tmpEvaluatedAt;
            _tmpEvaluatedAt = _cursor.getLong(_cursorIndexOfEvaluatedAt);
            _item_1.setEvaluatedAt(_tmpEvaluatedAt);
            final String _tmpIcon;
            _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            _item_1.setIcon(_tmpIcon);
            final String _tmpDataAsJson;
            _tmpDataAsJson = _cursor.getString(_cursorIndexOfDataAsJson);
            _item_1.setDataAsJson(_tmpDataAsJson);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item_1.setType(_tmpType);
            final String _tmpExperienceId;
            _tmpExperienceId = _cursor.getString(_cursorIndexOfExperienceId);
            _item_1.setExperienceId(_tmpExperienceId);
            final String _tmpPushRequestId;
            _tmpPushRequestId = _cursor.getString(_cursorIndexOfPushRequestId);
            _item_1.setPushRequestId(_tmpPushRequestId);
            final JsonParser _tmpMetadata;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfMetadata);
            _tmpMetadata = JsonParserConverters.fromString(_tmp_2);
            _item_1.setMetadata(_tmpMetadata);
            final boolean _tmpIsFavourite;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsFavourite);
            _tmpIsFavourite = _tmp_3 != 0;
            _item_1.setIsFavourite(_tmpIsFavourite);
            final ArrayList<String> _tmpLabels;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfLabels);
            _tmpLabels = ListStringConverters.fromString(_tmp_4);
            _item_1.setLabels(_tmpLabels);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Factory for paging the whole table. Each create() builds a new LimitOffsetDataSource over the
   * same bound statement. The source derives a count query and LIMIT/OFFSET page queries from that
   * statement and invalidates itself when the content table changes; the paging library then asks
   * the factory for a new source.
   */
  @Override
  public DataSource.Factory<Integer, Content> getDataSourceContent() {
    final String _sql = "SELECT * FROM content";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The factory keeps no state of its own besides the captured statement and database.
    return new DataSource.Factory<Integer, Content>() {
      @Override
      public LimitOffsetDataSource<Content> create() {
        // false means page loads are not wrapped in a transaction; "content" names the table whose
        // changes invalidate this source.
        return new LimitOffsetDataSource<Content>(__db, _statement, false, "content") {
          @Override
          protected List<Content> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTemplateId = cursor.getColumnIndexOrThrow("templateId");
            final int _cursorIndexOfNameObject = cursor.getColumnIndexOrThrow("nameObject");
            final int _cursorIndexOfDescriptionObject = cursor.getColumnIndexOrThrow("descriptionObject");
            final int _cursorIndexOfCreatedAt = cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfModifiedAt = cursor.getColumnIndexOrThrow("modifiedAt");
            final int _cursorIndexOfEvaluatedAt = cursor.getColumnIndexOrThrow("evaluatedAt");
            final int _cursorIndexOfIcon = cursor.getColumnIndexOrThrow("icon");
            final int _cursorIndexOfDataAsJson = cursor.getColumnIndexOrThrow("dataAsJson");
            final int _cursorIndexOfType = cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfExperienceId = cursor.getColumnIndexOrThrow("experienceId");
            final int _cursorIndexOfPushRequestId = cursor.getColumnIndexOrThrow("pushRequestId");
            final int _cursorIndexOfMetadata = cursor.getColumnIndexOrThrow("metadata");
            final int _cursorIndexOfIsFavourite = cursor.getColumnIndexOrThrow("isFavourite");
            final int _cursorIndexOfLabels = cursor.getColumnIndexOrThrow("labels");
            // Sized from the page's row count, not the table's.
            final List<Content> _res = new ArrayList<Content>(cursor.getCount());
            // Iterates from before the first row of the page to its last row.
            while(cursor.moveToNext()) {
              final Content _item;
              _item = new Content();
              final String _tmpId;
              _tmpId = cursor.getString(_cursorIndexOfId);
              _item.setId(_tmpId);
              final String _tmpTemplateId;
              _tmpTemplateId = cursor.getString(_cursorIndexOfTemplateId);
              _item.setTemplateId(_tmpTemplateId);
              final LocalizedValue _tmpNameObject;
              final String _tmp;
              _tmp = cursor.getString(_cursorIndexOfNameObject);
              _tmpNameObject = LocalizedValueConverters.fromString(_tmp);
              _item.setNameObject(_tmpNameObject);
              final LocalizedValue _tmpDescriptionObject;
              final String _tmp_1;
              _tmp_1 = cursor.getString(_cursorIndexOfDescriptionObject);
              _tmpDescriptionObject = LocalizedValueConverters.fromString(_tmp_1);
              _item.setDescriptionObject(_tmpDescriptionObject);
              final long _tmpCreatedAt;
              _tmpCreatedAt = cursor.getLong(_cursorIndexOfCreatedAt);
              _item.setCreatedAt(_tmpCreatedAt);
              final long _tmpModifiedAt;
              _tmpModifiedAt = cursor.getLong(_cursorIndexOfModifiedAt);
              _item.setModifiedAt(_tmpModifiedAt);
              final long _tmpEvaluatedAt;
              _tmpEvaluatedAt = cursor.getLong(_cursorIndexOfEvaluatedAt);
              _item.setEvaluatedAt(_tmpEvaluatedAt);
              final String _tmpIcon;
              _tmpIcon = cursor.getString(_cursorIndexOfIcon);
              _item.setIcon(_tmpIcon);
              final String _tmpDataAsJson;
              _tmpDataAsJson = cursor.getString(_cursorIndexOfDataAsJson);
              _item.setDataAsJson(_tmpDataAsJson);
              final String _tmpType;
              _tmpType = cursor.getString(_cursorIndexOfType);
              _item.setType(_tmpType);
              final String _tmpExperienceId;
              _tmpExperienceId = cursor.getString(_cursorIndexOfExperienceId);
              _item.setExperienceId(_tmpExperienceId);
              final String _tmpPushRequestId;
              _tmpPushRequestId = cursor.getString(_cursorIndexOfPushRequestId);
              _item.setPushRequestId(_tmpPushRequestId);
              final JsonParser _tmpMetadata;
              final String _tmp_2;
              _tmp_2 = cursor.getString(_cursorIndexOfMetadata);
              _tmpMetadata = JsonParserConverters.fromString(_tmp_2);
              _item.setMetadata(_tmpMetadata);
              final boolean _tmpIsFavourite;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfIsFavourite);
              _tmpIsFavourite = _tmp_3 != 0;
              _item.setIsFavourite(_tmpIsFavourite);
              final ArrayList<String> _tmpLabels;
              final String _tmp_4;
              _tmp_4 = cursor.getString(_cursorIndexOfLabels);
              _tmpLabels = ListStringConverters.fromString(_tmp_4);
              _item.setLabels(_tmpLabels);
              _res.add(_item);
            }
            // The returned list becomes one loaded page.
            return _res;
          }
        };
      }
    };
  }

  /**
   * Paged version of getByIdList. The ids are bound once when the factory is made, so every data
   * source it creates pages over the same id set; for ids [a, b], each source counts and pages the
   * rows of id IN (?,?).
   */
  @Override
  public DataSource.Factory<Integer, Content> getDataSourceContentByIdList(List<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM content WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    return new DataSource.Factory<Integer, Content>() {
      @Override
      public LimitOffsetDataSource<Content> create() {
        // Every new source created after an invalidation reuses this statement, with the ids bound
        // at factory creation.
        return new LimitOffsetDataSource<Content>(__db, _statement, false, "content") {
          @Override
          protected List<Content> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTemplateId = cursor.getColumnIndexOrThrow("templateId");
            final int _cursorIndexOfNameObject = cursor.getColumnIndexOrThrow("nameObject");
            final int _cursorIndexOfDescriptionObject = cursor.getColumnIndexOrThrow("descriptionObject");
            final int _cursorIndexOfCreatedAt = cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfModifiedAt = cursor.getColumnIndexOrThrow("modifiedAt");
            final int _cursorIndexOfEvaluatedAt = cursor.getColumnIndexOrThrow("evaluatedAt");
            final int _cursorIndexOfIcon = cursor.getColumnIndexOrThrow("icon");
            final int _cursorIndexOfDataAsJson = cursor.getColumnIndexOrThrow("dataAsJson");
            final int _cursorIndexOfType = cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfExperienceId = cursor.getColumnIndexOrThrow("experienceId");
            final int _cursorIndexOfPushRequestId = cursor.getColumnIndexOrThrow("pushRequestId");
            final int _cursorIndexOfMetadata = cursor.getColumnIndexOrThrow("metadata");
            final int _cursorIndexOfIsFavourite = cursor.getColumnIndexOrThrow("isFavourite");
            final int _cursorIndexOfLabels = cursor.getColumnIndexOrThrow("labels");
            final List<Content> _res = new ArrayList<Content>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Content _item_1;
              _item_1 = new Content();
              final String _tmpId;
              _tmpId = cursor.getString(_cursorIndexOfId);
              _item_1.setId(_tmpId);
              final String _tmpTemplateId;
              _tmpTemplateId = cursor.getString(_cursorIndexOfTemplateId);
              _item_1.setTemplateId(_tmpTemplateId);
              final LocalizedValue _tmpNameObject;
              final String _tmp;
              _tmp = cursor.getString(_cursorIndexOfNameObject);
              _tmpNameObject = LocalizedValueConverters.fromString(_tmp);
              _item_1.setNameObject(_tmpNameObject);
              final LocalizedValue _tmpDescriptionObject;
              final String _tmp_1;
              _tmp_1 = cursor.getString(_cursorIndexOfDescriptionObject);
              _tmpDescriptionObject = LocalizedValueConverters.fromString(_tmp_1);
              _item_1.setDescriptionObject(_tmpDescriptionObject);
              final long _tmpCreatedAt;
              _tmpCreatedAt = cursor.getLong(_cursorIndexOfCreatedAt);
              _item_1.setCreatedAt(_tmpCreatedAt);
              final long _tmpModifiedAt;
              _tmpModifiedAt = cursor.getLong(_cursorIndexOfModifiedAt);
              _item_1.setModifiedAt(_tmpModifiedAt);
              final long _tmpEvaluatedAt;
              _tmpEvaluatedAt = cursor.getLong(_cursorIndexOfEvaluatedAt);
              _item_1.setEvaluatedAt(_tmpEvaluatedAt);
              final String _tmpIcon;
              _tmpIcon = cursor.getString(_cursorIndexOfIcon);
              _item_1.setIcon(_tmpIcon);
              final String _tmpDataAsJson;
              _tmpDataAsJson = cursor.getString(_cursorIndexOfDataAsJson);
              _item_1.setDataAsJson(_tmpDataAsJson);
              final String _tmpType;
              _tmpType = cursor.getString(_cursorIndexOfType);
              _item_1.setType(_tmpType);
              final String _tmpExperienceId;
              _tmpExperienceId = cursor.getString(_cursorIndexOfExperienceId);
              _item_1.setExperienceId(_tmpExperienceId);
              final String _tmpPushRequestId;
              _tmpPushRequestId = cursor.getString(_cursorIndexOfPushRequestId);
              _item_1.setPushRequestId(_tmpPushRequestId);
              final JsonParser _tmpMetadata;
              final String _tmp_2;
              _tmp_2 = cursor.getString(_cursorIndexOfMetadata);
              _tmpMetadata = JsonParserConverters.fromString(_tmp_2);
              _item_1.setMetadata(_tmpMetadata);
              final boolean _tmpIsFavourite;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfIsFavourite);
              _tmpIsFavourite = _tmp_3 != 0;
              _item_1.setIsFavourite(_tmpIsFavourite);
              final ArrayList<String> _tmpLabels;
              final String _tmp_4;
              _tmp_4 = cursor.getString(_cursorIndexOfLabels);
              _tmpLabels = ListStringConverters.fromString(_tmp_4);
              _item_1.setLabels(_tmpLabels);
              _res.add(_item_1);
            }
            return _res;
          }
        };
      }
    };
  }

  /**
   * Paged version of getById. The result holds as many items as there are rows with that id, and
   * none when the id is null.
   */
  @Override
  public DataSource.Factory<Integer, Content> getDataSourceContentById(String id) {
    final String _sql = "SELECT * FROM content WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // create() is called again after each invalidation and returns a fresh source over the same
    // bound id.
    return new DataSource.Factory<Integer, Content>() {
      @Override
      public LimitOffsetDataSource<Content> create() {
        return new LimitOffsetDataSource<Content>(__db, _statement, false, "content") {
          @Override
          protected List<Content> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTemplateId = cursor.getColumnIndexOrThrow("templateId");
            final int _cursorIndexOfNameObject = cursor.getColumnIndexOrThrow("nameObject");
            final int _cursorIndexOfDescriptionObject = cursor.getColumnIndexOrThrow("descriptionObject");
            final int _cursorIndexOfCreatedAt = cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfModifiedAt = cursor.getColumnIndexOrThrow("modifiedAt");
            final int _cursorIndexOfEvaluatedAt = cursor.getColumnIndexOrThrow("evaluatedAt");
            final int _cursorIndexOfIcon = cursor.getColumnIndexOrThrow("icon");
            final int _cursorIndexOfDataAsJson = cursor.getColumnIndexOrThrow("dataAsJson");
            final int _cursorIndexOfType = cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfExperienceId = cursor.getColumnIndexOrThrow("experienceId");
            final int _cursorIndexOfPushRequestId = cursor.getColumnIndexOrThrow("pushRequestId");
            final int _cursorIndexOfMetadata = cursor.getColumnIndexOrThrow("metadata");
            final int _cursorIndexOfIsFavourite = cursor.getColumnIndexOrThrow("isFavourite");
            final int _cursorIndexOfLabels = cursor.getColumnIndexOrThrow("labels");
            final List<Content> _res = new ArrayList<Content>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Content _item;
              _item = new Content();
              final String _tmpId;
              _tmpId = cursor.getString(_cursorIndexOfId);
              _item.setId(_tmpId);
              final String _tmpTemplateId;
              _tmpTemplateId = cursor.getString(_cursorIndexOfTemplateId);
              _item.setTemplateId(_tmpTemplateId);
              final LocalizedValue _tmpNameObject;
              final String _tmp;
              _tmp = cursor.getString(_cursorIndexOfNameObject);
              _tmpNameObject = LocalizedValueConverters.fromString(_tmp);
              _item.setNameObject(_tmpNameObject);
              final LocalizedValue _tmpDescriptionObject;
              final String _tmp_1;
              _tmp_1 = cursor.getString(_cursorIndexOfDescriptionObject);
              _tmpDescriptionObject = LocalizedValueConverters.fromString(_tmp_1);
              _item.setDescriptionObject(_tmpDescriptionObject);
              final long _tmpCreatedAt;
              _tmpCreatedAt = cursor.getLong(_cursorIndexOfCreatedAt);
              _item.setCreatedAt(_tmpCreatedAt);
              final long _tmpModifiedAt;
              _tmpModifiedAt = cursor.getLong(_cursorIndexOfModifiedAt);
              _item.setModifiedAt(_tmpModifiedAt);
              final long _tmpEvaluatedAt;
              _tmpEvaluatedAt = cursor.getLong(_cursorIndexOfEvaluatedAt);
              _item.setEvaluatedAt(_tmpEvaluatedAt);
              final String _tmpIcon;
              _tmpIcon = cursor.getString(_cursorIndexOfIcon);
              _item.setIcon(_tmpIcon);
              final String _tmpDataAsJson;
              _tmpDataAsJson = cursor.getString(_cursorIndexOfDataAsJson);
              _item.setDataAsJson(_tmpDataAsJson);
              final String _tmpType;
              _tmpType = cursor.getString(_cursorIndexOfType);
              _item.setType(_tmpType);
              final String _tmpExperienceId;
              _tmpExperienceId = cursor.getString(_cursorIndexOfExperienceId);
              _item.setExperienceId(_tmpExperienceId);
              final String _tmpPushRequestId;
              _tmpPushRequestId = cursor.getString(_cursorIndexOfPushRequestId);
              _item.setPushRequestId(_tmpPushRequestId);
              final JsonParser _tmpMetadata;
              final String _tmp_2;
              _tmp_2 = cursor.getString(_cursorIndexOfMetadata);
              _tmpMetadata = JsonParserConverters.fromString(_tmp_2);
              _item.setMetadata(_tmpMetadata);
              final boolean _tmpIsFavourite;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfIsFavourite);
              _tmpIsFavourite = _tmp_3 != 0;
              _item.setIsFavourite(_tmpIsFavourite);
              final ArrayList<String> _tmpLabels;
              final String _tmp_4;
              _tmp_4 = cursor.getString(_cursorIndexOfLabels);
              _tmpLabels = ListStringConverters.fromString(_tmp_4);
              _item.setLabels(_tmpLabels);
              _res.add(_item);
            }
            return _res;
          }
        };
      }
    };
  }

  /**
   * Pages the rows for one templateId, bound when the factory is made, so every source the factory
   * creates pages the same filter.
   */
  @Override
  public DataSource.Factory<Integer, Content> getDataSourceContentAllByTemplateId(
      String templateId) {
    final String _sql = "SELECT * FROM content WHERE templateId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (templateId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, templateId);
    }
    return new DataSource.Factory<Integer, Content>() {
      @Override
      public LimitOffsetDataSource<Content> create() {
        return new LimitOffsetDataSource<Content>(__db, _statement, false, "content") {
          @Override
          protected List<Content> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTemplateId = cursor.getColumnIndexOrThrow("templateId");
            final int _cursorIndexOfNameObject = cursor.getColumnIndexOrThrow("nameObject");
            final int _cursorIndexOfDescriptionObject = cursor.getColumnIndexOrThrow("descriptionObject");
            final int _cursorIndexOfCreatedAt = cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfModifiedAt = cursor.getColumnIndexOrThrow("modifiedAt");
            final int _cursorIndexOfEvaluatedAt = cursor.getColumnIndexOrThrow("evaluatedAt");
            final int _cursorIndexOfIcon = cursor.getColumnIndexOrThrow("icon");
            final int _cursorIndexOfDataAsJson = cursor.getColumnIndexOrThrow("dataAsJson");
            final int _cursorIndexOfType = cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfExperienceId = cursor.getColumnIndexOrThrow("experienceId");
            final int _cursorIndexOfPushRequestId = cursor.getColumnIndexOrThrow("pushRequestId");
            final int _cursorIndexOfMetadata = cursor.getColumnIndexOrThrow("metadata");
            final int _cursorIndexOfIsFavourite = cursor.getColumnIndexOrThrow("isFavourite");
            final int _cursorIndexOfLabels = cursor.getColumnIndexOrThrow("labels");
            final List<Content> _res = new ArrayList<Content>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Content _item;
              _item = new Content();
              final String _tmpId;
              _tmpId = cursor.getString(_cursorIndexOfId);
              _item.setId(_tmpId);
              final String _tmpTemplateId;
              _tmpTemplateId = cursor.getString(_cursorIndexOfTemplateId);
              _item.setTemplateId(_tmpTemplateId);
              final LocalizedValue _tmpNameObject;
              final String _tmp;
              _tmp = cursor.getString(_cursorIndexOfNameObject);
              _tmpNameObject = LocalizedValueConverters.fromString(_tmp);
              _item.setNameObject(_tmpNameObject);
              final LocalizedValue _tmpDescriptionObject;
              final String _tmp_1;
              _tmp_1 = cursor.getString(_cursorIndexOfDescriptionObject);
              _tmpDescriptionObject = LocalizedValueConverters.fromString(_tmp_1);
              _item.setDescriptionObject(_tmpDescriptionObject);
              final long _tmpCreatedAt;
              _tmpCreatedAt = cursor.getLong(_cursorIndexOfCreatedAt);
              _item.setCreatedAt(_tmpCreatedAt);
              final long _tmpModifiedAt;
              _tmpModifiedAt = cursor.getLong(_cursorIndexOfModifiedAt);
              _item.setModifiedAt(_tmpModifiedAt);
              final long _tmpEvaluatedAt;
              _tmpEvaluatedAt = cursor.getLong(_cursorIndexOfEvaluatedAt);
              _item.setEvaluatedAt(_tmpEvaluatedAt);
              final String _tmpIcon;
              _tmpIcon = cursor.getString(_cursorIndexOfIcon);
              _item.setIcon(_tmpIcon);
              final String _tmpDataAsJson;
              _tmpDataAsJson = cursor.getString(_cursorIndexOfDataAsJson);
              _item.setDataAsJson(_tmpDataAsJson);
              final String _tmpType;
              _tmpType = cursor.getString(_cursorIndexOfType);
              _item.setType(_tmpType);
              final String _tmpExperienceId;
              _tmpExperienceId = cursor.getString(_cursorIndexOfExperienceId);
              _item.setExperienceId(_tmpExperienceId);
              final String _tmpPushRequestId;
              _tmpPushRequestId = cursor.getString(_cursorIndexOfPushRequestId);
              _item.setPushRequestId(_tmpPushRequestId);
              final JsonParser _tmpMetadata;
              final String _tmp_2;
              _tmp_2 = cursor.getString(_cursorIndexOfMetadata);
              _tmpMetadata = JsonParserConverters.fromString(_tmp_2);
              _item.setMetadata(_tmpMetadata);
              final boolean _tmpIsFavourite;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfIsFavourite);
              _tmpIsFavourite = _tmp_3 != 0;
              _item.setIsFavourite(_tmpIsFavourite);
              final ArrayList<String> _tmpLabels;
              final String _tmp_4;
              _tmp_4 = cursor.getString(_cursorIndexOfLabels);
              _tmpLabels = ListStringConverters.fromString(_tmp_4);
              _item.setLabels(_tmpLabels);
              _res.add(_item);
            }
            return _res;
          }
        };
      }
    };
  }

  /**
   * Pages the rows for one type. A null type makes every page empty.
   */
  @Override
  public DataSource.Factory<Integer, Content> getDataSourceContentByType(String type) {
    final String _sql = "SELECT * FROM content WHERE type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    // Each source built here shares the single statement bound with the given type.
    return new DataSource.Factory<Integer, Content>() {
      @Override
      public LimitOffsetDataSource<Content> create() {
        return new LimitOffsetDataSource<Content>(__db, _statement, false, "content") {
          @Override
          protected List<Content> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTemplateId = cursor.getColumnIndexOrThrow("templateId");
            final int _cursorIndexOfNameObject = cursor.getColumnIndexOrThrow("nameObject");
            final int _cursorIndexOfDescriptionObject = cursor.getColumnIndexOrThrow("descriptionObject");
            final int _cursorIndexOfCreatedAt = cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfModifiedAt = cursor.getColumnIndexOrThrow("modifiedAt");
            final int _cursorIndexOfEvaluatedAt = cursor.getColumnIndexOrThrow("evaluatedAt");
            final int _cursorIndexOfIcon = cursor.getColumnIndexOrThrow("icon");
            final int _cursorIndexOfDataAsJson = cursor.getColumnIndexOrThrow("dataAsJson");
            final int _cursorIndexOfType = cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfExperienceId = cursor.getColumnIndexOrThrow("experienceId");
            final int _cursorIndexOfPushRequestId = cursor.getColumnIndexOrThrow("pushRequestId");
            final int _cursorIndexOfMetadata = cursor.getColumnIndexOrThrow("metadata");
            final int _cursorIndexOfIsFavourite = cursor.getColumnIndexOrThrow("isFavourite");
            final int _cursorIndexOfLabels = cursor.getColumnIndexOrThrow("labels");
            final List<Content> _res = new ArrayList<Content>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Content _item;
              _item = new Content();
              final String _tmpId;
              _tmpId = cursor.getString(_cursorIndexOfId);
              _item.setId(_tmpId);
              final String _tmpTemplateId;
              _tmpTemplateId = cursor.getString(_cursorIndexOfTemplateId);
              _item.setTemplateId(_tmpTemplateId);
              final LocalizedValue _tmpNameObject;
              final String _tmp;
              _tmp = cursor.getString(_cursorIndexOfNameObject);
              _tmpNameObject = LocalizedValueConverters.fromString(_tmp);
              _item.setNameObject(_tmpNameObject);
              final LocalizedValue _tmpDescriptionObject;
              final String _tmp_1;
              _tmp_1 = cursor.getString(_cursorIndexOfDescriptionObject);
              _tmpDescriptionObject = LocalizedValueConverters.fromString(_tmp_1);
              _item.setDescriptionObject(_tmpDescriptionObject);
              final long _tmpCreatedAt;
              _tmpCreatedAt = cursor.getLong(_cursorIndexOfCreatedAt);
              _item.setCreatedAt(_tmpCreatedAt);
              final long _tmpModifiedAt;
              _tmpModifiedAt = cursor.getLong(_cursorIndexOfModifiedAt);
              _item.setModifiedAt(_tmpModifiedAt);
              final long _tmpEvaluatedAt;
              _tmpEvaluatedAt = cursor.getLong(_cursorIndexOfEvaluatedAt);
              _item.setEvaluatedAt(_tmpEvaluatedAt);
              final String _tmpIcon;
              _tmpIcon = cursor.getString(_cursorIndexOfIcon);
              _item.setIcon(_tmpIcon);
              final String _tmpDataAsJson;
              _tmpDataAsJson = cursor.getString(_cursorIndexOfDataAsJson);
              _item.setDataAsJson(_tmpDataAsJson);
              final String _tmpType;
              _tmpType = cursor.getString(_cursorIndexOfType);
              _item.setType(_tmpType);
              final String _tmpExperienceId;
              _tmpExperienceId = cursor.getString(_cursorIndexOfExperienceId);
              _item.setExperienceId(_tmpExperienceId);
              final String _tmpPushRequestId;
              _tmpPushRequestId = cursor.getString(_cursorIndexOfPushRequestId);
              _item.setPushRequestId(_tmpPushRequestId);
              final JsonParser _tmpMetadata;
              final String _tmp_2;
              _tmp_2 = cursor.getString(_cursorIndexOfMetadata);
              _tmpMetadata = JsonParserConverters.fromString(_tmp_2);
              _item.setMetadata(_tmpMetadata);
              final boolean _tmpIsFavourite;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfIsFavourite);
              _tmpIsFavourite = _tmp_3 != 0;
              _item.setIsFavourite(_tmpIsFavourite);
              final ArrayList<String> _tmpLabels;
              final String _tmp_4;
              _tmp_4 = cursor.getString(_cursorIndexOfLabels);
              _tmpLabels = ListStringConverters.fromString(_tmp_4);
              _item.setLabels(_tmpLabels);
              _res.add(_item);
            }
            return _res;
          }
        };
      }
    };
  }

  /**
   * Pages the rows for any of the listed types. The list is read only once, here, to bind one
   * placeholder per element.
   */
  @Override
  public DataSource.Factory<Integer, Content> getDataSourceContentByTypeList(
      List<String> typeList) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM content WHERE type IN (");
    final int _inputSize = typeList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : typeList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    return new DataSource.Factory<Integer, Content>() {
      @Override
      public LimitOffsetDataSource<Content> create() {
        return new LimitOffsetDataSource<Content>(__db, _statement, false, "content") {
          @Override
          protected List<Content> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTemplateId = cursor.getColumnIndexOrThrow("templateId");
            final int _cursorIndexOfNameObject = cursor.getColumnIndexOrThrow("nameObject");
            final int _cursorIndexOfDescriptionObject = cursor.getColumnIndexOrThrow("descriptionObject");
            final int _cursorIndexOfCreatedAt = cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfModifiedAt = cursor.getColumnIndexOrThrow("modifiedAt");
            final int _cursorIndexOfEvaluatedAt = cursor.getColumnIndexOrThrow("evaluatedAt");
            final int _cursorIndexOfIcon = cursor.getColumnIndexOrThrow("icon");
            final int _cursorIndexOfDataAsJson = cursor.getColumnIndexOrThrow("dataAsJson");
            final int _cursorIndexOfType = cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfExperienceId = cursor.getColumnIndexOrThrow("experienceId");
            final int _cursorIndexOfPushRequestId = cursor.getColumnIndexOrThrow("pushRequestId");
            final int _cursorIndexOfMetadata = cursor.getColumnIndexOrThrow("metadata");
            final int _cursorIndexOfIsFavourite = cursor.getColumnIndexOrThrow("isFavourite");
            final int _cursorIndexOfLabels = cursor.getColumnIndexOrThrow("labels");
            final List<Content> _res = new ArrayList<Content>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Content _item_1;
              _item_1 = new Content();
              final String _tmpId;
              _tmpId = cursor.getString(_cursorIndexOfId);
              _item_1.setId(_tmpId);
              final String _tmpTemplateId;
              _tmpTemplateId = cursor.getString(_cursorIndexOfTemplateId);
              _item_1.setTemplateId(_tmpTemplateId);
              final LocalizedValue _tmpNameObject;
              final String _tmp;
              _tmp = cursor.getString(_cursorIndexOfNameObject);
              _tmpNameObject = LocalizedValueConverters.fromString(_tmp);
              _item_1.setNameObject(_tmpNameObject);
              final LocalizedValue _tmpDescriptionObject;
              final String _tmp_1;
              _tmp_1 = cursor.getString(_cursorIndexOfDescriptionObject);
              _tmpDescriptionObject = LocalizedValueConverters.fromString(_tmp_1);
              _item_1.setDescriptionObject(_tmpDescriptionObject);
              final long _tmpCreatedAt;
              _tmpCreatedAt = cursor.getLong(_cursorIndexOfCreatedAt);
              _item_1.setCreatedAt(_tmpCreatedAt);
              final long _tmpModifiedAt;
              _tmpModifiedAt = cursor.getLong(_cursorIndexOfModifiedAt);
              _item_1.setModifiedAt(_tmpModifiedAt);
              final long _tmpEvaluatedAt;
              _tmpEvaluatedAt = cursor.getLong(_cursorIndexOfEvaluatedAt);
              _item_1.setEvaluatedAt(_tmpEvaluatedAt);
              final String _tmpIcon;
              _tmpIcon = cursor.getString(_cursorIndexOfIcon);
              _item_1.setIcon(_tmpIcon);
              final String _tmpDataAsJson;
              _tmpDataAsJson = cursor.getString(_cursorIndexOfDataAsJson);
              _item_1.setDataAsJson(_tmpDataAsJson);
              final String _tmpType;
              _tmpType = cursor.getString(_cursorIndexOfType);
              _item_1.setType(_tmpType);
              final String _tmpExperienceId;
              _tmpExperienceId = cursor.getString(_cursorIndexOfExperienceId);
              _item_1.setExperienceId(_tmpExperienceId);
              final String _tmpPushRequestId;
              _tmpPushRequestId = cursor.getString(_cursorIndexOfPushRequestId);
              _item_1.setPushRequestId(_tmpPushRequestId);
              final JsonParser _tmpMetadata;
              final String _tmp_2;
              _tmp_2 = cursor.getString(_cursorIndexOfMetadata);
              _tmpMetadata = JsonParserConverters.fromString(_tmp_2);
              _item_1.setMetadata(_tmpMetadata);
              final boolean _tmpIsFavourite;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfIsFavourite);
              _tmpIsFavourite = _tmp_3 != 0;
              _item_1.setIsFavourite(_tmpIsFavourite);
              final ArrayList<String> _tmpLabels;
              final String _tmp_4;
              _tmp_4 = cursor.getString(_cursorIndexOfLabels);
              _tmpLabels = ListStringConverters.fromString(_tmp_4);
              _item_1.setLabels(_tmpLabels);
              _res.add(_item_1);
            }
            return _res;
          }
        };
      }
    };
  }

  /**
   * Deletes every row whose id is in ids, in one transaction. The statement is compiled on each
   * call because the length of its SQL follows ids.size(); for ids [a, b] it runs DELETE FROM
   * content WHERE id IN (?,?). An empty list gives IN (), which SQLite accepts and which deletes
   * nothing.
   */
  @Override
  public void deleteByIds(List<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM content WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled and bound before the transaction begins; only its execution runs
    // inside the transaction.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : ids) {
      // A null element binds NULL and removes no row.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, but the count is not used, so
      // asking to delete unknown ids raises nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs a caller-built query and returns column 0 of the first row as a long, for example the
   * single value of SELECT COUNT(*) FROM content. A query with no rows returns 0, so an empty
   * result and a count of zero look the same.
   */
  @Override
  public long getCountRaw(SupportSQLiteQuery query) {
    final SupportSQLiteQuery _internalQuery = query;
    final Cursor _cursor = __db.query(_internalQuery);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        // Other columns and other rows of the result are ignored.
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The caller owns the query object, so only the cursor is closed here.
      _cursor.close();
    }
  }

  /**
   * Maps each row of a caller-built query through the tolerant converter below, so the query may
   * select only some columns. It runs once, with no invalidation tracking.
   */
  @Override
  public List<Content> getRaw(SupportSQLiteQuery query) {
    final SupportSQLiteQuery _internalQuery = query;
    final Cursor _cursor = __db.query(_internalQuery);
    try {
      // As with the typed queries, an empty result gives an empty list.
      final List<Content> _result = new ArrayList<Content>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Content _item;
        _item = __entityCursorConverter_comCyrizoAndroidKernelModelsContent(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Live version of getRaw. Only changes to the content table trigger a recompute, so a raw query
   * that joins other tables is not refreshed when only those tables change. The caller's query is
   * run again unchanged each time.
   */
  @Override
  public LiveData<List<Content>> getLiveRaw(SupportSQLiteQuery query) {
    final SupportSQLiteQuery _internalQuery = query;
    return new ComputableLiveData<List<Content>>() {
      private Observer _observer;

      @Override
      protected List<Content> compute() {
        if (_observer == null) {
          _observer = new Observer("content") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The caller's query binds its own arguments each time it runs.
        final Cursor _cursor = __db.query(_internalQuery);
        try {
          final List<Content> _result = new ArrayList<Content>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Content _item;
            _item = __entityCursorConverter_comCyrizoAndroidKernelModelsContent(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The caller owns the query, so there is nothing to return to a pool when this object is
      // finalized.
      @Override
      protected void finalize() {
      }
    }.getLiveData();
  }

  /**
   * Pages a caller-built query. Each data source derives its count and page queries from that
   * query and is invalidated only by changes to the content table.
   */
  @Override
  public DataSource.Factory<Integer, Content> getDataSourceRaw(SupportSQLiteQuery query) {
    final SupportSQLiteQuery _internalQuery = query;
    return new DataSource.Factory<Integer, Content>() {
      @Override
      public LimitOffsetDataSource<Content> create() {
        return new LimitOffsetDataSource<Content>(__db, _internalQuery, false, "content") {
          @Override
          protected List<Content> convertRows(Cursor cursor) {
            // Sized from the row count of this page only.
            final List<Content> _res = new ArrayList<Content>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Content _item;
              // Rows go through the tolerant converter, so a projection that lacks some columns
              // still maps.
              _item = __entityCursorConverter_comCyrizoAndroidKernelModelsContent(cursor);
              _res.add(_item);
            }
            return _res;
          }
        };
      }
    };
  }

  /**
   * Maps the cursor's current row without moving the cursor. Columns are found with
   * getColumnIndex, which returns -1 when a column is absent, and each field is set only if its
   * column exists; for SELECT id, type FROM content, only id and type are filled in. The fifteen
   * lookups are repeated for every row.
   */
  final Content __entityCursorConverter_comCyrizoAndroidKernelModelsContent(Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfTemplateId = cursor.getColumnIndex("templateId");
    final int _cursorIndexOfNameObject = cursor.getColumnIndex("nameObject");
    final int _cursorIndexOfDescriptionObject = cursor.getColumnIndex("descriptionObject");
    final int _cursorIndexOfCreatedAt = cursor.getColumnIndex("createdAt");
    final int _cursorIndexOfModifiedAt = cursor.getColumnIndex("modifiedAt");
    final int _cursorIndexOfEvaluatedAt = cursor.getColumnIndex("evaluatedAt");
    final int _cursorIndexOfIcon = cursor.getColumnIndex("icon");
    final int _cursorIndexOfDataAsJson = cursor.getColumnIndex("dataAsJson");
    final int _cursorIndexOfType = cursor.getColumnIndex("type");
    final int _cursorIndexOfExperienceId = cursor.getColumnIndex("experienceId");
    final int _cursorIndexOfPushRequestId = cursor.getColumnIndex("pushRequestId");
    final int _cursorIndexOfMetadata = cursor.getColumnIndex("metadata");
    final int _cursorIndexOfIsFavourite = cursor.getColumnIndex("isFavourite");
    final int _cursorIndexOfLabels = cursor.getColumnIndex("labels");

    final Content _entity;

    _entity = new Content();
    // -1 means this column is not in the result, so the field keeps whatever a new Content holds.
    if (_cursorIndexOfId != -1) {
      final String _tmpId;
      _tmpId = cursor.getString(_cursorIndexOfId);
      _entity.setId(_tmpId);
    }
    if (_cursorIndexOfTemplateId != -1) {
      final String _tmpTemplateId;
      _tmpTemplateId = cursor.getString(_cursorIndexOfTemplateId);
      _entity.setTemplateId(_tmpTemplateId);
    }
    if (_cursorIndexOfNameObject != -1) {
      final LocalizedValue _tmpNameObject;
      final String _tmp;
      _tmp = cursor.getString(_cursorIndexOfNameObject);
      _tmpNameObject = LocalizedValueConverters.fromString(_tmp);
      _entity.setNameObject(_tmpNameObject);
    }
    if (_cursorIndexOfDescriptionObject != -1) {
      final LocalizedValue _tmpDescriptionObject;
      final String _tmp_1;
      _tmp_1 = cursor.getString(_cursorIndexOfDescriptionObject);
      _tmpDescriptionObject = LocalizedValueConverters.fromString(_tmp_1);
      _entity.setDescriptionObject(_tmpDescriptionObject);
    }
    if (_cursorIndexOfCreatedAt != -1) {
      final long _tmpCreatedAt;
      _tmpCreatedAt = cursor.getLong(_cursorIndexOfCreatedAt);
      _entity.setCreatedAt(_tmpCreatedAt);
    }
    if (_cursorIndexOfModifiedAt != -1) {
      final long _tmpModifiedAt;
      _tmpModifiedAt = cursor.getLong(_cursorIndexOfModifiedAt);
      _entity.setModifiedAt(_tmpModifiedAt);
    }
    if (_cursorIndexOfEvaluatedAt != -1) {
      final long _tmpEvaluatedAt;
      _tmpEvaluatedAt = cursor.getLong(_cursorIndexOfEvaluatedAt);
      _entity.setEvaluatedAt(_tmpEvaluatedAt);
    }
    if (_cursorIndexOfIcon != -1) {
      final String _tmpIcon;
      _tmpIcon = cursor.getString(_cursorIndexOfIcon);
      _entity.setIcon(_tmpIcon);
    }
    if (_cursorIndexOfDataAsJson != -1) {
      final String _tmpDataAsJson;
      _tmpDataAsJson = cursor.getString(_cursorIndexOfDataAsJson);
      _entity.setDataAsJson(_tmpDataAsJson);
    }
    if (_cursorIndexOfType != -1) {
      final String _tmpType;
      _tmpType = cursor.getString(_cursorIndexOfType);
      _entity.setType(_tmpType);
    }
    if (_cursorIndexOfExperienceId != -1) {
      final String _tmpExperienceId;
      _tmpExperienceId = cursor.getString(_cursorIndexOfExperienceId);
      _entity.setExperienceId(_tmpExperienceId);
    }
    if (_cursorIndexOfPushRequestId != -1) {
      final String _tmpPushRequestId;
      _tmpPushRequestId = cursor.getString(_cursorIndexOfPushRequestId);
      _entity.setPushRequestId(_tmpPushRequestId);
    }
    if (_cursorIndexOfMetadata != -1) {
      final JsonParser _tmpMetadata;
      final String _tmp_2;
      _tmp_2 = cursor.getString(_cursorIndexOfMetadata);
      _tmpMetadata = JsonParserConverters.fromString(_tmp_2);
      _entity.setMetadata(_tmpMetadata);
    }
    if (_cursorIndexOfIsFavourite != -1) {
      final boolean _tmpIsFavourite;
      final int _tmp_3;
      _tmp_3 = cursor.getInt(_cursorIndexOfIsFavourite);
      // Follows the same rule as the typed queries: only 0 reads as false.
      _tmpIsFavourite = _tmp_3 != 0;
      _entity.setIsFavourite(_tmpIsFavourite);
    }
    if (_cursorIndexOfLabels != -1) {
      final ArrayList<String> _tmpLabels;
      final String _tmp_4;
      _tmp_4 = cursor.getString(_cursorIndexOfLabels);
      _tmpLabels = ListStringConverters.fromString(_tmp_4);
      _entity.setLabels(_tmpLabels);
    }
    // A row with none of the known columns still gives a new Content, never null.
    return _entity;
  }
}
