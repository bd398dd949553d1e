/*
 * Maps Push objects to and from rows of the push table in a Room database, with one-shot reads,
 * LiveData reads that recompute when the table changes, a paging source, and transactional writes.
 * Writes go through adapters and a shared statement built once in the constructor, each binding
 * either all thirteen columns or the databaseId key from a Push. Reads build a query, bind ids,
 * run it on the shared database and turn each cursor row into a Push through the same
 * column-to-constructor mapping. Enum fields and the custom-field map pass through
 * PushEnumConverter and CustomFieldsConverter in both directions, so stored strings are only ever
 * read back through those converters.
 */
package com.cyrizo.android.push.db.dao;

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
import android.database.Cursor;

import com.cyrizo.android.push.db.converters.CustomFieldsConverter;
import com.cyrizo.android.push.db.converters.PushEnumConverter;
import com.cyrizo.android.push.models.Push;
import com.cyrizo.android.push.models.PushAction;
import com.cyrizo.android.push.models.PushCategory;
import com.cyrizo.android.push.models.PushEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Unchecked warnings are silenced because the adapter fields are declared with raw types while the
 * instances assigned to them are generic.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class PushDao_Impl implements PushDao {
  // Every statement, query, transaction and invalidation observer below uses this one database. It
  // is set once in the constructor and reached from the anonymous adapter, LiveData and paging
  // classes as well as from the cursor converter.
  final RoomDatabase __db;

  // Holds the INSERT OR REPLACE SQL and its binder. The adapter runs that statement once per Push
  // passed to insert.
  private final EntityInsertionAdapter __insertionAdapterOfPush;

  // Matches rows by databaseId only. Every other field of the Push passed in is ignored.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPush;

  // Rewrites all thirteen columns of the row whose databaseId equals the Push's databaseId.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPush;

  // A reusable statement that empties the whole table. It is acquired and released around each
  // clear call.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  // Only the SQL text and binders are set up here. No statement runs until one of the write
  // methods is called.
  public PushDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The binder positions must line up with the column list in createQuery. Reordering one
    // without the other would write values into the wrong columns.
    this.__insertionAdapterOfPush = new EntityInsertionAdapter<Push>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert that conflicts with an existing key overwrite that row
        // instead of failing. SQLite removes the conflicting row and inserts the new one.
        // Placeholders 1 to 13 follow the column list in order.
        return "INSERT OR REPLACE INTO `push`(`databaseId`,`action`,`customFields`,`customFieldsAsString`,`category`,`entity`,`id`,`pushRequestId`,`message`,`timestamp`,`title`,`version`,`metadataID`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Push value) {
        // Each nullable String gets an explicit bindNull branch, because the Android SQLite
        // statement API rejects a null passed to bindString.
        if (value.getDatabaseId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDatabaseId());
        }
        // The converter throws on a null action, and the column is NOT NULL.
        final String _tmp = PushEnumConverter.actionToString(value.getAction());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        // The custom-field map is stored through its converter in column 3, separately from
        // customFieldsAsString in column 4. The two are bound independently, and nothing here
        // keeps them consistent with each other.
        final String _tmp_1 = CustomFieldsConverter.mapToString(value.getCustomFields());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        if (value.getCustomFieldsAsString() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCustomFieldsAsString());
        }
        // Category and entity are stored as the strings their converters return. The read paths
        // turn them back with fromCategoryString and fromEntityString.
        final String _tmp_2 = PushEnumConverter.categoryToString(value.getCategory());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        final String _tmp_3 = PushEnumConverter.entityToString(value.getEntity());
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_3);
        }
        // Column 7 is id, which getById, the IN-list queries and deleteByIds match on. It is a
        // different column from databaseId, which delete and update use.
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getId());
        }
        // The getter is getRequestId but the column is pushRequestId. The read paths look up that
        // same column name.
        if (value.getRequestId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRequestId());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMessage());
        }
        // Timestamp and version go through bindLong with no null branch, so this adapter always
        // writes these two columns as integers.
        stmt.bindLong(10, value.getTimestamp());
        if (value.getTitle() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTitle());
        }
        stmt.bindLong(12, value.getVersion());
        if (value.getMetadataID() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMetadataID());
        }
      }
    };
    // Only the key is bound. If databaseId is null it binds NULL, and because databaseId = NULL is
    // never true in SQL, no row is deleted.
    this.__deletionAdapterOfPush = new EntityDeletionOrUpdateAdapter<Push>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `push` WHERE `databaseId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Push value) {
        if (value.getDatabaseId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDatabaseId());
        }
      }
    };
    // OR ABORT makes a constraint violation throw, and the surrounding transaction in update then
    // rolls back. A Push whose databaseId matches no row updates nothing and raises no error.
    this.__updateAdapterOfPush = new EntityDeletionOrUpdateAdapter<Push>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `push` SET `databaseId` = ?,`action` = ?,`customFields` = ?,`customFieldsAsString` = ?,`category` = ?,`entity` = ?,`id` = ?,`pushRequestId` = ?,`message` = ?,`timestamp` = ?,`title` = ?,`version` = ?,`metadataID` = ? WHERE `databaseId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Push value) {
        // Positions 1 to 13 mirror the insert binder. Position 14 is the WHERE key.
        if (value.getDatabaseId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDatabaseId());
        }
        final String _tmp = PushEnumConverter.actionToString(value.getAction());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1 = CustomFieldsConverter.mapToString(value.getCustomFields());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        if (value.getCustomFieldsAsString() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCustomFieldsAsString());
        }
        final String _tmp_2 = PushEnumConverter.categoryToString(value.getCategory());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        final String _tmp_3 = PushEnumConverter.entityToString(value.getEntity());
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_3);
        }
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getId());
        }
        if (value.getRequestId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRequestId());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMessage());
        }
        stmt.bindLong(10, value.getTimestamp());
        if (value.getTitle() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTitle());
        }
        stmt.bindLong(12, value.getVersion());
        if (value.getMetadataID() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMetadataID());
        }
        // The same databaseId is bound both in SET and in WHERE. SET databaseId therefore writes
        // back the value it matched on, so the key itself cannot be changed through update.
        if (value.getDatabaseId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDatabaseId());
        }
      }
    };
    // The statement takes no arguments, so one compiled instance can be reused across clear calls
    // without any rebinding.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row of push is removed.
        final String _query = "DELETE FROM push";
        return _query;
      }
    };
  }

  // The whole list is inserted inside one transaction. If any row throws, endTransaction runs
  // without setTransactionSuccessful and every row written by this call is rolled back. An empty
  // list commits an empty transaction.
  @Override
  public void insert(List<Push> pushes) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPush.insert(pushes);
      // Success is marked only after the last write. Anything thrown before this point leaves the
      // transaction to roll back in finally.
      __db.setTransactionSuccessful();
    } finally {
      // This runs on both success and failure. It commits or rolls back and always ends the
      // transaction that was begun above.
      __db.endTransaction();
    }
  }

  // Uses the same transaction pattern for a single row. Under OR REPLACE, a row that conflicts on
  // a key is replaced.
  @Override
  public void insert(Push push) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPush.insert(push);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // handle binds the Push's databaseId and runs the delete. The affected-row count it returns is
  // discarded, so callers cannot tell whether any row matched.
  @Override
  public void delete(Push push) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfPush.handle(push);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // handle returns the number of rows changed, which is discarded here. Callers get no signal when
  // no row had the given databaseId.
  @Override
  public void update(Push push) {
    __db.beginTransaction();
    try {
      __updateAdapterOfPush.handle(push);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The shared statement is acquired before the transaction begins and released last in finally.
  // That hands it back to SharedSQLiteStatement for reuse even when the delete throws.
  @Override
  public void clear() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of removed rows, which is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  // Reads every row in whatever order SQLite returns, since the query has no ORDER BY.
  @Override
  public List<Push> getAll() {
    final String _sql = "SELECT * FROM push";
    // acquire takes a query object from Room's shared pool, sized for zero arguments. release in
    // finally returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RoomDatabase.query throws on the main thread unless the database was built to allow
    // main-thread queries, so callers must run this elsewhere.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if a name is missing, unlike the lenient converter used for raw
      // queries.
      final int _cursorIndexOfDatabaseId = _cursor.getColumnIndexOrThrow("databaseId");
      final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
      final int _cursorIndexOfCustomFields = _cursor.getColumnIndexOrThrow("customFields");
      final int _cursorIndexOfCustomFieldsAsString = _cursor.getColumnIndexOrThrow("customFieldsAsString");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfEntity = _cursor.getColumnIndexOrThrow("entity");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRequestId = _cursor.getColumnIndexOrThrow("pushRequestId");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final int _cursorIndexOfMetadataID = _cursor.getColumnIndexOrThrow("metadataID");
      // getCount presizes the list to the number of rows. An empty table yields an empty list,
      // never null.
      final List<Push> _result = new ArrayList<Push>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Push _item;
        final PushAction _tmpAction;
        final String _tmp;
        // Enum and map columns are read as strings and passed to the converters, the reverse of
        // how the write binders stored them.
        _tmp = _cursor.getString(_cursorIndexOfAction);
        _tmpAction = PushEnumConverter.fromActionString(_tmp);
        final String _tmpCustomFieldsAsString;
        _tmpCustomFieldsAsString = _cursor.getString(_cursorIndexOfCustomFieldsAsString);
        final PushCategory _tmpCategory;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfCategory);
        _tmpCategory = PushEnumConverter.fromCategoryString(_tmp_1);
        final PushEntity _tmpEntity;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfEntity);
        _tmpEntity = PushEnumConverter.fromEntityString(_tmp_2);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpRequestId;
        _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        final String _tmpMetadataID;
        _tmpMetadataID = _cursor.getString(_cursorIndexOfMetadataID);
        // The constructor takes eleven values in an order unlike the column order. Version comes
        // before timestamp and title before message, and swapping two arguments of the same type
        // would still compile.
        _item = new Push(_tmpId,_tmpEntity,_tmpAction,_tmpCategory,_tmpRequestId,_tmpVersion,_tmpTimestamp,_tmpTitle,_tmpMessage,_tmpCustomFieldsAsString,_tmpMetadataID);
        final String _tmpDatabaseId;
        _tmpDatabaseId = _cursor.getString(_cursorIndexOfDatabaseId);
        // databaseId and customFields are not constructor parameters, so they are set afterwards
        // from their own columns.
        _item.setDatabaseId(_tmpDatabaseId);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfCustomFields);
        final HashMap<String, String> _tmpCustomFields;
        _tmpCustomFields = CustomFieldsConverter.fromMapString(_tmp_3);
        _item.setCustomFields(_tmpCustomFields);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool. Both steps happen even if a
      // converter throws partway through a row.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first matching row, or null if none. A null id binds NULL, which never matches id
  // = ?, so the result is then null too. With no ORDER BY, SQLite decides which row comes first
  // when several share an id.
  @Override
  public Push getById(String id) {
    final String _sql = "SELECT * FROM push WHERE id = ?";
    // One argument slot, for the id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfDatabaseId = _cursor.getColumnIndexOrThrow("databaseId");
      final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
      final int _cursorIndexOfCustomFields = _cursor.getColumnIndexOrThrow("customFields");
      final int _cursorIndexOfCustomFieldsAsString = _cursor.getColumnIndexOrThrow("customFieldsAsString");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfEntity = _cursor.getColumnIndexOrThrow("entity");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRequestId = _cursor.getColumnIndexOrThrow("pushRequestId");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final int _cursorIndexOfMetadataID = _cursor.getColumnIndexOrThrow("metadataID");
      final Push _result;
      // moveToFirst returns false on an empty result, which leads to the null return below.
      if(_cursor.moveToFirst()) {
        final PushAction _tmpAction;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfAction);
        _tmpAction = PushEnumConverter.fromActionString(_tmp);
        final String _tmpCustomFieldsAsString;
        _tmpCustomFieldsAsString = _cursor.getString(_cursorIndexOfCustomFieldsAsString);
        final PushCategory _tmpCategory;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfCategory);
        _tmpCategory = PushEnumConverter.fromCategoryString(_tmp_1);
        final PushEntity _tmpEntity;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfEntity);
        _tmpEntity = PushEnumConverter.fromEntityString(_tmp_2);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpRequestId;
        _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        final String _tmpMetadataID;
        _tmpMetadataID = _cursor.getString(_cursorIndexOfMetadataID);
        // Only the first row is converted. Any further rows with the same id are never read.
        _result = new Push(_tmpId,_tmpEntity,_tmpAction,_tmpCategory,_tmpRequestId,_tmpVersion,_tmpTimestamp,_tmpTitle,_tmpMessage,_tmpCustomFieldsAsString,_tmpMetadataID);
        final String _tmpDatabaseId;
        _tmpDatabaseId = _cursor.getString(_cursorIndexOfDatabaseId);
        _result.setDatabaseId(_tmpDatabaseId);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfCustomFields);
        final HashMap<String, String> _tmpCustomFields;
        _tmpCustomFields = CustomFieldsConverter.fromMapString(_tmp_3);
        _result.setCustomFields(_tmpCustomFields);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The IN list gets one ? per id, so the SQL text depends on the list length. For ids a, b, c the
  // query is SELECT * FROM push WHERE id IN (?,?,?) with three bound arguments. A null list throws
  // NullPointerException at size().
  @Override
  public List<Push> getByCachedIds(List<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM push WHERE id IN (");
    final int _inputSize = ids.size();
    // For an empty list this leaves IN (), which SQLite accepts and which matches no row, so the
    // result is an empty list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of ids, because this query has no other placeholders.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Placeholders are filled in list order starting at 1, and a null entry binds NULL, which
    // matches nothing. A duplicate id is bound twice, but each row still comes back once, because
    // IN only tests membership.
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfDatabaseId = _cursor.getColumnIndexOrThrow("databaseId");
      final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
      final int _cursorIndexOfCustomFields = _cursor.getColumnIndexOrThrow("customFields");
      final int _cursorIndexOfCustomFieldsAsString = _cursor.getColumnIndexOrThrow("customFieldsAsString");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfEntity = _cursor.getColumnIndexOrThrow("entity");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRequestId = _cursor.getColumnIndexOrThrow("pushRequestId");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final int _cursorIndexOfMetadataID = _cursor.getColumnIndexOrThrow("metadataID");
      // Rows come back in SQLite's order, not in the order of the ids given.
      final List<Push> _result = new ArrayList<Push>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Push _item_1;
        final PushAction _tmpAction;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfAction);
        _tmpAction = PushEnumConverter.fromActionString(_tmp);
        final String _tmpCustomFieldsAsString;
        _tmpCustomFieldsAsString = _cursor.getString(_cursorIndexOfCustomFieldsAsString);
        final PushCategory _tmpCategory;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfCategory);
        _tmpCategory = PushEnumConverter.fromCategoryString(_tmp_1);
        final PushEntity _tmpEntity;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfEntity);
        _tmpEntity = PushEnumConverter.fromEntityString(_tmp_2);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpRequestId;
        _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        final String _tmpMetadataID;
        _tmpMetadataID = _cursor.getString(_cursorIndexOfMetadataID);
        _item_1 = new Push(_tmpId,_tmpEntity,_tmpAction,_tmpCategory,_tmpRequestId,_tmpVersion,_tmpTimestamp,_tmpTitle,_tmpMessage,_tmpCustomFieldsAsString,_tmpMetadataID);
        final String _tmpDatabaseId;
        _tmpDatabaseId = _cursor.getString(_cursorIndexOfDatabaseId);
        _item_1.setDatabaseId(_tmpDatabaseId);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfCustomFields);
        final HashMap<String, String> _tmpCustomFields;
        _tmpCustomFields = CustomFieldsConverter.fromMapString(_tmp_3);
        _item_1.setCustomFields(_tmpCustomFields);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Works like the list lookup, with a LIMIT bound as the last argument. For three ids the SQL
  // ends IN (?,?,?) LIMIT ? and takes four arguments, with the limit at index 4. A limit of 0
  // returns no rows, and SQLite treats a negative limit as no bound.
  @Override
  public List<Push> getByCachedIds(List<String> ids, int limit) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM push WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") LIMIT ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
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
    // The index is set explicitly to the slot after the ids. The loop leaves it at the same value,
    // 1 plus the list size.
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfDatabaseId = _cursor.getColumnIndexOrThrow("databaseId");
      final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
      final int _cursorIndexOfCustomFields = _cursor.getColumnIndexOrThrow("customFields");
      final int _cursorIndexOfCustomFieldsAsString = _cursor.getColumnIndexOrThrow("customFieldsAsString");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfEntity = _cursor.getColumnIndexOrThrow("entity");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRequestId = _cursor.getColumnIndexOrThrow("pushRequestId");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final int _cursorIndexOfMetadataID = _cursor.getColumnIndexOrThrow("metadataID");
      // With no ORDER BY, SQLite decides which matching rows fall inside the limit.
      final List<Push> _result = new ArrayList<Push>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Push _item_1;
        final PushAction _tmpAction;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfAction);
        _tmpAction = PushEnumConverter.fromActionString(_tmp);
        final String _tmpCustomFieldsAsString;
        _tmpCustomFieldsAsString = _cursor.getString(_cursorIndexOfCustomFieldsAsString);
        final PushCategory _tmpCategory;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfCategory);
        _tmpCategory = PushEnumConverter.fromCategoryString(_tmp_1);
        final PushEntity _tmpEntity;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfEntity);
        _tmpEntity = PushEnumConverter.fromEntityString(_tmp_2);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpRequestId;
        _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        final String _tmpMetadataID;
        _tmpMetadataID = _cursor.getString(_cursorIndexOfMetadataID);
        _item_1 = new Push(_tmpId,_tmpEntity,_tmpAction,_tmpCategory,_tmpRequestId,_tmpVersion,_tmpTimestamp,_tmpTitle,_tmpMessage,_tmpCustomFieldsAsString,_tmpMetadataID);
        final String _tmpDatabaseId;
        _tmpDatabaseId = _cursor.getString(_cursorIndexOfDatabaseId);
        _item_1.setDatabaseId(_tmpDatabaseId);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfCustomFields);
        final HashMap<String, String> _tmpCustomFields;
        _tmpCustomFields = CustomFieldsConverter.fromMapString(_tmp_3);
        _item_1.setCustomFields(_tmpCustomFields);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The id is bound once, outside compute, and the same query object is rerun on every
  // recomputation. While observed, the LiveData emits null when no row matches and re-reads the
  // row after each change to push.
  @Override
  public LiveData<Push> getByIdLive(String id) {
    final String _sql = "SELECT * FROM push WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return new ComputableLiveData<Push>() {
      // Created on the first compute and kept in this field. The tracker holds it only weakly, so
      // this reference is what keeps it registered while this holder object lives.
      private Observer _observer;

      @Override
      protected Push compute() {
        // compute runs on a background executor once the LiveData becomes active, so the tracker
        // is not touched until someone observes. The null check limits registration to once per
        // LiveData.
        if (_observer == null) {
          _observer = new Observer("push") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // invalidate marks the current value stale and runs compute again if the LiveData
              // has active observers.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each computation opens a new cursor and closes it in finally. The bound query itself is
        // kept for the next run.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfDatabaseId = _cursor.getColumnIndexOrThrow("databaseId");
          final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
          final int _cursorIndexOfCustomFields = _cursor.getColumnIndexOrThrow("customFields");
          final int _cursorIndexOfCustomFieldsAsString = _cursor.getColumnIndexOrThrow("customFieldsAsString");
          final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
          final int _cursorIndexOfEntity = _cursor.getColumnIndexOrThrow("entity");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfRequestId = _cursor.getColumnIndexOrThrow("pushRequestId");
          final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
          final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
          final int _cursorIndexOfMetadataID = _cursor.getColumnIndexOrThrow("metadataID");
          final Push _result;
          if(_cursor.moveToFirst()) {
            final PushAction _tmpAction;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAction);
            _tmpAction = PushEnumConverter.fromActionString(_tmp);
            final String _tmpCustomFieldsAsString;
            _tmpCustomFieldsAsString = _cursor.getString(_cursorIndexOfCustomFieldsAsString);
            final PushCategory _tmpCategory;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfCategory);
            _tmpCategory = PushEnumConverter.fromCategoryString(_tmp_1);
            final PushEntity _tmpEntity;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfEntity);
            _tmpEntity = PushEnumConverter.fromEntityString(_tmp_2);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpRequestId;
            _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final long _tmpVersion;
            _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
            final String _tmpMetadataID;
            _tmpMetadataID = _cursor.getString(_cursorIndexOfMetadataID);
            _result = new Push(_tmpId,_tmpEntity,_tmpAction,_tmpCategory,_tmpRequestId,_tmpVersion,_tmpTimestamp,_tmpTitle,_tmpMessage,_tmpCustomFieldsAsString,_tmpMetadataID);
            final String _tmpDatabaseId;
            _tmpDatabaseId = _cursor.getString(_cursorIndexOfDatabaseId);
            _result.setDatabaseId(_tmpDatabaseId);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfCustomFields);
            final HashMap<String, String> _tmpCustomFields;
            _tmpCustomFields = CustomFieldsConverter.fromMapString(_tmp_3);
            _result.setCustomFields(_tmpCustomFields);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query goes back to the pool only when this holder is garbage-collected, because
      // any later invalidation needs it again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  // Emits the whole table as a list and recomputes it whenever push is invalidated. There are no
  // arguments, so nothing is bound.
  @Override
  public LiveData<List<Push>> getLive() {
    final String _sql = "SELECT * FROM push";
    // Each getLive call keeps one pooled query out of the pool until its holder is finalized.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<Push>>() {
      private Observer _observer;

      @Override
      protected List<Push> compute() {
        if (_observer == null) {
          _observer = new Observer("push") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfDatabaseId = _cursor.getColumnIndexOrThrow("databaseId");
          final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
          final int _cursorIndexOfCustomFields = _cursor.getColumnIndexOrThrow("customFields");
          final int _cursorIndexOfCustomFieldsAsString = _cursor.getColumnIndexOrThrow("customFieldsAsString");
          final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
          final int _cursorIndexOfEntity = _cursor.getColumnIndexOrThrow("entity");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfRequestId = _cursor.getColumnIndexOrThrow("pushRequestId");
          final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
          final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
          final int _cursorIndexOfMetadataID = _cursor.getColumnIndexOrThrow("metadataID");
          // Each computation builds a new list. Lists already emitted are never modified.
          final List<Push> _result = new ArrayList<Push>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Push _item;
            final PushAction _tmpAction;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAction);
            _tmpAction = PushEnumConverter.fromActionString(_tmp);
            final String _tmpCustomFieldsAsString;
            _tmpCustomFieldsAsString = _cursor.getString(_cursorIndexOfCustomFieldsAsString);
            final PushCategory _tmpCategory;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfCategory);
            _tmpCategory = PushEnumConverter.fromCategoryString(_tmp_1);
            final PushEntity _tmpEntity;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfEntity);
            _tmpEntity = PushEnumConverter.fromEntityString(_tmp_2);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpRequestId;
            _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final long _tmpVersion;
            _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
            final String _tmpMetadataID;
            _tmpMetadataID = _cursor.getString(_cursorIndexOfMetadataID);
            _item = new Push(_tmpId,_tmpEntity,_tmpAction,_tmpCategory,_tmpRequestId,_tmpVersion,_tmpTimestamp,_tmpTitle,_tmpMessage,_tmpCustomFieldsAsString,_tmpMetadataID);
            final String _tmpDatabaseId;
            _tmpDatabaseId = _cursor.getString(_cursorIndexOfDatabaseId);
            _item.setDatabaseId(_tmpDatabaseId);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfCustomFields);
            final HashMap<String, String> _tmpCustomFields;
            _tmpCustomFields = CustomFieldsConverter.fromMapString(_tmp_3);
            _item.setCustomFields(_tmpCustomFields);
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

  // The ids are read and bound once, when this method is called, so later changes to the caller's
  // list do not affect the query. Each table change reruns the same IN query, and matching rows
  // come back in SQLite's order.
  @Override
  public LiveData<List<Push>> getLiveByCacheIds(List<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM push WHERE id IN (");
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
    return new ComputableLiveData<List<Push>>() {
      private Observer _observer;

      @Override
      protected List<Push> compute() {
        if (_observer == null) {
          _observer = new Observer("push") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          // Registered lazily in the same way as in the other live queries, and kept alive by the
          // field above.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfDatabaseId = _cursor.getColumnIndexOrThrow("databaseId");
          final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
          final int _cursorIndexOfCustomFields = _cursor.getColumnIndexOrThrow("customFields");
          final int _cursorIndexOfCustomFieldsAsString = _cursor.getColumnIndexOrThrow("customFieldsAsString");
          final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
          final int _cursorIndexOfEntity = _cursor.getColumnIndexOrThrow("entity");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfRequestId = _cursor.getColumnIndexOrThrow("pushRequestId");
          final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
          final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
          final int _cursorIndexOfMetadataID = _cursor.getColumnIndexOrThrow("metadataID");
          final List<Push> _result = new ArrayList<Push>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Push _item_1;
            final PushAction _tmpAction;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAction);
            _tmpAction = PushEnumConverter.fromActionString(_tmp);
            final String _tmpCustomFieldsAsString;
            _tmpCustomFieldsAsString = _cursor.getString(_cursorIndexOfCustomFieldsAsString);
            final PushCategory _tmpCategory;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfCategory);
            _tmpCategory = PushEnumConverter.fromCategoryString(_tmp_1);
            final PushEntity _tmpEntity;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfEntity);
            _tmpEntity = PushEnumConverter.fromEntityString(_tmp_2);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpRequestId;
            _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final long _tmpVersion;
            _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
            final String _tmpMetadataID;
            _tmpMetadataID = _cursor.getString(_cursorIndexOfMetadataID);
            _item_1 = new Push(_tmpId,_tmpEntity,_tmpAction,_tmpCategory,_tmpRequestId,_tmpVersion,_tmpTimestamp,_tmpTitle,_tmpMessage,_tmpCustomFieldsAsString,_tmpMetadataID);
            final String _tmpDatabaseId;
            _tmpDatabaseId = _cursor.getString(_cursorIndexOfDatabaseId);
            _item_1.setDatabaseId(_tmpDatabaseId);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfCustomFields);
            final HashMap<String, String> _tmpCustomFields;
            _tmpCustomFields = CustomFieldsConverter.fromMapString(_tmp_3);
            _item_1.setCustomFields(_tmpCustomFields);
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

  // A fresh statement is compiled for this call's exact placeholder count, since the SQL text
  // changes with the list size and cannot be shared like the clear statement. An empty list
  // deletes nothing, and null entries match no row.
  @Override
  public void deleteByIds(List<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM push WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled and bound before the transaction begins. Only its execution runs
    // inside the transaction.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs a caller-built query and returns the first column of its first row as a long. For
  // example, SELECT COUNT(*) FROM push over five rows gives 5. An empty result gives 0. The cursor
  // is closed here, and the query object stays with the caller.
  @Override
  public long getCountRaw(SupportSQLiteQuery query) {
    final SupportSQLiteQuery _internalQuery = query;
    final Cursor _cursor = __db.query(_internalQuery);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is read by position, so the number wanted must be the first selected column.
        // Any further rows are ignored.
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Runs a caller-built query once and converts every row. Because the SQL comes from the caller,
  // the result may hold only some of the columns, and no transaction or invalidation is involved.
  @Override
  public List<Push> getRaw(SupportSQLiteQuery query) {
    final SupportSQLiteQuery _internalQuery = query;
    final Cursor _cursor = __db.query(_internalQuery);
    try {
      final List<Push> _result = new ArrayList<Push>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Push _item;
        // Raw results are mapped by column name through the lenient converter below. A query
        // may leave out any column except action, entity and category.
        _item = __entityCursorConverter_comCyrizoAndroidPushModelsPush(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Works like getLive but with the caller's query. The observer watches only the push table, so a
  // raw query that also reads other tables is not recomputed when only those tables change.
  // Nothing here comes from Room's pool, so there is no finalize.
  @Override
  public LiveData<List<Push>> getLiveRaw(SupportSQLiteQuery query) {
    final SupportSQLiteQuery _internalQuery = query;
    return new ComputableLiveData<List<Push>>() {
      private Observer _observer;

      @Override
      protected List<Push> compute() {
        if (_observer == null) {
          _observer = new Observer("push") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          // Registered lazily once per LiveData, held in the field above, and weakly by the
          // tracker.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_internalQuery);
        try {
          final List<Push> _result = new ArrayList<Push>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Push _item;
            _item = __entityCursorConverter_comCyrizoAndroidPushModelsPush(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }.getLiveData();
  }

  // Each create call returns a new LimitOffsetDataSource over the caller's query. The paging
  // library calls create again once a source is invalidated by a change to push. The false
  // argument means the count and page loads are not wrapped in a transaction.
  @Override
  public DataSource.Factory<Integer, Push> getDataSourceRaw(SupportSQLiteQuery query) {
    final SupportSQLiteQuery _internalQuery = query;
    return new DataSource.Factory<Integer, Push>() {
      @Override
      public LimitOffsetDataSource<Push> create() {
        // LimitOffsetDataSource pages by running the query with LIMIT and OFFSET. convertRows
        // receives the cursor for one page at a time.
        return new LimitOffsetDataSource<Push>(__db, _internalQuery, false, "push") {
          @Override
          protected List<Push> convertRows(Cursor cursor) {
            final List<Push> _res = new ArrayList<Push>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Push _item;
              _item = __entityCursorConverter_comCyrizoAndroidPushModelsPush(cursor);
              _res.add(_item);
            }
            return _res;
          }
        };
      }
    };
  }

  // Columns missing from a raw query's result are left at their defaults, except action,
  // entity and category, which the Push constructor needs.
  final Push __entityCursorConverter_comCyrizoAndroidPushModelsPush(Cursor cursor) {
    // getColumnIndex returns -1 for a missing column instead of throwing. Every read below is
    // guarded by that -1 check, which lets partial projections through.
    final Push _entity;
    // Columns are matched by result name, so an alias such as SELECT message AS title fills title
    // from the message column.
    final int _cursorIndexOfDatabaseId = cursor.getColumnIndex("databaseId");
    final int _cursorIndexOfAction = cursor.getColumnIndex("action");
    final int _cursorIndexOfCustomFields = cursor.getColumnIndex("customFields");
    final int _cursorIndexOfCustomFieldsAsString = cursor.getColumnIndex("customFieldsAsString");
    final int _cursorIndexOfCategory = cursor.getColumnIndex("category");
    final int _cursorIndexOfEntity = cursor.getColumnIndex("entity");
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfRequestId = cursor.getColumnIndex("pushRequestId");
    final int _cursorIndexOfMessage = cursor.getColumnIndex("message");
    final int _cursorIndexOfTimestamp = cursor.getColumnIndex("timestamp");
    final int _cursorIndexOfTitle = cursor.getColumnIndex("title");
    final int _cursorIndexOfVersion = cursor.getColumnIndex("version");
    final int _cursorIndexOfMetadataID = cursor.getColumnIndex("metadataID");
    final PushAction _tmpAction;
    // A missing action column gives null without calling the converter. A column that is present
    // but holds NULL still goes through fromActionString, with a null string.
    if (_cursorIndexOfAction == -1) {
      _tmpAction = null;
    } else {
      final String _tmp;
      _tmp = cursor.getString(_cursorIndexOfAction);
      _tmpAction = PushEnumConverter.fromActionString(_tmp);
    }
    final String _tmpCustomFieldsAsString;
    if (_cursorIndexOfCustomFieldsAsString == -1) {
      _tmpCustomFieldsAsString = null;
    } else {
      _tmpCustomFieldsAsString = cursor.getString(_cursorIndexOfCustomFieldsAsString);
    }
    final PushCategory _tmpCategory;
    if (_cursorIndexOfCategory == -1) {
      _tmpCategory = null;
    } else {
      final String _tmp_1;
      _tmp_1 = cursor.getString(_cursorIndexOfCategory);
      _tmpCategory = PushEnumConverter.fromCategoryString(_tmp_1);
    }
    final PushEntity _tmpEntity;
    if (_cursorIndexOfEntity == -1) {
      _tmpEntity = null;
    } else {
      final String _tmp_2;
      _tmp_2 = cursor.getString(_cursorIndexOfEntity);
      _tmpEntity = PushEnumConverter.fromEntityString(_tmp_2);
    }
    final String _tmpId;
    if (_cursorIndexOfId == -1) {
      _tmpId = null;
    } else {
      _tmpId = cursor.getString(_cursorIndexOfId);
    }
    final String _tmpRequestId;
    if (_cursorIndexOfRequestId == -1) {
      _tmpRequestId = null;
    } else {
      _tmpRequestId = cursor.getString(_cursorIndexOfRequestId);
    }
    final String _tmpMessage;
    if (_cursorIndexOfMessage == -1) {
      _tmpMessage = null;
    } else {
      _tmpMessage = cursor.getString(_cursorIndexOfMessage);
    }
    final long _tmpTimestamp;
    // Missing numeric columns fall back to 0, since a primitive long cannot be null. For SELECT
    // id, title FROM push, timestamp and version come out as 0 and every other string and enum as
    // null.
    if (_cursorIndexOfTimestamp == -1) {
      _tmpTimestamp = 0;
    } else {
      _tmpTimestamp = cursor.getLong(_cursorIndexOfTimestamp);
    }
    final String _tmpTitle;
    if (_cursorIndexOfTitle == -1) {
      _tmpTitle = null;
    } else {
      _tmpTitle = cursor.getString(_cursorIndexOfTitle);
    }
    final long _tmpVersion;
    if (_cursorIndexOfVersion == -1) {
      _tmpVersion = 0;
    } else {
      _tmpVersion = cursor.getLong(_cursorIndexOfVersion);
    }
    final String _tmpMetadataID;
    if (_cursorIndexOfMetadataID == -1) {
      _tmpMetadataID = null;
    } else {
      _tmpMetadataID = cursor.getString(_cursorIndexOfMetadataID);
    }
    // Present and defaulted values alike go into the constructor, in the same argument order the
    // strict readers above use.
    _entity = new Push(_tmpId,_tmpEntity,_tmpAction,_tmpCategory,_tmpRequestId,_tmpVersion,_tmpTimestamp,_tmpTitle,_tmpMessage,_tmpCustomFieldsAsString,_tmpMetadataID);
    // databaseId and customFields are set only when their columns are present. Otherwise the Push
    // keeps whatever its constructor assigned.
    if (_cursorIndexOfDatabaseId != -1) {
      final String _tmpDatabaseId;
      _tmpDatabaseId = cursor.getString(_cursorIndexOfDatabaseId);
      _entity.setDatabaseId(_tmpDatabaseId);
    }
    if (_cursorIndexOfCustomFields != -1) {
      final String _tmp_3;
      _tmp_3 = cursor.getString(_cursorIndexOfCustomFields);
      final HashMap<String, String> _tmpCustomFields;
      _tmpCustomFields = CustomFieldsConverter.fromMapString(_tmp_3);
      _entity.setCustomFields(_tmpCustomFields);
    }
    return _entity;
  }
}
