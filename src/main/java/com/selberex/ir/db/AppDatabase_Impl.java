/*
 * Supplies the SQLite schema behind AppDatabase and hands out its five DAOs. createOpenHelper
 * wraps a RoomOpenHelper delegate that creates the five tables on a new database, drops them when
 * Room rebuilds the file, and after a migration checks each table's real columns against the ones
 * expected here. The same five table names appear in the CREATE and DROP statements, the
 * validation maps, the InvalidationTracker and clearAllTables, so adding or renaming a table means
 * changing every one of those places together. DAO objects are built lazily on first request and
 * then cached, so all callers of one database instance share them.
 */
package com.selberex.ir.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.selberex.ir.db.dao.EndSessionDao;
import com.selberex.ir.db.dao.EndSessionDao_Impl;
import com.selberex.ir.db.dao.PendingSceneResultDao;
import com.selberex.ir.db.dao.PendingSceneResultDao_Impl;
import com.selberex.ir.db.dao.SceneImageDao;
import com.selberex.ir.db.dao.SceneImageDao_Impl;
import com.selberex.ir.db.dao.StartSceneDao;
import com.selberex.ir.db.dao.StartSceneDao_Impl;
import com.selberex.ir.db.dao.StartSessionDao;
import com.selberex.ir.db.dao.StartSessionDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database that fixes the schema version, table layout and DAO wiring, and overrides the
 * DAO getters declared by AppDatabase.
 */
public class AppDatabase_Impl extends AppDatabase {
  /**
   * This field and the four below are null until the matching getter first runs; volatile means a
   * thread that reads a non-null value on the unlocked fast path also sees a fully constructed
   * DAO.
   */
  private volatile StartSessionDao _startSessionDao;

  private volatile EndSessionDao _endSessionDao;

  private volatile StartSceneDao _startSceneDao;

  private volatile SceneImageDao _sceneImageDao;

  private volatile PendingSceneResultDao _pendingSceneResultDao;

