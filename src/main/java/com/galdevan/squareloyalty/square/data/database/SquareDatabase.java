package com.galdevan.squareloyalty.square.data.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.galdevan.squareloyalty.square.data.LocationDao;

/**
 * Local cache of Square locations and their categories. Room finds SquareDatabase_Impl by name,
 * in this same package, when the database is built.
 */
public abstract class SquareDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "square_locations";
    private static final Object LOCK = new Object();
    private static volatile SquareDatabase sInstance;

    /**
     * One database per process. The application context is kept, so no Activity is held.
     */
    public static SquareDatabase getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = Room.databaseBuilder(context.getApplicationContext(),
                            SquareDatabase.class, DATABASE_NAME).build();
                }
            }
        }
        return sInstance;
    }

    public abstract LocationDao locationDao();
}
