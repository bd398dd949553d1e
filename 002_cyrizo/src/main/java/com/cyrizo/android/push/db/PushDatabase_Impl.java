/*
 * Room database implementation behind PushDatabase for the push and pushData tables.
 * createOpenHelper plugs a RoomOpenHelper delegate at schema version 5 into the configured SQLite
 * helper factory. That delegate creates and drops both tables and checks them after migrations. On
 * open it stores the database handle and starts invalidation tracking before running the
 * registered callbacks. The invalidation tracker watches the same two tables, clearAllTables
 * empties both in one transaction, and the DAO accessors lazily build one DAO of each kind bound
 * to this database.
 */
package com.cyrizo.android.push.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.cyrizo.android.push.db.dao.PushDao;
import com.cyrizo.android.push.db.dao.PushDao_Impl;
import com.cyrizo.android.push.db.dao.PushDataDAO;
import com.cyrizo.android.push.db.dao.PushDataDAO_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class PushDatabase_Impl extends PushDatabase {
  /**
   * Lazily set in pushDao(); volatile, so a value written under the lock is seen by the unlocked
   * fast-path read on other threads.
   */
  private volatile PushDao pushDao;

  /**
   * Same lazy, volatile pattern as pushDao, filled in by pushDataDAO().
   */
  private volatile PushDataDAO pushDataDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 5 is the schema version given to RoomOpenHelper; of the two strings that close this
    // constructor call, the first matches the one written into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and NOT NULL flags here must match the TableInfo entries in
        // validateMigration exactly, or a migrated database fails that check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `push` (`databaseId` TEXT NOT NULL, `action` TEXT NOT NULL, `customFields` TEXT, `customFieldsAsString` TEXT, `category` TEXT NOT NULL, `entity` TEXT, `id` TEXT NOT NULL, `pushRequestId` TEXT NOT NULL, `message` TEXT, `timestamp` INTEGER NOT NULL, `title` TEXT, `version` INTEGER NOT NULL, `metadataID` TEXT, PRIMARY KEY(`databaseId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pushData` (`id` TEXT NOT NULL, `pushRequestId` TEXT, `timestamp` INTEGER NOT NULL, `version` INTEGER NOT NULL, `metadataID` TEXT, `body` TEXT NOT NULL, `title` TEXT, `message` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash so that a later open can compare it with the one passed to
        // RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e7d1fcaf6b7e0eeccc5a0b83c2d1ecdd\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the two entity tables; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `push`");
        _db.execSQL("DROP TABLE IF EXISTS `pushData`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Registered callbacks run only after the tables exist; the null check covers the case
        // where no callback list was set.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle and the invalidation tracker are set up before the onOpen callbacks, so those
        // callbacks run against a database that already has both.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected schema of push, rebuilt column by column and sized for its 13 columns. The last
        // Column argument is the primary-key position: 1 for databaseId and 0 for every other
        // column.
        final HashMap<String, TableInfo.Column> _columnsPush = new HashMap<String, TableInfo.Column>(13);
        _columnsPush.put("databaseId", new TableInfo.Column("databaseId", "TEXT", true, 1));
        _columnsPush.put("action", new TableInfo.Column("action", "TEXT", true, 0));
        _columnsPush.put("customFields", new TableInfo.Column("customFields", "TEXT", false, 0));
        _columnsPush.put("customFieldsAsString", new TableInfo.Column("customFieldsAsString", "TEXT", false, 0));
        _columnsPush.put("category", new TableInfo.Column("category", "TEXT", true, 0));
        _columnsPush.put("entity", new TableInfo.Column("entity", "TEXT", false, 0));
        _columnsPush.put("id", new TableInfo.Column("id", "TEXT", true, 0));
        _columnsPush.put("pushRequestId", new TableInfo.Column("pushRequestId", "TEXT", true, 0));
        _columnsPush.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        _columnsPush.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        _columnsPush.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsPush.put("version", new TableInfo.Column("version", "INTEGER", true, 0));
        _columnsPush.put("metadataID", new TableInfo.Column("metadataID", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPush = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPush = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPush = new TableInfo("push", _columnsPush, _foreignKeysPush, _indicesPush);
        // TableInfo.read inspects the actual table, and the equality check covers columns, foreign
        // keys and indices, so any mismatch after a migration throws with both descriptions.
        final TableInfo _existingPush = TableInfo.read(_db, "push");
        if (! _infoPush.equals(_existingPush)) {
          throw new IllegalStateException("Migration didn't properly handle push(com.cyrizo.android.push.models.Push).\n"
                  + " Expected:\n" + _infoPush + "\n"
                  + " Found:\n" + _existingPush);
        }
        // Same check for pushData, with its 8 columns and id as the primary key.
        final HashMap<String, TableInfo.Column> _columnsPushData = new HashMap<String, TableInfo.Column>(8);
        _columnsPushData.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsPushData.put("pushRequestId", new TableInfo.Column("pushRequestId", "TEXT", false, 0));
        _columnsPushData.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        _columnsPushData.put("version", new TableInfo.Column("version", "INTEGER", true, 0));
        _columnsPushData.put("metadataID", new TableInfo.Column("metadataID", "TEXT", false, 0));
        _columnsPushData.put("body", new TableInfo.Column("body", "TEXT", true, 0));
        _columnsPushData.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsPushData.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPushData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPushData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPushData = new TableInfo("pushData", _columnsPushData, _foreignKeysPushData, _indicesPushData);
        final TableInfo _existingPushData = TableInfo.read(_db, "pushData");
        if (! _infoPushData.equals(_existingPushData)) {
          throw new IllegalStateException("Migration didn't properly handle pushData(com.cyrizo.android.push.models.PushData).\n"
                  + " Expected:\n" + _infoPushData + "\n"
                  + " Found:\n" + _existingPushData);
        }
      }
    }, "e7d1fcaf6b7e0eeccc5a0b83c2d1ecdd", "43ea4bce780dc31032d3c44c6e47404e");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the tables created above for change notifications on them to reach
    // observers.
    return new InvalidationTracker(this, "push","pushData");
  }

  @Override
  public void clearAllTables() {
    // The method runs blocking SQL, so it refuses to run on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETEs share one transaction, so on an exception neither table is emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `push`");
      _db.execSQL("DELETE FROM `pushData`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction has ended, a full WAL checkpoint runs and its cursor is closed at
      // once. VACUUM follows only when no outer transaction is still open, because SQLite does not
      // allow VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PushDao pushDao() {
    // Double-checked locking: the unsynchronized read skips the lock once the DAO exists, and the
    // second check under the lock stops two threads from each building one.
    if (pushDao != null) {
      return pushDao;
    } else {
      synchronized(this) {
        if(pushDao == null) {
          pushDao = new PushDao_Impl(this);
        }
        return pushDao;
      }
    }
  }

  @Override
  public PushDataDAO pushDataDAO() {
    // Same double-checked creation as pushDao, here for PushDataDAO_Impl.
    if (pushDataDAO != null) {
      return pushDataDAO;
    } else {
      synchronized(this) {
        if(pushDataDAO == null) {
          pushDataDAO = new PushDataDAO_Impl(this);
        }
        return pushDataDAO;
      }
    }
  }
}
