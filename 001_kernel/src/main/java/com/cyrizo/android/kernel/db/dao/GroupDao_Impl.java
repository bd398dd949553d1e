package com.cyrizo.android.kernel.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;

import com.cyrizo.android.kernel.db.converters.LocalizedValueConverters;
import com.cyrizo.android.kernel.models.Group;

import java.util.List;

/**
 * Implements GroupDao on the `groups` table, whose seven columns map one to one onto the stored
 * fields of Group (experiences are not stored). Every write runs inside a transaction.
 */
@SuppressWarnings("unchecked")
public class GroupDao_Impl implements GroupDao {
  final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfGroup;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfGroup;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public GroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroup = new EntityInsertionAdapter<Group>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes bind indexes 1 to 7 in bind().
        return "INSERT OR REPLACE INTO `groups`(`id`,`createdAt`,`creatorId`,`modifiedAt`,`defaultLanguage`,`nameObject`,`descriptionObject`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Group value) {
        // Nullable values are bound as NULL explicitly: the statement is reused for every entity
        // of a list and keeps earlier bindings.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getCreatedAt());
        if (value.getCreatorId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCreatorId());
        }
        stmt.bindLong(4, value.getModifiedAt());
        if (value.getDefaultLanguage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDefaultLanguage());
        }
        final String _tmp = LocalizedValueConverters.localizedvalueToString(value.getNameObject());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final String _tmp_1 = LocalizedValueConverters.localizedvalueToString(value.getDescriptionObject());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
      }
    };
    this.__deletionAdapterOfGroup = new EntityDeletionOrUpdateAdapter<Group>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `groups` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Group value) {
        // A null id binds NULL, and `id = NULL` matches no row.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM groups";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<Group> groups) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroup.insert(groups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Group group) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfGroup.handle(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    // The shared statement is released in finally, after endTransaction, even when the delete
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public void deleteByIds(List<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM groups WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One placeholder per id, so the statement is compiled on every call.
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
}
