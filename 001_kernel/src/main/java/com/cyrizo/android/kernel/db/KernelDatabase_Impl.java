/*
 * Implements KernelDatabase as a Room database at schema version 1 with a content table and a
 * groups table. createOpenHelper gives Room a delegate that creates, drops and validates both
 * tables and records the schema identity hash, which Room checks each time the database opens. The
 * invalidation tracker watches the same two table names. clearAllTables empties both in one
 * transaction, and each DAO getter builds its implementation on first use and returns the same
 * object afterwards.
 */
package com.cyrizo.android.kernel.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.cyrizo.android.kernel.db.dao.ContentDao;
import com.cyrizo.android.kernel.db.dao.ContentDao_Impl;
import com.cyrizo.android.kernel.db.dao.GroupDao;
import com.cyrizo.android.kernel.db.dao.GroupDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room database over the content and groups tables at schema version 1; each DAO is created
 * lazily, one instance per database.
 */
@SuppressWarnings("unchecked")
public class KernelDatabase_Impl extends KernelDatabase {
  /**
   * Written once under the lock in contentDao() and read without it; volatile makes a fully built
   * ContentDao_Impl visible to threads that skip the lock.
   */
  private volatile ContentDao contentDao;

  /**
   * Same lazy, lock-guarded field as contentDao, used by groupDao().
   */
  private volatile GroupDao groupDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The identity hash written in createAllTables must equal the one passed to RoomOpenHelper.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The content columns are the 15 that ContentDao_Impl writes and reads, in its order.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `content` (`id` TEXT NOT NULL, `templateId` TEXT, `nameObject` TEXT, `descriptionObject` TEXT, `createdAt` INTEGER NOT NULL, `modifiedAt` INTEGER NOT NULL, `evaluatedAt` INTEGER NOT NULL, `icon` TEXT, `dataAsJson` TEXT, `type` TEXT, `experienceId` TEXT, `pushRequestId` TEXT, `metadata` TEXT, `isFavourite` INTEGER NOT NULL, `labels` TEXT, PRIMARY KEY(`id`))");
        // Groups has 7 columns: id is the only primary key column and the only NOT NULL text
        // column, and createdAt and modifiedAt are NOT NULL integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `groups` (`id` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `creatorId` TEXT, `modifiedAt` INTEGER NOT NULL, `defaultLanguage` TEXT, `nameObject` TEXT, `descriptionObject` TEXT, PRIMARY KEY(`id`))");
        // Room reads the identity hash back from this table on open, and a stored hash that
        // differs from the one given to RoomOpenHelper makes the open fail.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row with this id, so running the create step again
        // overwrites the hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"747dd915810bad957993f44350e3f2f1\")");
      }

      // Room calls this before createAllTables when a version change has no migration and
      // destructive fallback is on, as KernelDatabase configures; every cached row is lost.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS lets the drop succeed on a database where either table was never created.
        _db.execSQL("DROP TABLE IF EXISTS `content`");
        _db.execSQL("DROP TABLE IF EXISTS `groups`");
      }

      // Runs only when the database file is first created, after createAllTables has built the
      // tables.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callback was added to the builder, and then the loop is
        // skipped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker starts and before user callbacks run.
        mDatabase = _db;
        // Starts change tracking on this connection for the tables named in
        // createInvalidationTracker.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column takes a name, a type, a not-null flag and a primary-key position; they
        // mirror the CREATE TABLE statements above.
        final HashMap<String, TableInfo.Column> _columnsContent = new HashMap<String, TableInfo.Column>(15);
        // Position 1 marks id as the first and only primary key column; 0 marks a column outside
        // the key.
        _columnsContent.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsContent.put("templateId", new TableInfo.Column("templateId", "TEXT", false, 0));
        _columnsContent.put("nameObject", new TableInfo.Column("nameObject", "TEXT", false, 0));
        _columnsContent.put("descriptionObject", new TableInfo.Column("descriptionObject", "TEXT", false, 0));
        _columnsContent.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0));
        _columnsContent.put("modifiedAt", new TableInfo.Column("modifiedAt", "INTEGER", true, 0));
        _columnsContent.put("evaluatedAt", new TableInfo.Column("evaluatedAt", "INTEGER", true, 0));
        _columnsContent.put("icon", new TableInfo.Column("icon", "TEXT", false, 0));
        _columnsContent.put("dataAsJson", new TableInfo.Column("dataAsJson", "TEXT", false, 0));
        _columnsContent.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsContent.put("experienceId", new TableInfo.Column("experienceId", "TEXT", false, 0));
        _columnsContent.put("pushRequestId", new TableInfo.Column("pushRequestId", "TEXT", false, 0));
        _columnsContent.put("metadata", new TableInfo.Column("metadata", "TEXT", false, 0));
        _columnsContent.put("isFavourite", new TableInfo.Column("isFavourite", "INTEGER", true, 0));
        _columnsContent.put("labels", new TableInfo.Column("labels", "TEXT", false, 0));
        // Both sets are empty, so a foreign key or an index found on disk also fails the
        // comparison below.
        final HashSet<TableInfo.ForeignKey> _foreignKeysContent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContent = new TableInfo("content", _columnsContent, _foreignKeysContent, _indicesContent);
        // TableInfo.read inspects the table as it exists on disk, so a missing table, an extra
        // column or a changed type or nullability all fail the check.
        final TableInfo _existingContent = TableInfo.read(_db, "content");
        if (! _infoContent.equals(_existingContent)) {
          // Throwing stops the open instead of running with a content table out of step with
          // ContentDao_Impl, and the message shows both layouts.
          throw new IllegalStateException("Migration didn't properly handle content(com.cyrizo.android.kernel.models.Content).\n"
                  + " Expected:\n" + _infoContent + "\n"
                  + " Found:\n" + _existingContent);
        }
        // The capacity of 7 matches the groups columns, as 15 did for content.
        final HashMap<String, TableInfo.Column> _columnsGroups = new HashMap<String, TableInfo.Column>(7);
        _columnsGroups.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsGroups.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0));
        _columnsGroups.put("creatorId", new TableInfo.Column("creatorId", "TEXT", false, 0));
        _columnsGroups.put("modifiedAt", new TableInfo.Column("modifiedAt", "INTEGER", true, 0));
        _columnsGroups.put("defaultLanguage", new TableInfo.Column("defaultLanguage", "TEXT", false, 0));
        _columnsGroups.put("nameObject", new TableInfo.Column("nameObject", "TEXT", false, 0));
        _columnsGroups.put("descriptionObject", new TableInfo.Column("descriptionObject", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroups = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroups = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroups = new TableInfo("groups", _columnsGroups, _foreignKeysGroups, _indicesGroups);
        final TableInfo _existingGroups = TableInfo.read(_db, "groups");
        // Same check for groups, and it fails the same ways.
        if (! _infoGroups.equals(_existingGroups)) {
          throw new IllegalStateException("Migration didn't properly handle groups(com.cyrizo.android.kernel.models.Group).\n"
                  + " Expected:\n" + _infoGroups + "\n"
                  + " Found:\n" + _existingGroups);
        }
      }
    }, "747dd915810bad957993f44350e3f2f1", "97a8fb29ffa5f45c5b58e76a369be990");
    // The helper opens the database under the name from the Room configuration and runs the
    // callback above on create, open and version change.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The SQLite helper comes from the factory in the Room configuration rather than being created
    // here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These table names must match the created tables for change notifications to reach observers.
    return new InvalidationTracker(this, "content","groups");
  }

  /**
   * Empties both tables but keeps them and the stored identity hash, so the schema is still valid
   * afterwards.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    // _db is fetched before the transaction so the finally block can use it even if a delete
    // throws.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction: unless setTransactionSuccessful is reached,
      // endTransaction rolls them back and neither table is emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `content`");
      _db.execSQL("DELETE FROM `groups`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint follows, and VACUUM when no outer transaction is open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        // SQLite refuses VACUUM inside a transaction; when it runs, it rebuilds the file so pages
        // freed by the deletes go back to the file system.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * The first caller takes the lock and builds the DAO, and later callers return the field without
   * locking.
   */
  @Override
  public ContentDao contentDao() {
    // Double-checked locking on the volatile field: one ContentDao_Impl per database.
    if (contentDao != null) {
      return contentDao;
    } else {
      synchronized(this) {
        // This second null check stops two threads that both saw null outside the lock from
        // building two instances.
        if(contentDao == null) {
          contentDao = new ContentDao_Impl(this);
        }
        return contentDao;
      }
    }
  }

  /**
   * Same double-checked creation as contentDao(), on the same monitor, so the two DAOs are never
   * built at the same time.
   */
  @Override
  public GroupDao groupDao() {
    if (groupDao != null) {
      return groupDao;
    } else {
      synchronized(this) {
        if(groupDao == null) {
          groupDao = new GroupDao_Impl(this);
        }
        return groupDao;
      }
    }
  }
}
