/*
 * Builds the Room database file agency.db once per process and hands every caller the same
 * AppDatabase through getInstance.
 */
package com.sytalio.agency.db;

import android.content.Context;

import androidx.room.Room;

/**
 * Holds the app's one Room database. The screens query it on the main thread.
 */
public class DatabaseClient {

    private static DatabaseClient instance;
    private final AppDatabase appDatabase;

    private DatabaseClient(Context context) {
        appDatabase = Room.databaseBuilder(context, AppDatabase.class, "agency.db")
                .allowMainThreadQueries()
                .build();
    }

    /**
     * Synchronized so two racing first calls cannot build two databases; only the application
     * context is kept, so the static field holds no activity.
     */
    public static synchronized DatabaseClient getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseClient(context.getApplicationContext());
        }
        return instance;
    }

    public AppDatabase getAppDatabase() {
        return appDatabase;
    }
}
