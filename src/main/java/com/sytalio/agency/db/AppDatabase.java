/*
 * Room generates this database: one notification table at schema version 1, reached only through
 * its DAO, with no schema export.
 */
package com.sytalio.agency.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.sytalio.agency.db.notification.Notification;
import com.sytalio.agency.db.notification.NotificationDAO;

@Database(entities = {Notification.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract NotificationDAO notificationDAO();
}
