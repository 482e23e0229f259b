/*
 * Declares the Room operations on the DoctorJson table: an insert that replaces any row with the
 * same id, a delete and an update matched by id, and a read of the stored row wrapped in an RxJava
 * Maybe.
 */
package com.hospital.osdoctor.appui.login.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import io.reactivex.Maybe;

@Dao
public interface DoctorJsonDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertDoctorJson(DoctorJson json);

    @Delete
    void deleteDoctorJson(DoctorJson json);

    @Update
    void updateDoctorJson(DoctorJson json);

    /**
     * No WHERE clause; only the first row returned is mapped, and an empty table completes the
     * Maybe without a value.
     */
    @Query("SELECT * FROM DoctorJson")
    Maybe<DoctorJson> getDoctorJson();
}