  /**
   * Builds the helper used for every connection: the delegate supplies table creation, dropping
   * and validation, and the two hash strings passed after it are what RoomOpenHelper compares with
   * the hash stored in room_master_table when an existing file is opened.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to Delegate is the schema version passed on to the underlying SQLite helper.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Runs on a new database and again after a destructive rebuild; IF NOT EXISTS keeps each
      // statement harmless when a table is already there.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL and Id is the only key; sessionStartTime, visitDate, longitude
        // and latitude are stored as TEXT, unlike the INTEGER capture times in the scene tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StartSessionData` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionUid` TEXT NOT NULL, `sessionStartTime` TEXT NOT NULL, `clientReferenceIid` TEXT NOT NULL, `outletNumber` TEXT NOT NULL, `visitDate` TEXT NOT NULL, `localTimezone` TEXT NOT NULL, `longitude` TEXT NOT NULL, `latitude` TEXT NOT NULL, `isUploaded` INTEGER NOT NULL, `deleteSession` INTEGER NOT NULL, `attributes` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StartSceneData` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionUid` TEXT NOT NULL, `sceneUid` TEXT NOT NULL, `outletCode` TEXT NOT NULL, `assetCode` TEXT NOT NULL, `sceneCaptureTime` INTEGER NOT NULL, `sceneType` INTEGER NOT NULL, `sceneSubType` INTEGER NOT NULL, `imageCount` INTEGER NOT NULL, `sensorDataFilePath` TEXT NOT NULL, `clientSceneData` TEXT NOT NULL, `isUploaded` INTEGER NOT NULL, `hasResultData` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SceneImageData` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionUid` TEXT NOT NULL, `sceneTypeId` INTEGER NOT NULL, `sceneUid` TEXT NOT NULL, `imageCaptureTime` INTEGER NOT NULL, `sceneDateTime` INTEGER NOT NULL, `sceneTypeCategory` TEXT NOT NULL, `imageUid` TEXT NOT NULL, `imagePath` TEXT NOT NULL, `isUploaded` INTEGER NOT NULL, `outletCode` TEXT NOT NULL, `imageSerial` INTEGER NOT NULL, `imageData` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EndSessionData` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionUid` TEXT NOT NULL, `sessionEndTime` TEXT NOT NULL, `aborted` INTEGER NOT NULL, `totalImagesClicked` INTEGER NOT NULL, `isUploaded` INTEGER NOT NULL)");
        // SceneUid is capitalised here, unlike sceneUid in the other tables, and the column map in
        // validateMigration uses the same spelling, so the two must change together.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PendingSceneResultData` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createdAt` INTEGER NOT NULL, `counter` INTEGER NOT NULL, `sessionUid` TEXT NOT NULL, `SceneUid` TEXT NOT NULL, `outletCode` TEXT NOT NULL, `coolerCode` TEXT NOT NULL, `isCompleted` INTEGER NOT NULL)");
        // room_master_table holds one row carrying the identity hash, so a later open can tell
        // whether the file matches this schema; INSERT OR REPLACE overwrites any earlier row with
        // the same id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a9d716acaddad6e88bc0039d735bb708\")");
      }

      // Only the five entity tables are dropped; room_master_table stays and its row is replaced
      // when createAllTables runs again.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `StartSessionData`");
        _db.execSQL("DROP TABLE IF EXISTS `StartSceneData`");
        _db.execSQL("DROP TABLE IF EXISTS `SceneImageData`");
        _db.execSQL("DROP TABLE IF EXISTS `EndSessionData`");
        _db.execSQL("DROP TABLE IF EXISTS `PendingSceneResultData`");
      }

      // Passes creation on to each callback registered on the builder, in list order; the null
      // check covers the case where no callback list was given.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Stores the open connection for the base class and initialises the invalidation tracker on
      // it before any user callback runs, so callbacks see a tracker that is already set up.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after a migration: for each table it builds the expected TableInfo and compares it
      // with what TableInfo.read finds in the file, throwing on the first mismatch so a faulty
      // migration fails when the database opens rather than on a later read. Each map's capacity
      // equals that table's column count.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsStartSessionData = new HashMap<String, TableInfo.Column>(12);
        // The third argument marks the column NOT NULL; the fourth is its position in the primary
        // key, so 1 makes Id the first and only key column and 0 keeps the others out of the key.
        _columnsStartSessionData.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        _columnsStartSessionData.put("sessionUid", new TableInfo.Column("sessionUid", "TEXT", true, 0));
        _columnsStartSessionData.put("sessionStartTime", new TableInfo.Column("sessionStartTime", "TEXT", true, 0));
        _columnsStartSessionData.put("clientReferenceIid", new TableInfo.Column("clientReferenceIid", "TEXT", true, 0));
        _columnsStartSessionData.put("outletNumber", new TableInfo.Column("outletNumber", "TEXT", true, 0));
        _columnsStartSessionData.put("visitDate", new TableInfo.Column("visitDate", "TEXT", true, 0));
        _columnsStartSessionData.put("localTimezone", new TableInfo.Column("localTimezone", "TEXT", true, 0));
        _columnsStartSessionData.put("longitude", new TableInfo.Column("longitude", "TEXT", true, 0));
        _columnsStartSessionData.put("latitude", new TableInfo.Column("latitude", "TEXT", true, 0));
        _columnsStartSessionData.put("isUploaded", new TableInfo.Column("isUploaded", "INTEGER", true, 0));
        _columnsStartSessionData.put("deleteSession", new TableInfo.Column("deleteSession", "INTEGER", true, 0));
        _columnsStartSessionData.put("attributes", new TableInfo.Column("attributes", "TEXT", true, 0));
        // Empty sets, because none of these tables declares a foreign key or an index.
        final HashSet<TableInfo.ForeignKey> _foreignKeysStartSessionData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStartSessionData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStartSessionData = new TableInfo("StartSessionData", _columnsStartSessionData, _foreignKeysStartSessionData, _indicesStartSessionData);
        final TableInfo _existingStartSessionData = TableInfo.read(_db, "StartSessionData");
        // The message prints both layouts so the differing column can be spotted; later tables are
        // not checked once one fails.
        if (! _infoStartSessionData.equals(_existingStartSessionData)) {
          throw new IllegalStateException("Migration didn't properly handle StartSessionData(com.selberex.ir.db.entity.StartSessionData).\n"
                  + " Expected:\n" + _infoStartSessionData + "\n"
                  + " Found:\n" + _existingStartSessionData);
        }
        // Same check for StartSceneData; its thirteen entries must mirror the CREATE statement,
        // including names, types and NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsStartSceneData = new HashMap<String, TableInfo.Column>(13);
        _columnsStartSceneData.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        _columnsStartSceneData.put("sessionUid", new TableInfo.Column("sessionUid", "TEXT", true, 0));
        _columnsStartSceneData.put("sceneUid", new TableInfo.Column("sceneUid", "TEXT", true, 0));
        _columnsStartSceneData.put("outletCode", new TableInfo.Column("outletCode", "TEXT", true, 0));
        _columnsStartSceneData.put("assetCode", new TableInfo.Column("assetCode", "TEXT", true, 0));
        _columnsStartSceneData.put("sceneCaptureTime", new TableInfo.Column("sceneCaptureTime", "INTEGER", true, 0));
        _columnsStartSceneData.put("sceneType", new TableInfo.Column("sceneType", "INTEGER", true, 0));
        _columnsStartSceneData.put("sceneSubType", new TableInfo.Column("sceneSubType", "INTEGER", true, 0));
        _columnsStartSceneData.put("imageCount", new TableInfo.Column("imageCount", "INTEGER", true, 0));
        _columnsStartSceneData.put("sensorDataFilePath", new TableInfo.Column("sensorDataFilePath", "TEXT", true, 0));
        _columnsStartSceneData.put("clientSceneData", new TableInfo.Column("clientSceneData", "TEXT", true, 0));
        _columnsStartSceneData.put("isUploaded", new TableInfo.Column("isUploaded", "INTEGER", true, 0));
        _columnsStartSceneData.put("hasResultData", new TableInfo.Column("hasResultData", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStartSceneData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStartSceneData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStartSceneData = new TableInfo("StartSceneData", _columnsStartSceneData, _foreignKeysStartSceneData, _indicesStartSceneData);
        final TableInfo _existingStartSceneData = TableInfo.read(_db, "StartSceneData");
        if (! _infoStartSceneData.equals(_existingStartSceneData)) {
          throw new IllegalStateException("Migration didn't properly handle StartSceneData(com.selberex.ir.db.entity.StartSceneData).\n"
                  + " Expected:\n" + _infoStartSceneData + "\n"
                  + " Found:\n" + _existingStartSceneData);
        }
        // Same check for SceneImageData with thirteen columns.
        final HashMap<String, TableInfo.Column> _columnsSceneImageData = new HashMap<String, TableInfo.Column>(13);
        _columnsSceneImageData.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        _columnsSceneImageData.put("sessionUid", new TableInfo.Column("sessionUid", "TEXT", true, 0));
        _columnsSceneImageData.put("sceneTypeId", new TableInfo.Column("sceneTypeId", "INTEGER", true, 0));
        _columnsSceneImageData.put("sceneUid", new TableInfo.Column("sceneUid", "TEXT", true, 0));
        _columnsSceneImageData.put("imageCaptureTime", new TableInfo.Column("imageCaptureTime", "INTEGER", true, 0));
        _columnsSceneImageData.put("sceneDateTime", new TableInfo.Column("sceneDateTime", "INTEGER", true, 0));
        _columnsSceneImageData.put("sceneTypeCategory", new TableInfo.Column("sceneTypeCategory", "TEXT", true, 0));
        _columnsSceneImageData.put("imageUid", new TableInfo.Column("imageUid", "TEXT", true, 0));
        _columnsSceneImageData.put("imagePath", new TableInfo.Column("imagePath", "TEXT", true, 0));
        _columnsSceneImageData.put("isUploaded", new TableInfo.Column("isUploaded", "INTEGER", true, 0));
        _columnsSceneImageData.put("outletCode", new TableInfo.Column("outletCode", "TEXT", true, 0));
        _columnsSceneImageData.put("imageSerial", new TableInfo.Column("imageSerial", "INTEGER", true, 0));
        _columnsSceneImageData.put("imageData", new TableInfo.Column("imageData", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSceneImageData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSceneImageData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSceneImageData = new TableInfo("SceneImageData", _columnsSceneImageData, _foreignKeysSceneImageData, _indicesSceneImageData);
        final TableInfo _existingSceneImageData = TableInfo.read(_db, "SceneImageData");
        if (! _infoSceneImageData.equals(_existingSceneImageData)) {
          throw new IllegalStateException("Migration didn't properly handle SceneImageData(com.selberex.ir.db.entity.SceneImageData).\n"
                  + " Expected:\n" + _infoSceneImageData + "\n"
                  + " Found:\n" + _existingSceneImageData);
        }
        // Same check for EndSessionData with six columns.
        final HashMap<String, TableInfo.Column> _columnsEndSessionData = new HashMap<String, TableInfo.Column>(6);
        _columnsEndSessionData.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        _columnsEndSessionData.put("sessionUid", new TableInfo.Column("sessionUid", "TEXT", true, 0));
        _columnsEndSessionData.put("sessionEndTime", new TableInfo.Column("sessionEndTime", "TEXT", true, 0));
        _columnsEndSessionData.put("aborted", new TableInfo.Column("aborted", "INTEGER", true, 0));
        _columnsEndSessionData.put("totalImagesClicked", new TableInfo.Column("totalImagesClicked", "INTEGER", true, 0));
        _columnsEndSessionData.put("isUploaded", new TableInfo.Column("isUploaded", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEndSessionData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEndSessionData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEndSessionData = new TableInfo("EndSessionData", _columnsEndSessionData, _foreignKeysEndSessionData, _indicesEndSessionData);
        final TableInfo _existingEndSessionData = TableInfo.read(_db, "EndSessionData");
        if (! _infoEndSessionData.equals(_existingEndSessionData)) {
          throw new IllegalStateException("Migration didn't properly handle EndSessionData(com.selberex.ir.db.entity.EndSessionData).\n"
                  + " Expected:\n" + _infoEndSessionData + "\n"
                  + " Found:\n" + _existingEndSessionData);
        }
        // Same check for PendingSceneResultData with eight columns.
        final HashMap<String, TableInfo.Column> _columnsPendingSceneResultData = new HashMap<String, TableInfo.Column>(8);
        _columnsPendingSceneResultData.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        _columnsPendingSceneResultData.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0));
        _columnsPendingSceneResultData.put("counter", new TableInfo.Column("counter", "INTEGER", true, 0));
        _columnsPendingSceneResultData.put("sessionUid", new TableInfo.Column("sessionUid", "TEXT", true, 0));
        // Keyed as SceneUid to match the capitalised column in the CREATE statement.
        _columnsPendingSceneResultData.put("SceneUid", new TableInfo.Column("SceneUid", "TEXT", true, 0));
        _columnsPendingSceneResultData.put("outletCode", new TableInfo.Column("outletCode", "TEXT", true, 0));
        _columnsPendingSceneResultData.put("coolerCode", new TableInfo.Column("coolerCode", "TEXT", true, 0));
        _columnsPendingSceneResultData.put("isCompleted", new TableInfo.Column("isCompleted", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPendingSceneResultData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPendingSceneResultData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPendingSceneResultData = new TableInfo("PendingSceneResultData", _columnsPendingSceneResultData, _foreignKeysPendingSceneResultData, _indicesPendingSceneResultData);
        final TableInfo _existingPendingSceneResultData = TableInfo.read(_db, "PendingSceneResultData");
        if (! _infoPendingSceneResultData.equals(_existingPendingSceneResultData)) {
          throw new IllegalStateException("Migration didn't properly handle PendingSceneResultData(com.selberex.ir.db.entity.PendingSceneResultData).\n"
                  + " Expected:\n" + _infoPendingSceneResultData + "\n"
                  + " Found:\n" + _existingPendingSceneResultData);
        }
      }
    }, "a9d716acaddad6e88bc0039d735bb708", "e2ed1bbd817e8da2ac96616ba2d2a289");
    // The file name comes from the builder configuration; with a null name,
    // SupportSQLiteOpenHelper gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the builder does the actual opening, so the callbacks above run only when a
    // readable or writable database is first requested.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the tables whose changes are reported to observers; the names must match the tables
   * created above.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "StartSessionData","StartSceneData","SceneImageData","EndSessionData","PendingSceneResultData");
  }

  /**
   * Deletes every row of the five tables inside one transaction, so no reader sees some tables
   * cleared and others not.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // DELETE leaves SQLite's AUTOINCREMENT counters in place, so if 57 was the highest Id before
      // clearing, the next insert still gets 58.
      _db.execSQL("DELETE FROM `StartSessionData`");
      _db.execSQL("DELETE FROM `StartSceneData`");
      _db.execSQL("DELETE FROM `SceneImageData`");
      _db.execSQL("DELETE FROM `EndSessionData`");
      _db.execSQL("DELETE FROM `PendingSceneResultData`");
      super.setTransactionSuccessful();
    } finally {
      // Placed in finally so the transaction always ends, even if a DELETE throws; the full WAL
      // checkpoint then copies pending pages into the main file, and its cursor is closed at once.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation: after the first call the unlocked read returns at once, and the
   * second null test inside the lock stops two threads that both saw null from building two
   * instances. The four getters below follow the same pattern.
   */
  @Override
  public StartSessionDao getStartSessionDao() {
    if (_startSessionDao != null) {
      return _startSessionDao;
    } else {
      synchronized(this) {
        if(_startSessionDao == null) {
          _startSessionDao = new StartSessionDao_Impl(this);
        }
        return _startSessionDao;
      }
    }
  }

