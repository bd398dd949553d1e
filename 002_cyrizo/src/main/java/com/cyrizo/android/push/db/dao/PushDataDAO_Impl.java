/*
 * Stores, reads and deletes PushData rows in the pushData table through the Room database given to
 * the constructor. The constructor sets up one adapter or shared statement per kind of write. Each
 * one names its SQL and binds a PushData's fields by column position. The write methods then run
 * them inside a transaction that commits only if no exception escapes. The read methods run
 * SELECTs, rebuild each cursor row into a PushData from the same eight columns, and close the
 * cursor in finally. The body column holds JSON as text, converted by StringJsonConverter in both
 * directions, and metadataID is the column that holds pushPayloadTypeId.
 */
package com.cyrizo.android.push.db.dao;

import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import com.cyrizo.android.push.db.converters.StringJsonConverter;
import com.cyrizo.android.push.models.PushData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class PushDataDAO_Impl implements PushDataDAO {
  /**
   * The database that every statement below is compiled against and every transaction is opened
   * on.
   */
  private final RoomDatabase db;

  /**
   * Binds and runs the INSERT OR REPLACE for one entity, or for each entity of a list.
   */
  private final EntityInsertionAdapter insertionAdapterOfPushData;

  /**
   * Deletes by id only, so the other fields of the PushData passed in play no part.
   */
  private final EntityDeletionOrUpdateAdapter deletionAdapterOfPushData;

  /**
   * Rewrites all eight columns of the row whose id matches the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter updateAdapterOfPushData;

  /**
   * Shared parameterless statement that empties the table; acquired and released on each clear
   * call.
   */
  private final SharedSQLiteStatement preparedStmtOfClear;

  /**
   * Shared statement with the id as its single parameter; acquired and released on each deleteById
   * call.
   */
  private final SharedSQLiteStatement preparedStmtOfDeleteById;

  public PushDataDAO_Impl(RoomDatabase db) {
    this.db = db;
    // OR REPLACE means a row that clashes on a unique key is removed and the new one written,
    // instead of the insert failing.
    this.insertionAdapterOfPushData = new EntityInsertionAdapter<PushData>(db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `pushData`(`id`,`pushRequestId`,`timestamp`,`version`,`metadataID`,`body`,`title`,`message`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PushData value) {
        // Nullable String fields bind SQL NULL explicitly, because bindString rejects a null
        // value.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getPushRequestId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPushRequestId());
        }
        // timestamp and version come from primitives, so these two parameters are never NULL.
        stmt.bindLong(3, value.getTimestamp());
        stmt.bindLong(4, value.getVersion());
        // The pushPayloadTypeId value is written to the metadataID column, and the reads map it
        // back the same way.
        if (value.getPushPayloadTypeId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPushPayloadTypeId());
        }

        // The JSON body is turned into text first, and a null result from the converter is stored
        // as NULL.
        String _tmp = StringJsonConverter.convertJsonToString(value.getBody());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        if (value.getTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTitle());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMessage());
        }
      }
    };
    // With a null id, NULL is bound and `id = NULL` is never true in SQL, so no row is deleted.
    this.deletionAdapterOfPushData = new EntityDeletionOrUpdateAdapter<PushData>(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `pushData` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PushData value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // OR ABORT makes a constraint violation undo this statement's changes and surface as an
    // exception.
    this.updateAdapterOfPushData = new EntityDeletionOrUpdateAdapter<PushData>(db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `pushData` SET `id` = ?,`pushRequestId` = ?,`timestamp` = ?,`version` = ?,`metadataID` = ?,`body` = ?,`title` = ?,`message` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PushData value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getPushRequestId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPushRequestId());
        }
        stmt.bindLong(3, value.getTimestamp());
        stmt.bindLong(4, value.getVersion());
        if (value.getPushPayloadTypeId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPushPayloadTypeId());
        }

        String _tmp = StringJsonConverter.convertJsonToString(value.getBody());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        if (value.getTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTitle());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMessage());
        }
        // Parameter 9 is the WHERE id, bound to the same value as parameter 1. The row is
        // therefore found by the entity's id, and the id itself is never changed by an update.
        if (value.getId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getId());
        }
      }
    };
    this.preparedStmtOfClear = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pushData";
        return _query;
      }
    };
    this.preparedStmtOfDeleteById = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pushData WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<PushData> pushDataList) {
    // If the adapter throws, endTransaction runs without the success mark and the transaction
    // rolls back. A list is therefore inserted all or nothing: if the third of five rows fails,
    // none of the five remain.
    this.db.beginTransaction();
    try {
      insertionAdapterOfPushData.insert(pushDataList);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void insert(final PushData pushData) {
    this.db.beginTransaction();
    try {
      insertionAdapterOfPushData.insert(pushData);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void delete(final PushData pushData) {
    this.db.beginTransaction();
    try {
      // handle runs the DELETE for this single entity; if no row has its id, nothing changes and
      // no error is raised.
      deletionAdapterOfPushData.handle(pushData);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void update(final PushData pushData) {
    this.db.beginTransaction();
    try {
      // An entity whose id has no row updates nothing and does not fail.
      updateAdapterOfPushData.handle(pushData);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void clear() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back to the shared pool even when the delete throws.
    final SupportSQLiteStatement _stmt = preparedStmtOfClear.acquire();
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public void deleteById(final String id) {
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteById.acquire();
    this.db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null id binds NULL, which matches no row, so the call deletes nothing.
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<PushData> get(final int limit, final int offset) {
    // SQLite's "LIMIT a, b" form takes the offset first and the count second, which is why offset
    // is bound at index 1 and limit at index 2. For example, get(10, 20) skips 20 rows and returns
    // up to the next 10. Without ORDER BY, which rows those are follows SQLite's scan order.
    final String _sql = "SELECT * FROM pushData LIMIT ?, ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, offset);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = this.db.query(_statement);
    try {
      // Column indexes are looked up once per query rather than per row; a column missing from the
      // result throws IllegalArgumentException here.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPushRequestId = _cursor.getColumnIndexOrThrow("pushRequestId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final int _cursorIndexOfPushPayloadTypeId = _cursor.getColumnIndexOrThrow("metadataID");
      final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      // The list is sized from the cursor's row count so it does not have to grow while being
      // filled.
      final List<PushData> _result = new ArrayList<PushData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PushData _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpPushRequestId;
        _tmpPushRequestId = _cursor.getString(_cursorIndexOfPushRequestId);
        final long _tmpTimestamp;
        // A NULL timestamp or version reads as 0 through getLong and getInt.
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final String _tmpPushPayloadTypeId;
        _tmpPushPayloadTypeId = _cursor.getString(_cursorIndexOfPushPayloadTypeId);
        final JSONObject _tmpBody;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfBody);
        // The stored text is parsed back into a JSONObject by the same converter that wrote it.
        _tmpBody = StringJsonConverter.convertStringToJson(_tmp);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        // Arguments follow the PushData constructor's order, with the metadataID value passed in
        // the pushPayloadTypeId position.
        _item = new PushData(_tmpId,_tmpPushRequestId,_tmpTimestamp,_tmpVersion,_tmpPushPayloadTypeId,_tmpBody,_tmpTitle,_tmpMessage);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PushData> getByCachedIds(final List<String> ids, final int limit) {
    // The SQL is built on each call because the number of IN placeholders follows ids.size(). With
    // three ids it reads "SELECT * FROM pushData WHERE id IN (?,?,?) LIMIT ?" and takes 4
    // arguments. A null list throws NullPointerException at size().
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM pushData WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") LIMIT ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // The ids are bound at positions 1 to n in list order. A null element binds NULL and so
    // matches no row.
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The limit goes after all the ids, at position n + 1, which is position 4 in the three-id
    // example.
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = this.db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPushRequestId = _cursor.getColumnIndexOrThrow("pushRequestId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final int _cursorIndexOfPushPayloadTypeId = _cursor.getColumnIndexOrThrow("metadataID");
      final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      // Each row is rebuilt exactly as in get; the same column mapping and defaults apply.
      final List<PushData> _result = new ArrayList<PushData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PushData _item_1;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpPushRequestId;
        _tmpPushRequestId = _cursor.getString(_cursorIndexOfPushRequestId);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final String _tmpPushPayloadTypeId;
        _tmpPushPayloadTypeId = _cursor.getString(_cursorIndexOfPushPayloadTypeId);
        final JSONObject _tmpBody;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfBody);
        _tmpBody = StringJsonConverter.convertStringToJson(_tmp);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _item_1 = new PushData(_tmpId,_tmpPushRequestId,_tmpTimestamp,_tmpVersion,_tmpPushPayloadTypeId,_tmpBody,_tmpTitle,_tmpMessage);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the single row whose id matches, or null when there is none.
   */
  @Override
  public PushData getById(final String id) {
    final String _sql = "SELECT * FROM pushData WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = this.db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPushRequestId = _cursor.getColumnIndexOrThrow("pushRequestId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final int _cursorIndexOfPushPayloadTypeId = _cursor.getColumnIndexOrThrow("metadataID");
      final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final PushData _result;
      // moveToFirst takes only the first matching row; if the cursor is empty the result is null,
      // not an exception.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpPushRequestId;
        _tmpPushRequestId = _cursor.getString(_cursorIndexOfPushRequestId);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final String _tmpPushPayloadTypeId;
        _tmpPushPayloadTypeId = _cursor.getString(_cursorIndexOfPushPayloadTypeId);
        final JSONObject _tmpBody;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfBody);
        _tmpBody = StringJsonConverter.convertStringToJson(_tmp);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _result = new PushData(_tmpId,_tmpPushRequestId,_tmpTimestamp,_tmpVersion,_tmpPushPayloadTypeId,_tmpBody,_tmpTitle,_tmpMessage);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The statement is compiled on each call, because its text depends on how many ids are given.
   */
  @Override
  public void deleteByIds(final List<String> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM pushData WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The arguments are bound before the transaction opens, and only the execute step runs inside
    // it. A null element binds NULL and deletes nothing for that position.
    final SupportSQLiteStatement _stmt = this.db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  /**
   * The caller's query runs as given, and each row is mapped by column name, so result columns
   * with other names are ignored. Only the cursor is closed here; the query object stays with the
   * caller.
   */
  @Override
  public List<PushData> getRaw(SupportSQLiteQuery query) {
    final SupportSQLiteQuery _internalQuery = query;
    final Cursor _cursor = this.db.query(_internalQuery);
    try {
      final List<PushData> _result = new ArrayList<PushData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PushData _item;
        // Columns are looked up by name, so a query may leave out any column but id and body.
        _item = __entityFromCursor(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Columns missing from a raw query's result fall back to null or 0. id and body must be
  // there and not NULL.
  private PushData __entityFromCursor(Cursor _cursor) {
      // getColumnIndex returns -1 for an absent column rather than throwing, unlike the
      // getColumnIndexOrThrow lookups in the other reads.
      final int _cursorIndexOfId = _cursor.getColumnIndex("id");
      final int _cursorIndexOfPushRequestId = _cursor.getColumnIndex("pushRequestId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndex("timestamp");
      final int _cursorIndexOfVersion = _cursor.getColumnIndex("version");
      final int _cursorIndexOfPushPayloadTypeId = _cursor.getColumnIndex("metadataID");
      final int _cursorIndexOfBody = _cursor.getColumnIndex("body");
      final int _cursorIndexOfTitle = _cursor.getColumnIndex("title");
      final int _cursorIndexOfMessage = _cursor.getColumnIndex("message");

      final String _tmpId;
        if (_cursorIndexOfId == -1) {
            _tmpId = null;
        } else {
            _tmpId = _cursor.getString(_cursorIndexOfId);
        }

      final String _tmpPushRequestId;
        if (_cursorIndexOfPushRequestId == -1) {
            _tmpPushRequestId = null;
        } else {
            _tmpPushRequestId = _cursor.getString(_cursorIndexOfPushRequestId);
        }

      final long _tmpTimestamp;
        if (_cursorIndexOfTimestamp == -1) {
            _tmpTimestamp = 0;
        } else {
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }

      final int _tmpVersion;
        if (_cursorIndexOfVersion == -1) {
            _tmpVersion = 0;
        } else {
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        }

      final String _tmpPushPayloadTypeId;
        if (_cursorIndexOfPushPayloadTypeId == -1) {
            _tmpPushPayloadTypeId = null;
        } else {
            _tmpPushPayloadTypeId = _cursor.getString(_cursorIndexOfPushPayloadTypeId);
        }

      // The body text is parsed only when the column is present in the result.
      final JSONObject _tmpBody;
        if (_cursorIndexOfBody == -1) {
            _tmpBody = null;
        } else {
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfBody);
            _tmpBody = StringJsonConverter.convertStringToJson(_tmp);
        }

      final String _tmpTitle;
        if (_cursorIndexOfTitle == -1) {
            _tmpTitle = null;
        } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }

      final String _tmpMessage;
        if (_cursorIndexOfMessage == -1) {
            _tmpMessage = null;
        } else {
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }

      // Arguments follow the same constructor order as the other reads.
      final PushData _entity = new PushData(_tmpId,_tmpPushRequestId,_tmpTimestamp,_tmpVersion,_tmpPushPayloadTypeId,_tmpBody,_tmpTitle,_tmpMessage);
      return _entity;
  }
}
