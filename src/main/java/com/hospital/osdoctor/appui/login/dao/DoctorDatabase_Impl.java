/*
 * Backs DoctorDatabase with Room's open helper: it creates the DoctorJson table, with an integer
 * id primary key and nullable json text, checks that an existing table still has that shape, and
 * hands out one lazily built DoctorJsonDao_Impl. The helper is built from the configuration Room
 * passes in, so the database name and SQLite factory come from DoctorDatabase.create. The
 * invalidation tracker watches only DoctorJson.
 */
package com.hospital.osdoctor.appui.login.dao;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class DoctorDatabase_Impl extends DoctorDatabase {
  private volatile DoctorJsonDao _doctorJsonDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 matches the @Database version; the two strings passed after the delegate
    // are what RoomOpenHelper checks against the value kept in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DoctorJson` (`id` INTEGER NOT NULL, `json` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row in room_master_table, so running table creation
        // again does not add duplicates.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"ec607bdaa3911d5e5eb76212b9152bde\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `DoctorJson`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set before user callbacks run, so a callback
        // that queries sees an initialised database.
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
        // Expected shape: id is INTEGER, not null, primary key position 1; json is TEXT, nullable
        // and outside the key; there are no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsDoctorJson = new HashMap<String, TableInfo.Column>(2);
        _columnsDoctorJson.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDoctorJson.put("json", new TableInfo.Column("json", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDoctorJson = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDoctorJson = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDoctorJson = new TableInfo("DoctorJson", _columnsDoctorJson, _foreignKeysDoctorJson, _indicesDoctorJson);
        final TableInfo _existingDoctorJson = TableInfo.read(_db, "DoctorJson");
        // Any difference, such as a missing column or a changed type, aborts the open with both
        // table descriptions in the message rather than running against a mismatched table.
        if (! _infoDoctorJson.equals(_existingDoctorJson)) {
          throw new IllegalStateException("Migration didn't properly handle DoctorJson(com.hospital.osdoctor.appui.login.dao.DoctorJson).\n"
                  + " Expected:\n" + _infoDoctorJson + "\n"
                  + " Found:\n" + _existingDoctorJson);
        }
      }
    }, "ec607bdaa3911d5e5eb76212b9152bde", "e409e96dbefbb31fc41fa34e9f16bcbd");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "DoctorJson");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, even though the builder allows main-thread queries for
    // DAO calls.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DoctorJson`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, whether or not the delete succeeded; the checkpoint
      // flushes the write-ahead log, and VACUUM runs only when no outer transaction is open, since
      // SQLite rejects VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
      _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DoctorJsonDao getDoctorJsonDao() {
    // Double-checked locking: the volatile field lets later calls skip the lock, and the second
    // null check inside it stops two threads from each building a DAO.
    if (_doctorJsonDao != null) {
      return _doctorJsonDao;
    } else {
      synchronized(this) {
        if(_doctorJsonDao == null) {
          _doctorJsonDao = new DoctorJsonDao_Impl(this);
        }
        return _doctorJsonDao;
      }
    }
  }
}
