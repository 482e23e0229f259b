/*
 * Implements DoctorJsonDao against the RoomDatabase it is given. Three statement adapters, built
 * once in the constructor, bind a DoctorJson's id and json into insert, delete and update SQL, and
 * each write runs in its own transaction. The read returns a Maybe that queries only when
 * subscribed and maps at most one row.
 */
package com.hospital.osdoctor.appui.login.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import io.reactivex.Maybe;

import java.util.concurrent.Callable;

public class DoctorJsonDao_Impl implements DoctorJsonDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDoctorJson;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDoctorJson;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDoctorJson;

  public DoctorJsonDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDoctorJson = new EntityInsertionAdapter<DoctorJson>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DoctorJson`(`id`,`json`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DoctorJson value) {
        // Parameter order follows the column list, with id at index 1 and json at index 2; a null
        // json is bound as SQL NULL, which the nullable column allows.
        stmt.bindLong(1, value.getId());
        if (value.getJson() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getJson());
        }
      }
    };
    this.__deletionAdapterOfDoctorJson = new EntityDeletionOrUpdateAdapter<DoctorJson>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone, so the json value of the passed object plays no part in choosing
        // the row to delete.
        return "DELETE FROM `DoctorJson` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DoctorJson value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfDoctorJson = new EntityDeletionOrUpdateAdapter<DoctorJson>(__db) {
      @Override
      public String createQuery() {
        // id is bound twice, at index 1 as the new value and at index 3 to find the row, both from
        // getId, so the key never changes; OR ABORT fails the statement on a constraint conflict,
        // and an id with no row changes nothing.
        return "UPDATE OR ABORT `DoctorJson` SET `id` = ?,`json` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DoctorJson value) {
        stmt.bindLong(1, value.getId());
        if (value.getJson() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getJson());
        }
        stmt.bindLong(3, value.getId());
      }
    };
  }

  @Override
  public void insertDoctorJson(DoctorJson json) {
    // Begin, mark successful, then end in finally: if the adapter throws, setTransactionSuccessful
    // is skipped and endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDoctorJson.insert(json);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDoctorJson(DoctorJson json) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfDoctorJson.handle(json);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDoctorJson(DoctorJson json) {
    __db.beginTransaction();
    try {
      __updateAdapterOfDoctorJson.handle(json);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Maybe<DoctorJson> getDoctorJson() {
    final String _sql = "SELECT * FROM DoctorJson";
    // Acquired from Room's statement pool with zero bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // fromCallable defers the query until subscription, so it runs on the subscriber's thread, and
    // each new subscription runs the query again.
    return Maybe.fromCallable(new Callable<DoctorJson>() {
      @Override
      public DoctorJson call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfJson = _cursor.getColumnIndexOrThrow("json");
          final DoctorJson _result;
          // Only the first row is read; with no rows the callable returns null, which
          // Maybe.fromCallable treats as completion without a value.
          if(_cursor.moveToFirst()) {
            _result = new DoctorJson();
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            _result.setJson(_cursor.getString(_cursorIndexOfJson));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is freed even if a column lookup throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is released only when this callable is garbage-collected, not after
        // each query, so repeated subscriptions reuse it.
        _statement.release();
      }
    });
  }
}
