/*
 * Stores and reads scene image rows in the SceneImageData table through Room, turning each
 * SceneImageData object into bound SQL parameters and each cursor row back into an object. The
 * constructor builds two entity adapters and two reusable statements once. The write methods run
 * these inside a database transaction and commit only if the statement returned without throwing.
 * The read methods borrow a pooled RoomSQLiteQuery, bind their arguments, map cursor columns by
 * name, and release both cursor and query in finally. Several rows can share one sessionUid, which
 * is the key that deleting, renaming and listing go by.
 */
package com.selberex.ir.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.selberex.ir.db.entity.SceneImageData;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class SceneImageDao_Impl implements SceneImageDao {
  /**
   * Every method opens its transactions on this database and runs its queries against it; all
   * adapters and shared statements below are tied to it.
   */
  private final RoomDatabase __db;

  /**
   * Writes one SceneImageData with the insert SQL below; save wraps each call in a transaction.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSceneImageData;

  /**
   * Rewrites every column of the row whose Id equals the entity's Id; only update uses it.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSceneImageData;

  /**
   * Reusable delete-by-session statement; each caller must acquire it and give it back with
   * release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Reusable statement that moves rows from one sessionUid to another, under the same
   * acquire-and-release rule.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSessionUUID;

  /**
   * Only builds the adapters and statements; no SQL runs until one of the methods below uses them.
   */
  public SceneImageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSceneImageData = new EntityInsertionAdapter<SceneImageData>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an Id of 0 as NULL rather than 0, so if Id is the table's integer
        // primary key SQLite picks the key itself. OR ABORT makes a constraint clash stop this
        // statement and throw.
        return "INSERT OR ABORT INTO `SceneImageData`(`Id`,`sessionUid`,`sceneTypeId`,`sceneUid`,`imageCaptureTime`,`sceneDateTime`,`sceneTypeCategory`,`imageUid`,`imagePath`,`isUploaded`,`outletCode`,`imageSerial`,`imageData`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SceneImageData value) {
        // Parameters are numbered from 1 in the column order of the INSERT text. Each String
        // getter is checked for null so a missing value is stored as SQL NULL, while numeric
        // getters are bound directly.
        stmt.bindLong(1, value.getId());
        if (value.getSessionUID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSessionUID());
        }
        stmt.bindLong(3, value.getSceneTypeId());
        if (value.getSceneUID() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSceneUID());
        }
        stmt.bindLong(5, value.getImageCapturedTime());
        stmt.bindLong(6, value.getSceneDateTime());
        if (value.getSceneTypeCategory() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSceneTypeCategory());
        }
        if (value.getImageUUID() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getImageUUID());
        }
        if (value.getImagePath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImagePath());
        }
        // The isUploaded getter yields a number that is stored as-is; the read queries below
        // compare this column with their int argument.
        stmt.bindLong(10, value.isUploaded());
        if (value.getOutletCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getOutletCode());
        }
        stmt.bindLong(12, value.getImageSerial());
        if (value.getImageData() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getImageData());
        }
      }
    };
    this.__updateAdapterOfSceneImageData = new EntityDeletionOrUpdateAdapter<SceneImageData>(__db) {
      @Override
      public String createQuery() {
        // Id appears twice: parameter 1 writes it back to the Id column and parameter 14 selects
        // the row, so the entity's current Id decides which row changes. If no row has that Id,
        // nothing changes and no error is raised.
        return "UPDATE OR ABORT `SceneImageData` SET `Id` = ?,`sessionUid` = ?,`sceneTypeId` = ?,`sceneUid` = ?,`imageCaptureTime` = ?,`sceneDateTime` = ?,`sceneTypeCategory` = ?,`imageUid` = ?,`imagePath` = ?,`isUploaded` = ?,`outletCode` = ?,`imageSerial` = ?,`imageData` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SceneImageData value) {
        stmt.bindLong(1, value.getId());
        if (value.getSessionUID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSessionUID());
        }
        stmt.bindLong(3, value.getSceneTypeId());
        if (value.getSceneUID() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSceneUID());
        }
        stmt.bindLong(5, value.getImageCapturedTime());
        stmt.bindLong(6, value.getSceneDateTime());
        if (value.getSceneTypeCategory() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSceneTypeCategory());
        }
        if (value.getImageUUID() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getImageUUID());
        }
        if (value.getImagePath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImagePath());
        }
        stmt.bindLong(10, value.isUploaded());
        if (value.getOutletCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getOutletCode());
        }
        stmt.bindLong(12, value.getImageSerial());
        if (value.getImageData() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getImageData());
        }
        // Must hold the same value as parameter 1 so the WHERE clause finds the entity's own row.
        stmt.bindLong(14, value.getId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // In SQL, = never matches NULL, so passing a null sessionUid deletes no rows.
        String _query = "DELETE FROM SceneImageData WHERE sessionUid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSessionUUID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE SceneImageData SET sessionUid = ? WHERE sessionUid = ?";
        return _query;
      }
    };
  }

  @Override
  public void save(SceneImageData data) {
    // endTransaction commits only if setTransactionSuccessful was reached. An exception from
    // insert skips that step, so the transaction rolls back and the exception propagates to the
    // caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSceneImageData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(SceneImageData data) {
    __db.beginTransaction();
    try {
      __updateAdapterOfSceneImageData.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(String sessionUid) {
    // Acquired before the transaction so the finally block always releases it, letting later calls
    // reuse the compiled statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      if (sessionUid == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, sessionUid);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, on both the success and the failure path.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void updateSessionUUID(String OldSessionUID, String NewSessionUID) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSessionUUID.acquire();
    __db.beginTransaction();
    try {
      // The binding order is the reverse of the method's parameter order: the new value fills the
      // SET placeholder (1) and the old value fills the WHERE placeholder (2). For old "A" and new
      // "B", every row with sessionUid A becomes B; a null OldSessionUID matches no rows.
      if (NewSessionUID == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, NewSessionUID);
      }
      if (OldSessionUID == null) {
        _stmt.bindNull(2);
      } else {
        _stmt.bindString(2, OldSessionUID);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSessionUUID.release(_stmt);
    }
  }

  @Override
  public List<SceneImageData> getSceneImageData(String sessionUid) {
    final String _sql = "SELECT * FROM SceneImageData WHERE sessionUid = ?";
    // Borrows a pooled query object sized for one argument; it must be released in finally so the
    // pool gets it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionUid);
    }
    // Reads open no transaction; the query runs directly on the database.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if the result lacks a column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfSessionUID = _cursor.getColumnIndexOrThrow("sessionUid");
      final int _cursorIndexOfSceneTypeId = _cursor.getColumnIndexOrThrow("sceneTypeId");
      final int _cursorIndexOfSceneUID = _cursor.getColumnIndexOrThrow("sceneUid");
      final int _cursorIndexOfImageCapturedTime = _cursor.getColumnIndexOrThrow("imageCaptureTime");
      final int _cursorIndexOfSceneDateTime = _cursor.getColumnIndexOrThrow("sceneDateTime");
      final int _cursorIndexOfSceneTypeCategory = _cursor.getColumnIndexOrThrow("sceneTypeCategory");
      final int _cursorIndexOfImageUUID = _cursor.getColumnIndexOrThrow("imageUid");
      final int _cursorIndexOfImagePath = _cursor.getColumnIndexOrThrow("imagePath");
      final int _cursorIndexOfIsUploaded = _cursor.getColumnIndexOrThrow("isUploaded");
      final int _cursorIndexOfOutletCode = _cursor.getColumnIndexOrThrow("outletCode");
      final int _cursorIndexOfImageSerial = _cursor.getColumnIndexOrThrow("imageSerial");
      final int _cursorIndexOfImageData = _cursor.getColumnIndexOrThrow("imageData");
      // The initial capacity comes from the cursor's row count. No matching rows, including the
      // case of a null sessionUid, yields an empty list rather than null.
      final List<SceneImageData> _result = new ArrayList<SceneImageData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpSessionUID;
        _tmpSessionUID = _cursor.getString(_cursorIndexOfSessionUID);
        final int _tmpSceneTypeId;
        _tmpSceneTypeId = _cursor.getInt(_cursorIndexOfSceneTypeId);
        final String _tmpSceneUID;
        _tmpSceneUID = _cursor.getString(_cursorIndexOfSceneUID);
        final long _tmpImageCapturedTime;
        _tmpImageCapturedTime = _cursor.getLong(_cursorIndexOfImageCapturedTime);
        final long _tmpSceneDateTime;
        _tmpSceneDateTime = _cursor.getLong(_cursorIndexOfSceneDateTime);
        final String _tmpSceneTypeCategory;
        _tmpSceneTypeCategory = _cursor.getString(_cursorIndexOfSceneTypeCategory);
        final String _tmpImageUUID;
        _tmpImageUUID = _cursor.getString(_cursorIndexOfImageUUID);
        final String _tmpImagePath;
        _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
        final int _tmpIsUploaded;
        _tmpIsUploaded = _cursor.getInt(_cursorIndexOfIsUploaded);
        final String _tmpOutletCode;
        _tmpOutletCode = _cursor.getString(_cursorIndexOfOutletCode);
        final int _tmpImageSerial;
        _tmpImageSerial = _cursor.getInt(_cursorIndexOfImageSerial);
        final String _tmpImageData;
        _tmpImageData = _cursor.getString(_cursorIndexOfImageData);
        // The constructor takes every column except Id, so Id is read with getInt afterward and
        // applied through setId.
        final SceneImageData _item = new SceneImageData(_tmpSessionUID,_tmpSceneTypeId,_tmpSceneUID,_tmpImageCapturedTime,_tmpSceneDateTime,_tmpSceneTypeCategory,_tmpImageUUID,_tmpImagePath,_tmpIsUploaded,_tmpOutletCode,_tmpImageSerial,_tmpImageData);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, and both happen even when mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SceneImageData getSceneImageData(String sessionUid, String sceneUid, int uploaded) {
    // LIMIT 1 with no ORDER BY means that when several rows match, which one comes back is not
    // fixed.
    final String _sql = "SELECT * FROM SceneImageData WHERE sessionUid = ? AND sceneUid = ? AND isUploaded = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (sessionUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionUid);
    }
    _argIndex = 2;
    if (sceneUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sceneUid);
    }
    _argIndex = 3;
    // The uploaded argument is compared numerically with the stored isUploaded value.
    _statement.bindLong(_argIndex, uploaded);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfSessionUID = _cursor.getColumnIndexOrThrow("sessionUid");
      final int _cursorIndexOfSceneTypeId = _cursor.getColumnIndexOrThrow("sceneTypeId");
      final int _cursorIndexOfSceneUID = _cursor.getColumnIndexOrThrow("sceneUid");
      final int _cursorIndexOfImageCapturedTime = _cursor.getColumnIndexOrThrow("imageCaptureTime");
      final int _cursorIndexOfSceneDateTime = _cursor.getColumnIndexOrThrow("sceneDateTime");
      final int _cursorIndexOfSceneTypeCategory = _cursor.getColumnIndexOrThrow("sceneTypeCategory");
      final int _cursorIndexOfImageUUID = _cursor.getColumnIndexOrThrow("imageUid");
      final int _cursorIndexOfImagePath = _cursor.getColumnIndexOrThrow("imagePath");
      final int _cursorIndexOfIsUploaded = _cursor.getColumnIndexOrThrow("isUploaded");
      final int _cursorIndexOfOutletCode = _cursor.getColumnIndexOrThrow("outletCode");
      final int _cursorIndexOfImageSerial = _cursor.getColumnIndexOrThrow("imageSerial");
      final int _cursorIndexOfImageData = _cursor.getColumnIndexOrThrow("imageData");
      final SceneImageData _result;
      // moveToFirst is false when nothing matches. In that case the method returns null, so
      // callers must check the result.
      if(_cursor.moveToFirst()) {
        final String _tmpSessionUID;
        _tmpSessionUID = _cursor.getString(_cursorIndexOfSessionUID);
        final int _tmpSceneTypeId;
        _tmpSceneTypeId = _cursor.getInt(_cursorIndexOfSceneTypeId);
        final String _tmpSceneUID;
        _tmpSceneUID = _cursor.getString(_cursorIndexOfSceneUID);
        final long _tmpImageCapturedTime;
        _tmpImageCapturedTime = _cursor.getLong(_cursorIndexOfImageCapturedTime);
        final long _tmpSceneDateTime;
        _tmpSceneDateTime = _cursor.getLong(_cursorIndexOfSceneDateTime);
        final String _tmpSceneTypeCategory;
        _tmpSceneTypeCategory = _cursor.getString(_cursorIndexOfSceneTypeCategory);
        final String _tmpImageUUID;
        _tmpImageUUID = _cursor.getString(_cursorIndexOfImageUUID);
        final String _tmpImagePath;
        _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
        final int _tmpIsUploaded;
        _tmpIsUploaded = _cursor.getInt(_cursorIndexOfIsUploaded);
        final String _tmpOutletCode;
        _tmpOutletCode = _cursor.getString(_cursorIndexOfOutletCode);
        final int _tmpImageSerial;
        _tmpImageSerial = _cursor.getInt(_cursorIndexOfImageSerial);
        final String _tmpImageData;
        _tmpImageData = _cursor.getString(_cursorIndexOfImageData);
        _result = new SceneImageData(_tmpSessionUID,_tmpSceneTypeId,_tmpSceneUID,_tmpImageCapturedTime,_tmpSceneDateTime,_tmpSceneTypeCategory,_tmpImageUUID,_tmpImagePath,_tmpIsUploaded,_tmpOutletCode,_tmpImageSerial,_tmpImageData);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getSceneImageData(int uploaded) {
    // Counts rows whose isUploaded equals the argument. For example, with three rows at 0 and two
    // at 1, passing 0 returns 3.
    final String _sql = "SELECT COUNT(*) FROM SceneImageData WHERE isUploaded = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uploaded);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) always yields one row, so the 0 branch is only a fallback for an empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
