/*
 * Stores and reads end-of-session records in the EndSessionData table through Room. The
 * constructor builds an insert adapter, an update adapter and two reusable shared statements over
 * one database. Each write method runs inside a transaction that commits only if
 * setTransactionSuccessful is reached before endTransaction. Rows are keyed by the numeric Id, but
 * delete, the session-id rewrite and the lookup all match on sessionUid instead. getEndSession
 * rebuilds an entity from the first matching row, or returns null when none exists.
 */
package com.selberex.ir.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.selberex.ir.db.entity.EndSessionData;

@SuppressWarnings("unchecked")
public class EndSessionDao_Impl implements EndSessionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfEndSessionData;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfEndSessionData;

  private final SharedSQLiteStatement __deleteStatement;

  private final SharedSQLiteStatement __updateSessionUuidStatement;

  public EndSessionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // nullif(?, 0) binds an Id of 0 as NULL, so SQLite assigns the next rowid itself: an entity
    // with id 0 gets a generated key, while a nonzero id is inserted as given. Under OR ABORT, a
    // clashing key makes the insert fail.
    this.__insertionAdapterOfEndSessionData = new EntityInsertionAdapter<EndSessionData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `EndSessionData`(`Id`,`sessionUid`,`sessionEndTime`,`aborted`,`totalImagesClicked`,`isUploaded`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EndSessionData value) {
        stmt.bindLong(1, value.getId());
        if (value.getSessionUID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSessionUID());
        }
        if (value.getSessionEndTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSessionEndTime());
        }
        final int _tmp;
        // The aborted flag is stored as integer 1 or 0, and getEndSession reads any nonzero value
        // back as true.
        _tmp = value.getAborted() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        stmt.bindLong(5, value.getTotalImageClicked());
        stmt.bindLong(6, value.isUploaded());
      }
    };
    // The update adapter binds the entity's Id twice, once as a column value and once in the WHERE
    // clause, so it fills seven placeholders for six columns.
    this.__updateAdapterOfEndSessionData = new EntityDeletionOrUpdateAdapter<EndSessionData>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `EndSessionData` SET `Id` = ?,`sessionUid` = ?,`sessionEndTime` = ?,`aborted` = ?,`totalImagesClicked` = ?,`isUploaded` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EndSessionData value) {
        stmt.bindLong(1, value.getId());
        if (value.getSessionUID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSessionUID());
        }
        if (value.getSessionEndTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSessionEndTime());
        }
        final int _tmp;
        _tmp = value.getAborted() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        stmt.bindLong(5, value.getTotalImageClicked());
        stmt.bindLong(6, value.isUploaded());
        stmt.bindLong(7, value.getId());
      }
    };
    // Each shared statement is compiled once and reused, so every acquire must be paired with a
    // release, as the methods below do in their finally blocks.
    this.__deleteStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from EndSessionData WHERE sessionUid = ?";
        return _query;
      }
    };
    // Placeholder order is the new value first (SET), then the old value (WHERE), and
    // updateSessionUUID binds them in that order.
    this.__updateSessionUuidStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE EndSessionData SET sessionUid = ? WHERE sessionUid = ?";
        return _query;
      }
    };
  }

  @Override
  public long save(final EndSessionData endSessionData) {
    __db.beginTransaction();
    try {
      // insertAndReturnId yields the new row's rowid. If the insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls the transaction back.
      long _result = __insertionAdapterOfEndSessionData.insertAndReturnId(endSessionData);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final EndSessionData endSessionData) {
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this entity's Id. If the Id matches no row, nothing changes and
      // no error is raised.
      __updateAdapterOfEndSessionData.handle(endSessionData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String sessionUid) {
    final SupportSQLiteStatement _stmt = __deleteStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null sessionUid binds NULL, and since sessionUid = NULL never matches in SQL, nothing is
      // deleted.
      if (sessionUid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, sessionUid);
      }
      // Removes every row carrying this sessionUid, not just one.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release sits in finally after endTransaction, so the statement goes back for reuse
      // even when execution throws.
      __deleteStatement.release(_stmt);
    }
  }

  @Override
  public void updateSessionUUID(final String previousUUID, final String newUUID) {
    final SupportSQLiteStatement _stmt = __updateSessionUuidStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // newUUID fills the SET slot and previousUUID the WHERE slot, so swapping them would rename
      // rows in the wrong direction. A null previousUUID matches no rows.
      if (newUUID == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, newUUID);
      }
      _argIndex = 2;
      if (previousUUID == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, previousUUID);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateSessionUuidStatement.release(_stmt);
    }
  }

  @Override
  public EndSessionData getEndSession(final String sessionUid) {
    // If several rows share a sessionUid, limit 1 returns only one, and with no ORDER BY nothing
    // decides which.
    final String _sql = "SELECT * FROM EndSessionData WHERE sessionUid = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionUid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each column index is resolved once before reading, and a missing column throws instead of
      // returning a bad index.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfSessionUID = _cursor.getColumnIndexOrThrow("sessionUid");
      final int _cursorIndexOfSessionEndTime = _cursor.getColumnIndexOrThrow("sessionEndTime");
      final int _cursorIndexOfAborted = _cursor.getColumnIndexOrThrow("aborted");
      final int _cursorIndexOfTotalImageClicked = _cursor.getColumnIndexOrThrow("totalImagesClicked");
      final int _cursorIndexOfIsUploaded = _cursor.getColumnIndexOrThrow("isUploaded");
      final EndSessionData _result;
      // moveToFirst is false on an empty result, which is the only way this method returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpSessionUID;
        _tmpSessionUID = _cursor.getString(_cursorIndexOfSessionUID);
        final String _tmpSessionEndTime;
        _tmpSessionEndTime = _cursor.getString(_cursorIndexOfSessionEndTime);
        final boolean _tmpAborted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAborted);
        _tmpAborted = _tmp != 0;
        final int _tmpTotalImageClicked;
        _tmpTotalImageClicked = _cursor.getInt(_cursorIndexOfTotalImageClicked);
        final int  _tmpIsUploaded;
        _tmpIsUploaded = _cursor.getInt(_cursorIndexOfIsUploaded);
        // Id is not a constructor argument, so it is set afterwards. It is read with getInt.
        _result = new EndSessionData(_tmpSessionUID,_tmpSessionEndTime,_tmpAborted,_tmpTotalImageClicked,_tmpIsUploaded);
        _result.setId(_cursor.getInt(_cursorIndexOfId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees both even if a column lookup
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
