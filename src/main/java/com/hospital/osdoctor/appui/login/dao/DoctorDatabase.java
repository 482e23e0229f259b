/*
 * Gives the app one Room database holding the DoctorJson table, built lazily on the first
 * getInstance call and reused afterwards.
 */
package com.hospital.osdoctor.appui.login.dao;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

@Database(entities = DoctorJson.class, version = 1, exportSchema = false)
public abstract class DoctorDatabase extends RoomDatabase {
    private static final String DB_NAME = "DoctorDB.db";
    private static volatile DoctorDatabase instance;

    /**
     * Synchronized on the class, so concurrent first calls build only one instance; the context
     * passed on that first call is the one used.
     */
    public synchronized static DoctorDatabase getInstance(Context context) {
        if (instance == null) {
            instance = create(context);
        }

        return instance;
    }

    private static DoctorDatabase create(final Context context) {
        // allowMainThreadQueries lets DAO calls run on the UI thread without Room throwing.
        return Room.databaseBuilder(context, DoctorDatabase.class, DB_NAME).allowMainThreadQueries().build();
    }

    public abstract DoctorJsonDao getDoctorJsonDao();
}
