/*
 * Stores StartSceneData rows in a Room database and reads them back by session. The constructor
 * builds four reusable statements: an insert adapter, an update adapter keyed on Id, a delete
 * statement and a session-rename statement. Each write method runs one of them inside its own
 * transaction, which commits only if the statement returns without throwing. The two read methods
 * bind the session id into a pooled query, map cursor columns by name into StartSceneData objects,
 * and release the cursor and query in finally blocks. Delete, rename and both reads all select
 * rows by the sessionUid column.
 */
package com.selberex.ir.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.selberex.ir.db.entity.StartSceneData;

import java.util.ArrayList;
import java.util.List;

public class StartSceneDao_Impl implements StartSceneDao {
  /**
   * Database handle shared by every adapter and statement below; all transactions and queries run
   * through it.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter used by save; its SQL and binding order are fixed once in the constructor.
   */
  private final EntityInsertionAdapter __insertionAdapterOfStartSceneData;

  /**
   * Update adapter used by update, which matches the row by Id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfStartSceneData;

  /**
   * Pooled statement for delete; each use acquires it and then releases it, so the compiled SQL is
   * reused across calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Pooled statement for updateSessionUUID, used the same way as the delete statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSessionUUID;

  /**
   * Builds all four statements up front; none of them touches the database until a method acquires
   * or runs it.
   */
  public StartSceneDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStartSceneData = new EntityInsertionAdapter<StartSceneData>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an Id of 0 into NULL, so an entity that was never saved does not
        // write 0 into the key column, and the table can supply the key; any other Id is inserted
        // as given. OR ABORT makes a constraint clash throw instead of replacing the existing row.
        return "INSERT OR ABORT INTO `StartSceneData`(`Id`,`sessionUid`,`sceneUid`,`outletCode`,`assetCode`,`sceneCaptureTime`,`sceneType`,`sceneSubType`,`imageCount`,`sensorDataFilePath`,`clientSceneData`,`isUploaded`,`hasResultData`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StartSceneData value) {
        // Placeholder order must match the column list in createQuery: 1 is Id, 2 to 5 are the
        // nullable strings, 6 to 9 are the numeric fields, 10 and 11 are nullable strings, and 12
        // and 13 are the two flags.
        stmt.bindLong(1, value.getId());
        // Each string is checked for null first and bound with bindNull when absent, so a null
        // field is stored as SQL NULL.
        if (value.getSessionUID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSessionUID());
        }
        if (value.getSceneUID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSceneUID());
        }
        if (value.getOutletCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOutletCode());
        }
        if (value.getAssetCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAssetCode());
        }
        stmt.bindLong(6, value.getSceneCaptureTime());
        stmt.bindLong(7, value.getSceneType());
        stmt.bindLong(8, value.getSceneSubType());
        stmt.bindLong(9, value.getImageCount());
        if (value.getSensorDataFilePath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSensorDataFilePath());
        }
        if (value.getClientSceneData() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getClientSceneData());
        }
        // isUploaded and hasResultData are bound as integers; the reads below get them back with
        // getInt.
        stmt.bindLong(12, value.isUploaded());
        stmt.bindLong(13, value.getHasResultData());
      }
    };
    this.__updateAdapterOfStartSceneData = new EntityDeletionOrUpdateAdapter<StartSceneData>(__db) {
      @Override
      public String createQuery() {
        // Every column, Id included, is rewritten from the entity. The WHERE clause uses the same
        // Id, so the row is found by its current key, and no row changes if that Id is not in the
        // table.
        return "UPDATE OR ABORT `StartSceneData` SET `Id` = ?,`sessionUid` = ?,`sceneUid` = ?,`outletCode` = ?,`assetCode` = ?,`sceneCaptureTime` = ?,`sceneType` = ?,`sceneSubType` = ?,`imageCount` = ?,`sensorDataFilePath` = ?,`clientSceneData` = ?,`isUploaded` = ?,`hasResultData` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StartSceneData value) {
        // Placeholders 1 to 13 are bound exactly as in the insert; placeholder 14 fills the WHERE
        // clause.
        stmt.bindLong(1, value.getId());
        if (value.getSessionUID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSessionUID());
        }
        if (value.getSceneUID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSceneUID());
        }
        if (value.getOutletCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOutletCode());
        }
        if (value.getAssetCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAssetCode());
        }
        stmt.bindLong(6, value.getSceneCaptureTime());
        stmt.bindLong(7, value.getSceneType());
        stmt.bindLong(8, value.getSceneSubType());
        stmt.bindLong(9, value.getImageCount());
        if (value.getSensorDataFilePath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSensorDataFilePath());
        }
        if (value.getClientSceneData() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getClientSceneData());
        }
        stmt.bindLong(12, value.isUploaded());
        stmt.bindLong(13, value.getHasResultData());
        // Binding Id again as the last argument ties the row match to the entity's own Id.
        stmt.bindLong(14, value.getId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every scene of one session in a single statement.
        final String _query = "DELETE FROM StartSceneData WHERE sessionUid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSessionUUID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder is the new session id and the second the old one, the reverse of
        // the method's argument order.
        final String _query = "UPDATE StartSceneData SET sessionUid = ? WHERE sessionUid = ?";
        return _query;
      }
    };
  }

  @Override
  public long save(final StartSceneData sceneData) {
    // If insertAndReturnId throws, setTransactionSuccessful is skipped, and endTransaction then
    // rolls the insert back.
    __db.beginTransaction();
    try {
      // Returns the rowid SQLite reports for the insert, such as the newly assigned key when Id
      // was 0.
      long _result = __insertionAdapterOfStartSceneData.insertAndReturnId(sceneData);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final StartSceneData sceneData) {
    __db.beginTransaction();
    try {
      // handle runs the UPDATE, but its count of changed rows is not passed on, so a missing Id
      // goes unnoticed by the caller.
      __updateAdapterOfStartSceneData.handle(sceneData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String sessionUid) {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back to the pool even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      // A null sessionUid binds NULL, and "sessionUid = NULL" is never true in SQL, so nothing is
      // deleted; rows whose sessionUid is NULL cannot be removed through this method.
      if (sessionUid == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, sessionUid);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void updateSessionUUID(final String oldSessionUid, final String newSessionUid) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSessionUUID.acquire();
    __db.beginTransaction();
    try {
      // newSessionUid fills placeholder 1 (SET) and oldSessionUid fills placeholder 2 (WHERE).
      if (newSessionUid == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, newSessionUid);
      }
      // A null old id matches no row, for the same reason as in delete. A null new id sets
      // sessionUid to NULL on every matched row, and those rows then become unreachable through
      // the session queries here.
      if (oldSessionUid == null) {
        _stmt.bindNull(2);
      } else {
        _stmt.bindString(2, oldSessionUid);
      }
      // All rows of the old session move to the new one at once; for example, three scenes under
      // "a" all end up under "b".
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSessionUUID.release(_stmt);
    }
  }

  @Override
  public List<StartSceneData> getAllSceneData(final String sessionUid) {
    // Reads run outside any transaction; the query object comes from a pool and is released in
    // finally.
    final String _sql = "SELECT * FROM StartSceneData WHERE sessionUid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null sessionUid matches no rows, so the method returns an empty list, not null.
    if (sessionUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionUid);
    }
    // The cursor is closed before the query object is released, both in finally, so an exception
    // while mapping still frees them.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once before the loop; getColumnIndexOrThrow throws if
      // a column is missing, so mapping fails instead of reading the wrong field.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfSessionUID = _cursor.getColumnIndexOrThrow("sessionUid");
      final int _cursorIndexOfSceneUID = _cursor.getColumnIndexOrThrow("sceneUid");
      final int _cursorIndexOfOutletCode = _cursor.getColumnIndexOrThrow("outletCode");
      final int _cursorIndexOfAssetCode = _cursor.getColumnIndexOrThrow("assetCode");
      final int _cursorIndexOfSceneCaptureTime = _cursor.getColumnIndexOrThrow("sceneCaptureTime");
      final int _cursorIndexOfSceneType = _cursor.getColumnIndexOrThrow("sceneType");
      final int _cursorIndexOfSceneSubType = _cursor.getColumnIndexOrThrow("sceneSubType");
      final int _cursorIndexOfImageCount = _cursor.getColumnIndexOrThrow("imageCount");
      final int _cursorIndexOfSensorDataFilePath = _cursor.getColumnIndexOrThrow("sensorDataFilePath");
      final int _cursorIndexOfClientSceneData = _cursor.getColumnIndexOrThrow("clientSceneData");
      final int _cursorIndexOfIsUploaded = _cursor.getColumnIndexOrThrow("isUploaded");
      final int _cursorIndexOfHasResultData = _cursor.getColumnIndexOrThrow("hasResultData");
      // The list is presized to the cursor's row count, so it does not grow while it is filled.
      final List<StartSceneData> _result = new ArrayList<StartSceneData>(_cursor.getCount());
      // Each row becomes one StartSceneData, added in the order the cursor returns them; with no
      // ORDER BY, that order is whatever SQLite yields.
      while(_cursor.moveToNext()) {
        final StartSceneData _item;
        final String _tmpSessionUID;
        _tmpSessionUID = _cursor.getString(_cursorIndexOfSessionUID);
        final String _tmpSceneUID;
        _tmpSceneUID = _cursor.getString(_cursorIndexOfSceneUID);
        final String _tmpOutletCode;
        _tmpOutletCode = _cursor.getString(_cursorIndexOfOutletCode);
        final String _tmpAssetCode;
        _tmpAssetCode = _cursor.getString(_cursorIndexOfAssetCode);
        final long _tmpSceneCaptureTime;
        _tmpSceneCaptureTime = _cursor.getLong(_cursorIndexOfSceneCaptureTime);
        final int _tmpSceneType;
        _tmpSceneType = _cursor.getInt(_cursorIndexOfSceneType);
        final int _tmpSceneSubType;
        _tmpSceneSubType = _cursor.getInt(_cursorIndexOfSceneSubType);
        final int _tmpImageCount;
        _tmpImageCount = _cursor.getInt(_cursorIndexOfImageCount);
        final String _tmpSensorDataFilePath;
        _tmpSensorDataFilePath = _cursor.getString(_cursorIndexOfSensorDataFilePath);
        final String _tmpClientSceneData;
        _tmpClientSceneData = _cursor.getString(_cursorIndexOfClientSceneData);
        final int _tmpIsUploaded;
        _tmpIsUploaded = _cursor.getInt(_cursorIndexOfIsUploaded);
        final int _tmpHasResultData;
        _tmpHasResultData = _cursor.getInt(_cursorIndexOfHasResultData);
        // The constructor takes every column except Id, so Id has to be set after construction.
        _item = new StartSceneData(_tmpSessionUID,_tmpSceneUID,_tmpOutletCode,_tmpAssetCode,_tmpSceneCaptureTime,_tmpSceneType,_tmpSceneSubType,_tmpImageCount,_tmpSensorDataFilePath,_tmpClientSceneData,_tmpIsUploaded,_tmpHasResultData);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        // Without this call the item would keep whatever Id the constructor leaves, and a later
        // update would match the wrong row.
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public StartSceneData getNotUploadedSceneData(final String sessionUid) {
    // Picks one row of the session that still has something to upload: either the scene itself has
    // isUploaded 0, or SceneImageData has a row for the same session and sceneUid with isUploaded
    // 0. For example, a scene marked uploaded with one image row still at 0 is returned. With no
    // ORDER BY, which matching row LIMIT 1 yields is not fixed.
    final String _sql = "SELECT * FROM StartSceneData WHERE sessionUid = ? AND (isUploaded = 0 OR sceneUid IN (SELECT sceneUid FROM SceneImageData WHERE sessionUid = StartSceneData.sessionUid AND isUploaded = 0)) LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null sessionUid matches nothing in either the outer query or the correlated subquery.
    if (sessionUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionUid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfSessionUID = _cursor.getColumnIndexOrThrow("sessionUid");
      final int _cursorIndexOfSceneUID = _cursor.getColumnIndexOrThrow("sceneUid");
      final int _cursorIndexOfOutletCode = _cursor.getColumnIndexOrThrow("outletCode");
      final int _cursorIndexOfAssetCode = _cursor.getColumnIndexOrThrow("assetCode");
      final int _cursorIndexOfSceneCaptureTime = _cursor.getColumnIndexOrThrow("sceneCaptureTime");
      final int _cursorIndexOfSceneType = _cursor.getColumnIndexOrThrow("sceneType");
      final int _cursorIndexOfSceneSubType = _cursor.getColumnIndexOrThrow("sceneSubType");
      final int _cursorIndexOfImageCount = _cursor.getColumnIndexOrThrow("imageCount");
      final int _cursorIndexOfSensorDataFilePath = _cursor.getColumnIndexOrThrow("sensorDataFilePath");
      final int _cursorIndexOfClientSceneData = _cursor.getColumnIndexOrThrow("clientSceneData");
      final int _cursorIndexOfIsUploaded = _cursor.getColumnIndexOrThrow("isUploaded");
      final int _cursorIndexOfHasResultData = _cursor.getColumnIndexOrThrow("hasResultData");
      final StartSceneData _result;
      // moveToFirst returns false when no row matches, including for a null sessionUid, and the
      // method then returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpSessionUID;
        _tmpSessionUID = _cursor.getString(_cursorIndexOfSessionUID);
        final String _tmpSceneUID;
        _tmpSceneUID = _cursor.getString(_cursorIndexOfSceneUID);
        final String _tmpOutletCode;
        _tmpOutletCode = _cursor.getString(_cursorIndexOfOutletCode);
        final String _tmpAssetCode;
        _tmpAssetCode = _cursor.getString(_cursorIndexOfAssetCode);
        final long _tmpSceneCaptureTime;
        _tmpSceneCaptureTime = _cursor.getLong(_cursorIndexOfSceneCaptureTime);
        final int _tmpSceneType;
        _tmpSceneType = _cursor.getInt(_cursorIndexOfSceneType);
        final int _tmpSceneSubType;
        _tmpSceneSubType = _cursor.getInt(_cursorIndexOfSceneSubType);
        final int _tmpImageCount;
        _tmpImageCount = _cursor.getInt(_cursorIndexOfImageCount);
        final String _tmpSensorDataFilePath;
        _tmpSensorDataFilePath = _cursor.getString(_cursorIndexOfSensorDataFilePath);
        final String _tmpClientSceneData;
        _tmpClientSceneData = _cursor.getString(_cursorIndexOfClientSceneData);
        final int _tmpIsUploaded;
        _tmpIsUploaded = _cursor.getInt(_cursorIndexOfIsUploaded);
        final int _tmpHasResultData;
        _tmpHasResultData = _cursor.getInt(_cursorIndexOfHasResultData);
        // The result is built the same way as each item in getAllSceneData, with Id set after the
        // constructor.
        _result = new StartSceneData(_tmpSessionUID,_tmpSceneUID,_tmpOutletCode,_tmpAssetCode,_tmpSceneCaptureTime,_tmpSceneType,_tmpSceneSubType,_tmpImageCount,_tmpSensorDataFilePath,_tmpClientSceneData,_tmpIsUploaded,_tmpHasResultData);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released, whether a row was found or not.
      _cursor.close();
      _statement.release();
    }
  }
}