  @Override
  public EndSessionDao getEndSessionDao() {
    if (_endSessionDao != null) {
      return _endSessionDao;
    } else {
      synchronized(this) {
        if(_endSessionDao == null) {
          _endSessionDao = new EndSessionDao_Impl(this);
        }
        return _endSessionDao;
      }
    }
  }

  @Override
  public StartSceneDao getStartSceneDao() {
    if (_startSceneDao != null) {
      return _startSceneDao;
    } else {
      synchronized(this) {
        if(_startSceneDao == null) {
          _startSceneDao = new StartSceneDao_Impl(this);
        }
        return _startSceneDao;
      }
    }
  }

  @Override
  public SceneImageDao getSceneImageDao() {
    if (_sceneImageDao != null) {
      return _sceneImageDao;
    } else {
      synchronized(this) {
        if(_sceneImageDao == null) {
          _sceneImageDao = new SceneImageDao_Impl(this);
        }
        return _sceneImageDao;
      }
    }
  }

  /**
   * The method name keeps the spelling of the method it overrides, so renaming it here alone would
   * break the override.
   */
  @Override
  public PendingSceneResultDao getPenddingSceneResultDao() {
    if (_pendingSceneResultDao != null) {
      return _pendingSceneResultDao;
    } else {
      synchronized(this) {
        if(_pendingSceneResultDao == null) {
          _pendingSceneResultDao = new PendingSceneResultDao_Impl(this);
        }
        return _pendingSceneResultDao;
      }
    }
  }
}
