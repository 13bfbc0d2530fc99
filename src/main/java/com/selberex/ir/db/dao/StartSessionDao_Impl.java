/*
 * Stores and reads StartSessionData rows through Room's SQLite layer. The constructor builds three
 * reusable statement holders on one RoomDatabase: an insert adapter, an update adapter keyed on
 * Id, and a shared delete-by-sessionUid statement. save, update and delete each run one of them
 * inside a transaction. The four read methods each acquire a RoomSQLiteQuery and run it. They map
 * columns by name onto the entity's eleven-argument constructor plus setId, then close the cursor
 * and release the query in finally. The single-row reads return null when nothing matches; the
 * list read returns an empty list.
 */
package com.selberex.ir.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.selberex.ir.db.entity.StartSessionData;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class StartSessionDao_Impl implements StartSessionDao {
  // Every statement and query here runs against this database, and the adapters below are created
  // with it, so they share its connection and transactions.
  private final RoomDatabase __db;

  // Holds the compiled INSERT and binds an entity into it; save is its only user.
  private final EntityInsertionAdapter __insertionAdapterOfStartSessionData;

  // Holds the UPDATE keyed on Id; update is its only user.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfStartSessionData;

  // One reusable DELETE statement; delete must pair each acquire with a release so later calls can
  // reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public StartSessionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Room calls createQuery to compile the statement once and calls bind for each entity passed
    // to insert.
    this.__insertionAdapterOfStartSessionData = new EntityInsertionAdapter<StartSessionData>(__db) {
      @Override
      public String createQuery() {
        // Placeholders follow the column list, so bind index n must match the n-th column.
        // nullif(?, 0) turns an Id of 0 into NULL. If Id is the table's integer primary key,
        // SQLite then picks a new key, so an entity with Id 0 becomes a new row while Id 7 is
        // stored as 7. OR ABORT makes a clash on an existing key throw instead of replacing the
        // row.
        return "INSERT OR ABORT INTO `StartSessionData`(`Id`,`sessionUid`,`sessionStartTime`,`clientReferenceIid`,`outletNumber`,`visitDate`,`localTimezone`,`longitude`,`latitude`,`isUploaded`,`deleteSession`,`attributes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StartSessionData value) {
        // Id is bound as a long even when it is zero; the nullif in the query handles the zero
        // case.
        stmt.bindLong(1, value.getId());
        // Each nullable string column gets bindNull when its getter returns null, because
        // bindString does not take null. The same pattern repeats for indices 2 to 9 and 12.
        if (value.getSessionUUID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSessionUUID());
        }
        if (value.getSessionStartTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSessionStartTime());
        }
        if (value.getClientRefId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getClientRefId());
        }
        if (value.getOutletNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOutletNumber());
        }
        if (value.getVisitDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVisitDate());
        }
        if (value.getLocalTimeZone() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLocalTimeZone());
        }
        if (value.getLogitute() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLogitute());
        }
        if (value.getLatitute() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLatitute());
        }
        // isUploaded and deleteSession are bound as numbers with no null check, so columns 10 and
        // 11 always receive a value.
        stmt.bindLong(10, value.isUploaded());
        stmt.bindLong(11, value.getDeleteSession());
        if (value.getAttributes() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAttributes());
        }
      }
    };
    // Unlike the insert adapter, this one is driven through handle, which runs the UPDATE for one
    // entity.
    this.__updateAdapterOfStartSessionData = new EntityDeletionOrUpdateAdapter<StartSessionData>(__db) {
      @Override
      public String createQuery() {
        // There are twelve SET placeholders and a thirteenth for WHERE. The row to change is found
        // by its Id, and Id is also written back with the same value. If no row has that Id,
        // nothing changes and no error is raised.
        return "UPDATE OR ABORT `StartSessionData` SET `Id` = ?,`sessionUid` = ?,`sessionStartTime` = ?,`clientReferenceIid` = ?,`outletNumber` = ?,`visitDate` = ?,`localTimezone` = ?,`longitude` = ?,`latitude` = ?,`isUploaded` = ?,`deleteSession` = ?,`attributes` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StartSessionData value) {
        // Indices 1 to 12 mirror the insert binding exactly; keep both in step when a column is
        // added or moved.
        stmt.bindLong(1, value.getId());
        if (value.getSessionUUID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSessionUUID());
        }
        if (value.getSessionStartTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSessionStartTime());
        }
        if (value.getClientRefId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getClientRefId());
        }
        if (value.getOutletNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOutletNumber());
        }
        if (value.getVisitDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVisitDate());
        }
        if (value.getLocalTimeZone() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLocalTimeZone());
        }
        if (value.getLogitute() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLogitute());
        }
        if (value.getLatitute() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLatitute());
        }
        stmt.bindLong(10, value.isUploaded());
        stmt.bindLong(11, value.getDeleteSession());
        if (value.getAttributes() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAttributes());
        }
        // Parameter 13 feeds WHERE Id = ?, and binding the same getId value as parameter 1 keeps
        // the key unchanged. For example, an entity with Id 5 yields SET Id = 5 ... WHERE Id = 5.
        stmt.bindLong(13, value.getId());
      }
    };
    // Only the SQL is supplied here; the caller binds the uid each time it acquires the statement.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes by sessionUid rather than by Id, so every row sharing that uid is removed at
        // once.
        String _query = "DELETE FROM StartSessionData WHERE sessionUid = ?";
        return _query;
      }
    };
  }

  @Override
  public void save(StartSessionData startSessionData) {
    // The transaction makes the insert all-or-nothing. setTransactionSuccessful is reached only if
    // insert returns normally. endTransaction in finally then commits, or rolls back after an
    // exception, which still propagates to the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfStartSessionData.insert(startSessionData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(StartSessionData startSessionData) {
    __db.beginTransaction();
    try {
      // handle binds the entity and runs the UPDATE. Its affected-row count is discarded, so
      // callers cannot tell whether any row matched.
      __updateAdapterOfStartSessionData.handle(startSessionData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(String sessionUUID) {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it returns to the pool even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      // A null uid binds NULL, and sessionUid = NULL is never true in SQL, so delete(null) removes
      // no rows.
      if (sessionUUID == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, sessionUUID);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public StartSessionData getStartSessionData(String sessionUid) {
    final String _sql = "SELECT * FROM  StartSessionData WHERE sessionUid = ?";
    // The 1 is the number of bind arguments the query expects and must match its single
    // placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionUid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved by name once before any row is read. getColumnIndexOrThrow
      // throws if a column is absent from the result, for example after a column is renamed.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfSessionUUID = _cursor.getColumnIndexOrThrow("sessionUid");
      final int _cursorIndexOfSessionStartTime = _cursor.getColumnIndexOrThrow("sessionStartTime");
      final int _cursorIndexOfClientRefId = _cursor.getColumnIndexOrThrow("clientReferenceIid");
      final int _cursorIndexOfOutletNumber = _cursor.getColumnIndexOrThrow("outletNumber");
      final int _cursorIndexOfVisitDate = _cursor.getColumnIndexOrThrow("visitDate");
      final int _cursorIndexOfLocalTimeZone = _cursor.getColumnIndexOrThrow("localTimezone");
      final int _cursorIndexOfLogitute = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfLatitute = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfIsUploaded = _cursor.getColumnIndexOrThrow("isUploaded");
      final int _cursorIndexOfDeleteSession = _cursor.getColumnIndexOrThrow("deleteSession");
      final int _cursorIndexOfAttributes = _cursor.getColumnIndexOrThrow("attributes");
      final StartSessionData _result;
      // Only the first row is read. If several rows share the uid, the one returned depends on
      // SQLite's scan order, since there is no ORDER BY.
      if(_cursor.moveToFirst()) {
        final String _tmpSessionUUID;
        _tmpSessionUUID = _cursor.getString(_cursorIndexOfSessionUUID);
        final String _tmpSessionStartTime;
        _tmpSessionStartTime = _cursor.getString(_cursorIndexOfSessionStartTime);
        final String _tmpClientRefId;
        _tmpClientRefId = _cursor.getString(_cursorIndexOfClientRefId);
        final String _tmpOutletNumber;
        _tmpOutletNumber = _cursor.getString(_cursorIndexOfOutletNumber);
        final String _tmpVisitDate;
        _tmpVisitDate = _cursor.getString(_cursorIndexOfVisitDate);
        final String _tmpLocalTimeZone;
        _tmpLocalTimeZone = _cursor.getString(_cursorIndexOfLocalTimeZone);
        final String _tmpLogitute;
        _tmpLogitute = _cursor.getString(_cursorIndexOfLogitute);
        final String _tmpLatitute;
        _tmpLatitute = _cursor.getString(_cursorIndexOfLatitute);
        final int _tmpIsUploaded;
        _tmpIsUploaded = _cursor.getInt(_cursorIndexOfIsUploaded);
        final int _tmpDeleteSession;
        _tmpDeleteSession = _cursor.getInt(_cursorIndexOfDeleteSession);
        final String _tmpAttributes;
        _tmpAttributes = _cursor.getString(_cursorIndexOfAttributes);
        // The arguments must follow the entity constructor's order: uid, start time, client
        // reference, outlet, visit date, time zone, longitude, latitude, isUploaded,
        // deleteSession, attributes. Id is not a constructor argument, so it is set afterwards.
        _result = new StartSessionData(_tmpSessionUUID,_tmpSessionStartTime,_tmpClientRefId,_tmpOutletNumber,_tmpVisitDate,_tmpLocalTimeZone,_tmpLogitute,_tmpLatitute,_tmpIsUploaded,_tmpDeleteSession,_tmpAttributes);
        _result.setId(_cursor.getInt(_cursorIndexOfId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the query in finally frees both even if mapping
      // throws. release returns the RoomSQLiteQuery to Room's shared pool, so it must not be used
      // afterwards.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public StartSessionData getStartSessionData() {
    // LIMIT 1 with no ORDER BY means the chosen row is whichever SQLite yields first, not
    // necessarily the oldest or newest.
    final String _sql = "SELECT * FROM StartSessionData WHERE deleteSession = 0 LIMIT 1";
    // Zero bind arguments, matching the query's lack of placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfSessionUUID = _cursor.getColumnIndexOrThrow("sessionUid");
      final int _cursorIndexOfSessionStartTime = _cursor.getColumnIndexOrThrow("sessionStartTime");
      final int _cursorIndexOfClientRefId = _cursor.getColumnIndexOrThrow("clientReferenceIid");
      final int _cursorIndexOfOutletNumber = _cursor.getColumnIndexOrThrow("outletNumber");
      final int _cursorIndexOfVisitDate = _cursor.getColumnIndexOrThrow("visitDate");
      final int _cursorIndexOfLocalTimeZone = _cursor.getColumnIndexOrThrow("localTimezone");
      final int _cursorIndexOfLogitute = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfLatitute = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfIsUploaded = _cursor.getColumnIndexOrThrow("isUploaded");
      final int _cursorIndexOfDeleteSession = _cursor.getColumnIndexOrThrow("deleteSession");
      final int _cursorIndexOfAttributes = _cursor.getColumnIndexOrThrow("attributes");
      final StartSessionData _result;
      if(_cursor.moveToFirst()) {
        final String _tmpSessionUUID;
        _tmpSessionUUID = _cursor.getString(_cursorIndexOfSessionUUID);
        final String _tmpSessionStartTime;
        _tmpSessionStartTime = _cursor.getString(_cursorIndexOfSessionStartTime);
        final String _tmpClientRefId;
        _tmpClientRefId = _cursor.getString(_cursorIndexOfClientRefId);
        final String _tmpOutletNumber;
        _tmpOutletNumber = _cursor.getString(_cursorIndexOfOutletNumber);
        final String _tmpVisitDate;
        _tmpVisitDate = _cursor.getString(_cursorIndexOfVisitDate);
        final String _tmpLocalTimeZone;
        _tmpLocalTimeZone = _cursor.getString(_cursorIndexOfLocalTimeZone);
        final String _tmpLogitute;
        _tmpLogitute = _cursor.getString(_cursorIndexOfLogitute);
        final String _tmpLatitute;
        _tmpLatitute = _cursor.getString(_cursorIndexOfLatitute);
        final int _tmpIsUploaded;
        _tmpIsUploaded = _cursor.getInt(_cursorIndexOfIsUploaded);
        final int _tmpDeleteSession;
        _tmpDeleteSession = _cursor.getInt(_cursorIndexOfDeleteSession);
        final String _tmpAttributes;
        _tmpAttributes = _cursor.getString(_cursorIndexOfAttributes);
        _result = new StartSessionData(_tmpSessionUUID,_tmpSessionStartTime,_tmpClientRefId,_tmpOutletNumber,_tmpVisitDate,_tmpLocalTimeZone,_tmpLogitute,_tmpLatitute,_tmpIsUploaded,_tmpDeleteSession,_tmpAttributes);
        _result.setId(_cursor.getInt(_cursorIndexOfId));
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
  public List<StartSessionData> getStartSessionData(int isDelete) {
    final String _sql = "SELECT * FROM StartSessionData WHERE deleteSession = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, isDelete);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfSessionUUID = _cursor.getColumnIndexOrThrow("sessionUid");
      final int _cursorIndexOfSessionStartTime = _cursor.getColumnIndexOrThrow("sessionStartTime");
      final int _cursorIndexOfClientRefId = _cursor.getColumnIndexOrThrow("clientReferenceIid");
      final int _cursorIndexOfOutletNumber = _cursor.getColumnIndexOrThrow("outletNumber");
      final int _cursorIndexOfVisitDate = _cursor.getColumnIndexOrThrow("visitDate");
      final int _cursorIndexOfLocalTimeZone = _cursor.getColumnIndexOrThrow("localTimezone");
      final int _cursorIndexOfLogitute = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfLatitute = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfIsUploaded = _cursor.getColumnIndexOrThrow("isUploaded");
      final int _cursorIndexOfDeleteSession = _cursor.getColumnIndexOrThrow("deleteSession");
      final int _cursorIndexOfAttributes = _cursor.getColumnIndexOrThrow("attributes");
      // getCount pre-sizes the list to the exact number of rows. moveToNext starts from before the
      // first row, so each row is visited once.
      final List<StartSessionData> _result = new ArrayList<StartSessionData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StartSessionData _item;
        final String _tmpSessionUUID;
        _tmpSessionUUID = _cursor.getString(_cursorIndexOfSessionUUID);
        final String _tmpSessionStartTime;
        _tmpSessionStartTime = _cursor.getString(_cursorIndexOfSessionStartTime);
        final String _tmpClientRefId;
        _tmpClientRefId = _cursor.getString(_cursorIndexOfClientRefId);
        final String _tmpOutletNumber;
        _tmpOutletNumber = _cursor.getString(_cursorIndexOfOutletNumber);
        final String _tmpVisitDate;
        _tmpVisitDate = _cursor.getString(_cursorIndexOfVisitDate);
        final String _tmpLocalTimeZone;
        _tmpLocalTimeZone = _cursor.getString(_cursorIndexOfLocalTimeZone);
        final String _tmpLogitute;
        _tmpLogitute = _cursor.getString(_cursorIndexOfLogitute);
        final String _tmpLatitute;
        _tmpLatitute = _cursor.getString(_cursorIndexOfLatitute);
        final int _tmpIsUploaded;
        _tmpIsUploaded = _cursor.getInt(_cursorIndexOfIsUploaded);
        final int _tmpDeleteSession;
        _tmpDeleteSession = _cursor.getInt(_cursorIndexOfDeleteSession);
        final String _tmpAttributes;
        _tmpAttributes = _cursor.getString(_cursorIndexOfAttributes);
        _item = new StartSessionData(_tmpSessionUUID,_tmpSessionStartTime,_tmpClientRefId,_tmpOutletNumber,_tmpVisitDate,_tmpLocalTimeZone,_tmpLogitute,_tmpLatitute,_tmpIsUploaded,_tmpDeleteSession,_tmpAttributes);
        // Each item gets its Id separately because the constructor does not take one, just as in
        // the single-row reads.
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public StartSessionData getUnusedSessionData() {
    // The left outer join keeps every StartSessionData row, even when no EndSessionData row shares
    // its sessionUid. sessionEndTime is not among the columns this class writes to
    // StartSessionData, so the filter tests the joined side: a start row with no matching end row
    // gets NULL there and passes. Selecting only ss.* keeps the result columns the same as in the
    // other reads, so the same name-based mapping works.
    final String _sql = "select ss.* from StartSessionData ss left outer join EndSessionData es on es.sessionUid = ss.sessionUid  where sessionEndTime isnull";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfSessionUUID = _cursor.getColumnIndexOrThrow("sessionUid");
      final int _cursorIndexOfSessionStartTime = _cursor.getColumnIndexOrThrow("sessionStartTime");
      final int _cursorIndexOfClientRefId = _cursor.getColumnIndexOrThrow("clientReferenceIid");
      final int _cursorIndexOfOutletNumber = _cursor.getColumnIndexOrThrow("outletNumber");
      final int _cursorIndexOfVisitDate = _cursor.getColumnIndexOrThrow("visitDate");
      final int _cursorIndexOfLocalTimeZone = _cursor.getColumnIndexOrThrow("localTimezone");
      final int _cursorIndexOfLogitute = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfLatitute = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfIsUploaded = _cursor.getColumnIndexOrThrow("isUploaded");
      final int _cursorIndexOfDeleteSession = _cursor.getColumnIndexOrThrow("deleteSession");
      final int _cursorIndexOfAttributes = _cursor.getColumnIndexOrThrow("attributes");
      final StartSessionData _result;
      // Only the first row is mapped. If several sessions qualify, or one start row matches
      // several end rows, the rest are ignored, and no ORDER BY decides which row comes first.
      if(_cursor.moveToFirst()) {
        final String _tmpSessionUUID;
        _tmpSessionUUID = _cursor.getString(_cursorIndexOfSessionUUID);
        final String _tmpSessionStartTime;
        _tmpSessionStartTime = _cursor.getString(_cursorIndexOfSessionStartTime);
        final String _tmpClientRefId;
        _tmpClientRefId = _cursor.getString(_cursorIndexOfClientRefId);
        final String _tmpOutletNumber;
        _tmpOutletNumber = _cursor.getString(_cursorIndexOfOutletNumber);
        final String _tmpVisitDate;
        _tmpVisitDate = _cursor.getString(_cursorIndexOfVisitDate);
        final String _tmpLocalTimeZone;
        _tmpLocalTimeZone = _cursor.getString(_cursorIndexOfLocalTimeZone);
        final String _tmpLogitute;
        _tmpLogitute = _cursor.getString(_cursorIndexOfLogitute);
        final String _tmpLatitute;
        _tmpLatitute = _cursor.getString(_cursorIndexOfLatitute);
        final int _tmpIsUploaded;
        _tmpIsUploaded = _cursor.getInt(_cursorIndexOfIsUploaded);
        final int _tmpDeleteSession;
        _tmpDeleteSession = _cursor.getInt(_cursorIndexOfDeleteSession);
        final String _tmpAttributes;
        _tmpAttributes = _cursor.getString(_cursorIndexOfAttributes);
        _result = new StartSessionData(_tmpSessionUUID,_tmpSessionStartTime,_tmpClientRefId,_tmpOutletNumber,_tmpVisitDate,_tmpLocalTimeZone,_tmpLogitute,_tmpLatitute,_tmpIsUploaded,_tmpDeleteSession,_tmpAttributes);
        _result.setId(_cursor.getInt(_cursorIndexOfId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and query are freed the same way as in the other reads, including when mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
