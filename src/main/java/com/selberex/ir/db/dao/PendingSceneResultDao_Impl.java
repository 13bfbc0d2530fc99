/*
 * Stores and reads PendingSceneResultData rows in a Room database, mapping each row to an object
 * and back by fixed column positions and names. Writes go through an insertion adapter, an update
 * adapter and three shared statements, all built once in the constructor. Each write runs in its
 * own transaction on __db, so a statement that throws is rolled back rather than committed. Reads
 * bind their arguments into a pooled RoomSQLiteQuery, walk the cursor and rebuild objects from the
 * five-argument constructor plus setters for Id, createdAt and counter. One read returns LiveData
 * that reruns its query whenever the table is reported as changed.
 */
package com.selberex.ir.db.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.selberex.ir.db.entity.PendingSceneResultData;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public class PendingSceneResultDao_Impl implements PendingSceneResultDao {
  /**
   * Database that every adapter and statement here is bound to; it also supplies the transactions
   * and the invalidation tracker used by the LiveData query.
   */
  private final RoomDatabase __db;
  /**
   * Built once and reused by save; its insert text and its bind order must stay in step, because
   * parameter n is written into the nth listed column.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPendingSceneResultData;
  /**
   * Used by update; it binds the whole object, including its Id as the WHERE key, on every call.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPendingSceneResultData;
  /**
   * The three shared statements are compiled lazily by Room and reused; each call must acquire one
   * and release it afterwards, or the shared instance is not handed back.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
  private final SharedSQLiteStatement __preparedStmtOfResetCounterOfNotCompleted;
  public PendingSceneResultDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPendingSceneResultData = new EntityInsertionAdapter<PendingSceneResultData>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an Id of 0 as NULL instead of 0, so an object whose Id was never set
        // does not insert key 0, and the table decides the key for a NULL. OR ABORT makes a
        // conflicting row raise an error instead of replacing the stored row.
        return "INSERT OR ABORT INTO `PendingSceneResultData`(`Id`,`createdAt`,`counter`,`sessionUid`,`SceneUid`,`outletCode`,`coolerCode`,`isCompleted`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PendingSceneResultData value) {
        // Positions 1 to 8 follow the column order of the query above; reordering either side
        // without the other would write values into the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCreatedAt());
        stmt.bindLong(3, value.getCounter());
        // Each nullable string is bound as SQL NULL when absent, because bindString expects a
        // non-null value.
        if (value.getSessionUid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSessionUid());
        }
        if (value.getSceneUid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSceneUid());
        }
        if (value.getOutletCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOutletCode());
        }
        if (value.getCoolerCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCoolerCode());
        }
        final int _tmp;
        // isCompleted is kept as an int, not a boolean, so whatever number the caller set is
        // stored as is, not only 0 or 1.
        _tmp = value.isCompleted();
        stmt.bindLong(8, _tmp);
      }
    };
    this.__updateAdapterOfPendingSceneResultData = new EntityDeletionOrUpdateAdapter<PendingSceneResultData>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten, Id included, for the single row whose Id equals the object's
        // own Id, so the Id acts both as a value and as the key.
        return "UPDATE OR ABORT `PendingSceneResultData` SET `Id` = ?,`createdAt` = ?,`counter` = ?,`sessionUid` = ?,`SceneUid` = ?,`outletCode` = ?,`coolerCode` = ?,`isCompleted` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PendingSceneResultData value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCreatedAt());
        stmt.bindLong(3, value.getCounter());
        if (value.getSessionUid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSessionUid());
        }
        if (value.getSceneUid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSceneUid());
        }
        if (value.getOutletCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOutletCode());
        }
        if (value.getCoolerCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCoolerCode());
        }
        final int _tmp;
        _tmp = value.isCompleted();
        stmt.bindLong(8, _tmp);
        // Parameter 9 is the WHERE key; because it is the same getId() as parameter 1, the matched
        // row keeps its key.
        stmt.bindLong(9, value.getId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Comparing against a bound NULL is never true in SQL, so delete(null) removes no rows.
        final String _query = "DELETE FROM PendingSceneResultData WHERE coolerCode = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of the table is removed in one statement.
        final String _query = "DELETE FROM PendingSceneResultData";
        return _query;
      }
    };
    this.__preparedStmtOfResetCounterOfNotCompleted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The != 1 test resets every row whose isCompleted is any value other than 1: rows holding
        // 0 and 2 both get counter 0, while a row holding 1 keeps its counter. A NULL isCompleted
        // would not match, though rows written by this class always hold an integer there.
        final String _query = "UPDATE PendingSceneResultData SET counter = 0 WHERE isCompleted != 1";
        return _query;
      }
    };
  }

  @Override
  public long save(PendingSceneResultData data) {
    // If insertAndReturnId throws, for example on an OR ABORT conflict, setTransactionSuccessful
    // is skipped, and endTransaction then rolls the insert back.
    __db.beginTransaction();
    try {
      // Returns the row id that the insert reports for the new row; with a NULL-bound Id, that is
      // the key the table assigned.
      long _result = __insertionAdapterOfPendingSceneResultData.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(PendingSceneResultData data) {
    __db.beginTransaction();
    try {
      // handle binds the object and runs the UPDATE. Its affected-row count is dropped, so an
      // object whose Id matches no row changes nothing and raises no error.
      __updateAdapterOfPendingSceneResultData.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(String coolerCode) {
    // The shared statement is acquired before the transaction begins and released in finally after
    // endTransaction, so it goes back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      // Same null rule as the statement text: a null coolerCode is bound as NULL and so deletes
      // nothing.
      if (coolerCode == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, coolerCode);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    // Same acquire, transaction and release order as delete; the statement takes no arguments.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void resetCounterOfNotCompleted() {
    // Same acquire, transaction and release order as the other shared statements; no arguments are
    // bound.
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetCounterOfNotCompleted.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetCounterOfNotCompleted.release(_stmt);
    }
  }

  @Override
  public PendingSceneResultData getPendingSceneResult(int isCompleted) {
    // The query has limit 1 and no ORDER BY, so when several rows share this isCompleted value, it
    // does not fix which one is returned.
    final String _sql = "SELECT * FROM PendingSceneResultData WHERE isCompleted = ? limit 1";
    // Takes a pooled query sized for one argument; it must be released, which happens in finally
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, isCompleted);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before any row is read. getColumnIndexOrThrow
      // throws if a column is missing rather than returning -1 and reading from the wrong place.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfCounter = _cursor.getColumnIndexOrThrow("counter");
      final int _cursorIndexOfSessionUid = _cursor.getColumnIndexOrThrow("sessionUid");
      final int _cursorIndexOfSceneUid = _cursor.getColumnIndexOrThrow("SceneUid");
      final int _cursorIndexOfOutletCode = _cursor.getColumnIndexOrThrow("outletCode");
      final int _cursorIndexOfCoolerCode = _cursor.getColumnIndexOrThrow("coolerCode");
      final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("isCompleted");
      final PendingSceneResultData _result;
      // No matching row leaves the result null, so callers must check for null instead of
      // expecting an empty object.
      if(_cursor.moveToFirst()) {
        final String _tmpSessionUid;
        _tmpSessionUid = _cursor.getString(_cursorIndexOfSessionUid);
        final String _tmpSceneUid;
        _tmpSceneUid = _cursor.getString(_cursorIndexOfSceneUid);
        final String _tmpOutletCode;
        _tmpOutletCode = _cursor.getString(_cursorIndexOfOutletCode);
        final String _tmpCoolerCode;
        _tmpCoolerCode = _cursor.getString(_cursorIndexOfCoolerCode);
        final int _tmpCompleted;
        _tmpCompleted = _cursor.getInt(_cursorIndexOfCompleted);
        // The constructor takes only the four strings and the completion flag. Id, createdAt and
        // counter are filled by setters after it, so those three end up holding the stored values,
        // not any default the constructor sets.
        _result = new PendingSceneResultData(_tmpSessionUid,_tmpSceneUid,_tmpOutletCode,_tmpCoolerCode,_tmpCompleted);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result.setCreatedAt(_tmpCreatedAt);
        final int _tmpCounter;
        _tmpCounter = _cursor.getInt(_cursorIndexOfCounter);
        _result.setCounter(_tmpCounter);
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
  public PendingSceneResultData getPendingSceneResult(int isCompleted, String coolerCode) {
    // There is no limit here, so several rows may match, but only the first one the cursor yields
    // is returned. A null coolerCode matches no row and gives null.
    final String _sql = "SELECT * FROM PendingSceneResultData WHERE isCompleted = ? AND coolerCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, isCompleted);
    _argIndex = 2;
    if (coolerCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, coolerCode);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfCounter = _cursor.getColumnIndexOrThrow("counter");
      final int _cursorIndexOfSessionUid = _cursor.getColumnIndexOrThrow("sessionUid");
      final int _cursorIndexOfSceneUid = _cursor.getColumnIndexOrThrow("SceneUid");
      final int _cursorIndexOfOutletCode = _cursor.getColumnIndexOrThrow("outletCode");
      final int _cursorIndexOfCoolerCode = _cursor.getColumnIndexOrThrow("coolerCode");
      final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("isCompleted");
      final PendingSceneResultData _result;
      // Same mapping as the single-row read above; any further matching rows are left unread in
      // the cursor.
      if(_cursor.moveToFirst()) {
        final String _tmpSessionUid;
        _tmpSessionUid = _cursor.getString(_cursorIndexOfSessionUid);
        final String _tmpSceneUid;
        _tmpSceneUid = _cursor.getString(_cursorIndexOfSceneUid);
        final String _tmpOutletCode;
        _tmpOutletCode = _cursor.getString(_cursorIndexOfOutletCode);
        final String _tmpCoolerCode;
        _tmpCoolerCode = _cursor.getString(_cursorIndexOfCoolerCode);
        final int _tmpCompleted;
        _tmpCompleted = _cursor.getInt(_cursorIndexOfCompleted);
        _result = new PendingSceneResultData(_tmpSessionUid,_tmpSceneUid,_tmpOutletCode,_tmpCoolerCode,_tmpCompleted);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result.setCreatedAt(_tmpCreatedAt);
        final int _tmpCounter;
        _tmpCounter = _cursor.getInt(_cursorIndexOfCounter);
        _result.setCounter(_tmpCounter);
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
  public List<PendingSceneResultData> getPendingSceneResultList(int isCompleted) {
    // Every row with the given isCompleted value is returned; no match gives an empty list, never
    // null.
    final String _sql = "SELECT * FROM PendingSceneResultData WHERE isCompleted = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, isCompleted);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfCounter = _cursor.getColumnIndexOrThrow("counter");
      final int _cursorIndexOfSessionUid = _cursor.getColumnIndexOrThrow("sessionUid");
      final int _cursorIndexOfSceneUid = _cursor.getColumnIndexOrThrow("SceneUid");
      final int _cursorIndexOfOutletCode = _cursor.getColumnIndexOrThrow("outletCode");
      final int _cursorIndexOfCoolerCode = _cursor.getColumnIndexOrThrow("coolerCode");
      final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("isCompleted");
      // Sized from the cursor's row count up front, so adding the rows does not grow the list.
      final List<PendingSceneResultData> _result = new ArrayList<PendingSceneResultData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PendingSceneResultData _item;
        final String _tmpSessionUid;
        _tmpSessionUid = _cursor.getString(_cursorIndexOfSessionUid);
        final String _tmpSceneUid;
        _tmpSceneUid = _cursor.getString(_cursorIndexOfSceneUid);
        final String _tmpOutletCode;
        _tmpOutletCode = _cursor.getString(_cursorIndexOfOutletCode);
        final String _tmpCoolerCode;
        _tmpCoolerCode = _cursor.getString(_cursorIndexOfCoolerCode);
        final int _tmpCompleted;
        _tmpCompleted = _cursor.getInt(_cursorIndexOfCompleted);
        _item = new PendingSceneResultData(_tmpSessionUid,_tmpSceneUid,_tmpOutletCode,_tmpCoolerCode,_tmpCompleted);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(_tmpCreatedAt);
        final int _tmpCounter;
        _tmpCounter = _cursor.getInt(_cursorIndexOfCounter);
        _item.setCounter(_tmpCounter);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PendingSceneResultData> getPendingSceneResultList() {
    // Reads the whole table with no filter or order; an empty table gives an empty list.
    final String _sql = "SELECT * FROM PendingSceneResultData";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfCounter = _cursor.getColumnIndexOrThrow("counter");
      final int _cursorIndexOfSessionUid = _cursor.getColumnIndexOrThrow("sessionUid");
      final int _cursorIndexOfSceneUid = _cursor.getColumnIndexOrThrow("SceneUid");
      final int _cursorIndexOfOutletCode = _cursor.getColumnIndexOrThrow("outletCode");
      final int _cursorIndexOfCoolerCode = _cursor.getColumnIndexOrThrow("coolerCode");
      final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("isCompleted");
      final List<PendingSceneResultData> _result = new ArrayList<PendingSceneResultData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PendingSceneResultData _item;
        final String _tmpSessionUid;
        _tmpSessionUid = _cursor.getString(_cursorIndexOfSessionUid);
        final String _tmpSceneUid;
        _tmpSceneUid = _cursor.getString(_cursorIndexOfSceneUid);
        final String _tmpOutletCode;
        _tmpOutletCode = _cursor.getString(_cursorIndexOfOutletCode);
        final String _tmpCoolerCode;
        _tmpCoolerCode = _cursor.getString(_cursorIndexOfCoolerCode);
        final int _tmpCompleted;
        _tmpCompleted = _cursor.getInt(_cursorIndexOfCompleted);
        _item = new PendingSceneResultData(_tmpSessionUid,_tmpSceneUid,_tmpOutletCode,_tmpCoolerCode,_tmpCompleted);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(_tmpCreatedAt);
        final int _tmpCounter;
        _tmpCounter = _cursor.getInt(_cursorIndexOfCounter);
        _item.setCounter(_tmpCounter);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<PendingSceneResultData> getPendingSceneResultLiveData(String sceneUid) {
    // The argument is bound once here. The LiveData keeps this one statement and reruns it on
    // every recompute, so sceneUid stays fixed for the LiveData's life.
    final String _sql = "SELECT * FROM PendingSceneResultData WHERE SceneUid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sceneUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sceneUid);
    }
    return new ComputableLiveData<PendingSceneResultData>() {
      // Created on the first compute and kept in this field. The tracker holds it only weakly, so
      // this reference is what keeps the invalidation callbacks arriving while the LiveData is
      // alive.
      private InvalidationTracker.Observer _observer;

      @Override
      protected PendingSceneResultData compute() {
        if (_observer == null) {
          // Any change reported for PendingSceneResultData calls invalidate, which makes
          // ComputableLiveData run compute again and publish the fresh row, or null if the row is
          // gone.
          _observer = new InvalidationTracker.Observer("PendingSceneResultData") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          // Registration happens inside compute, so no observer exists until the LiveData is first
          // computed.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Unlike the one-shot reads, only the cursor is closed here; the statement must stay
        // usable for the next recompute.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfCounter = _cursor.getColumnIndexOrThrow("counter");
          final int _cursorIndexOfSessionUid = _cursor.getColumnIndexOrThrow("sessionUid");
          final int _cursorIndexOfSceneUid = _cursor.getColumnIndexOrThrow("SceneUid");
          final int _cursorIndexOfOutletCode = _cursor.getColumnIndexOrThrow("outletCode");
          final int _cursorIndexOfCoolerCode = _cursor.getColumnIndexOrThrow("coolerCode");
          final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("isCompleted");
          final PendingSceneResultData _result;
          // When several rows share the SceneUid, the first row the cursor yields is published;
          // when none do, observers receive null.
          if(_cursor.moveToFirst()) {
            final String _tmpSessionUid;
            _tmpSessionUid = _cursor.getString(_cursorIndexOfSessionUid);
            final String _tmpSceneUid;
            _tmpSceneUid = _cursor.getString(_cursorIndexOfSceneUid);
            final String _tmpOutletCode;
            _tmpOutletCode = _cursor.getString(_cursorIndexOfOutletCode);
            final String _tmpCoolerCode;
            _tmpCoolerCode = _cursor.getString(_cursorIndexOfCoolerCode);
            final int _tmpCompleted;
            _tmpCompleted = _cursor.getInt(_cursorIndexOfCompleted);
            _result = new PendingSceneResultData(_tmpSessionUid,_tmpSceneUid,_tmpOutletCode,_tmpCoolerCode,_tmpCompleted);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _result.setCreatedAt(_tmpCreatedAt);
            final int _tmpCounter;
            _tmpCounter = _cursor.getInt(_cursorIndexOfCounter);
            _result.setCounter(_tmpCounter);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement goes back to the pool only once the anonymous ComputableLiveData is
        // finalized, not after each query.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public PendingSceneResultData getPendingSceneResult(String sceneUid) {
    // Same query and mapping as the LiveData variant, but it runs once and releases its statement
    // in finally. A null sceneUid matches nothing and returns null.
    final String _sql = "SELECT * FROM PendingSceneResultData WHERE SceneUid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sceneUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sceneUid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfCounter = _cursor.getColumnIndexOrThrow("counter");
      final int _cursorIndexOfSessionUid = _cursor.getColumnIndexOrThrow("sessionUid");
      final int _cursorIndexOfSceneUid = _cursor.getColumnIndexOrThrow("SceneUid");
      final int _cursorIndexOfOutletCode = _cursor.getColumnIndexOrThrow("outletCode");
      final int _cursorIndexOfCoolerCode = _cursor.getColumnIndexOrThrow("coolerCode");
      final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("isCompleted");
      final PendingSceneResultData _result;
      if(_cursor.moveToFirst()) {
        final String _tmpSessionUid;
        _tmpSessionUid = _cursor.getString(_cursorIndexOfSessionUid);
        final String _tmpSceneUid;
        _tmpSceneUid = _cursor.getString(_cursorIndexOfSceneUid);
        final String _tmpOutletCode;
        _tmpOutletCode = _cursor.getString(_cursorIndexOfOutletCode);
        final String _tmpCoolerCode;
        _tmpCoolerCode = _cursor.getString(_cursorIndexOfCoolerCode);
        final int _tmpCompleted;
        _tmpCompleted = _cursor.getInt(_cursorIndexOfCompleted);
        _result = new PendingSceneResultData(_tmpSessionUid,_tmpSceneUid,_tmpOutletCode,_tmpCoolerCode,_tmpCompleted);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result.setCreatedAt(_tmpCreatedAt);
        final int _tmpCounter;
        _tmpCounter = _cursor.getInt(_cursorIndexOfCounter);
        _result.setCounter(_tmpCounter);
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
  public PendingSceneResultData getPendingSceneResultOfCooler(String coolerCode) {
    // Returns the first row the cursor yields for this coolerCode when several match, and null for
    // no match or a null argument.
    final String _sql = "SELECT * FROM PendingSceneResultData WHERE coolerCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (coolerCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, coolerCode);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfCounter = _cursor.getColumnIndexOrThrow("counter");
      final int _cursorIndexOfSessionUid = _cursor.getColumnIndexOrThrow("sessionUid");
      final int _cursorIndexOfSceneUid = _cursor.getColumnIndexOrThrow("SceneUid");
      final int _cursorIndexOfOutletCode = _cursor.getColumnIndexOrThrow("outletCode");
      final int _cursorIndexOfCoolerCode = _cursor.getColumnIndexOrThrow("coolerCode");
      final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("isCompleted");
      final PendingSceneResultData _result;
      if(_cursor.moveToFirst()) {
        final String _tmpSessionUid;
        _tmpSessionUid = _cursor.getString(_cursorIndexOfSessionUid);
        final String _tmpSceneUid;
        _tmpSceneUid = _cursor.getString(_cursorIndexOfSceneUid);
        final String _tmpOutletCode;
        _tmpOutletCode = _cursor.getString(_cursorIndexOfOutletCode);
        final String _tmpCoolerCode;
        _tmpCoolerCode = _cursor.getString(_cursorIndexOfCoolerCode);
        final int _tmpCompleted;
        _tmpCompleted = _cursor.getInt(_cursorIndexOfCompleted);
        _result = new PendingSceneResultData(_tmpSessionUid,_tmpSceneUid,_tmpOutletCode,_tmpCoolerCode,_tmpCompleted);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result.setCreatedAt(_tmpCreatedAt);
        final int _tmpCounter;
        _tmpCounter = _cursor.getInt(_cursorIndexOfCounter);
        _result.setCounter(_tmpCounter);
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
  public int hasScenePendingResultData(String sceneUid) {
    // Returns the number of rows with this SceneUid, not a yes/no flag: two such rows give 2 and
    // none give 0. A null sceneUid matches nothing and gives 0.
    final String _sql = "SELECT count(*) FROM PendingSceneResultData WHERE SceneUid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sceneUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sceneUid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(*) always yields exactly one row, so the else branch only covers an unexpectedly
      // empty cursor and then reports 0.
      if(_cursor.moveToFirst()) {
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
